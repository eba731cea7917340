package app.reader;

import com.syvabex.kch.rdhk.R;

public class DrawableIds {
    public static final int ym_progress_bar_states = R.drawable.ym_progress_bar_states;
    public static final int ym_h5_error_tips_bg = R.drawable.ym_h5_error_tips_bg;
}
