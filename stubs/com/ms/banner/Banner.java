// Stand-in for the ms Banner view (com.ms.banner.Banner), written from this app's callers: a ViewPager whose
// pages are made from a list by a view factory. setPages(list, factory) sets them, setPageCount(n) how many
// are shown, setCurrentPage(i) the first page shown, start() builds the pages; a click on a page calls the
// click listener with the list and position.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner extends ViewPager {
    private List items = Collections.emptyList();
    private BannerViewHolder factory;
    private OnBannerClickListener click;
    private int count, start;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setPages(List list, BannerViewHolder viewFactory) {
        items = list;
        factory = viewFactory;
        return this;
    }

    /** Number of pages shown. */
    public Banner setPageCount(int pageCount) {
        count = pageCount;
        return this;
    }

    /** Page shown first. */
    public Banner setCurrentPage(int startPage) {
        start = startPage;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        click = listener;
        return this;
    }

    public Banner start() {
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
                View page = factory.createView(getContext(), position, items.get(position));
                if (click != null) page.setOnClickListener(v -> click.onBannerClick(items, position));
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
