// Stand-in for the ms Banner view (com.ms.banner.Banner), written from this app's callers: a ViewPager whose
// pages are made from a list by a view factory. a(list, factory) sets them, b(n) how many are shown, a(i) the
// first page shown, g() builds the pages; a click on a page calls the click listener with the list and position.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner extends ViewPager {
    private List items = Collections.emptyList();
    private g.p.a.g.a factory;
    private g.p.a.h.a click;
    private int count, start;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner a(List list, g.p.a.g.a viewFactory) {
        items = list;
        factory = viewFactory;
        return this;
    }

    /** Number of pages shown. */
    public Banner b(int pageCount) {
        count = pageCount;
        return this;
    }

    /** Page shown first. */
    public Banner a(int startPage) {
        start = startPage;
        return this;
    }

    public Banner a(g.p.a.h.a listener) {
        click = listener;
        return this;
    }

    public Banner g() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return Math.min(count, items.size());
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = factory.a(getContext(), position, items.get(position));
                if (click != null) page.setOnClickListener(v -> click.a(items, position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setCurrentItem(start, false);
        return this;
    }
}
