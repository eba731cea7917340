package com.syvabex.kch.rdhk.units;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.yuyakaido.android.cardstackview.CardStackLayoutManager;

/**
 * The card stack view; swipe() swipes the top card away through its layout manager.
 */
public class Card extends RecyclerView {

    public Card(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void swipe() {
        ((CardStackLayoutManager) getLayoutManager()).swipe();
    }
}
