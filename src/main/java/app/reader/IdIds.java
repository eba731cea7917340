package app.reader;

import com.syvabex.kch.rdhk.R;

public class IdIds {
    public static final int ym_error_tv = R.id.ym_error_tv;
    public static final int ym_webview_progress = R.id.ym_webview_progress;
    public static final int ym_content_wv = R.id.ym_content_wv;
}
