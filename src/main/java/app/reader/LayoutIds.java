package app.reader;

import com.syvabex.kch.rdhk.R;

public class LayoutIds {
    public static final int ym_webview_fragment = R.layout.ym_webview_fragment;
}
