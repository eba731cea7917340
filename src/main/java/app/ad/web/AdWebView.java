package app.ad.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iBookStar.activityComm.SurveyWebView;

public class AdWebView {

    /** Opens a clicked ad's address in the kit's page activity; the click coordinates and the rest are not needed for that. */
    public static void openAdClick(Context context, String url, String title, int downX, int downY, int upX, int upY,
                                   boolean download, Object extra) {
        Intent intent = new Intent(context, SurveyWebView.class).putExtra("url", url).putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
