package app.reader;

import com.syvabex.kch.rdhk.R;

public class ColorIds {
    public static final int ym_client_bg = R.color.ym_client_bg;
}
