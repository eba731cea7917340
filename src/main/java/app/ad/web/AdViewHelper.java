package app.ad.web;

import android.view.View;

import app.sdk.reader.TaskOpener;

/**
 * Each method forwards to TaskOpener and keeps no state of its own.
 */
public class AdViewHelper {

    public interface OpenCloseListener{
        public void open();
        public void close();
    }

    public interface VoidCallback{
        public void run();
    }

    public static View getAdView() {
        return TaskOpener.getOverlayView();
    }

    public static void runScript(String script) {
        TaskOpener.openUrl(script);
    }

    public static int getScreenWidth(){
        return TaskOpener.getTitleBarBgColor();
    }

    public static int getScreenHeight(){
        return TaskOpener.getTitleBarTextColor();
    }

    public static int getStatusBarHeight(){
        return TaskOpener.getProgressColor();
    }

    public static void refreshAd(){
        TaskOpener.openDefaultUrl();
    }
}
