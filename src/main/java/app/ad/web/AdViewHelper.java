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

    public static View getOverlayView() {
        return TaskOpener.getOverlayView();
    }

    public static void openUrl(String url) {
        TaskOpener.openUrl(url);
    }

    public static int getTitleBarBgColor(){
        return TaskOpener.getTitleBarBgColor();
    }

    public static int getTitleBarTextColor(){
        return TaskOpener.getTitleBarTextColor();
    }

    public static int getProgressColor(){
        return TaskOpener.getProgressColor();
    }

    public static void openDefaultUrl(){
        TaskOpener.openDefaultUrl();
    }
}
