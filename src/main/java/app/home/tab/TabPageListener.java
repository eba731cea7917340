package app.home.tab;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.syvabex.kch.rdhk.fragment.tab.HomeFragment;

public class TabPageListener implements ViewPager.OnPageChangeListener {
    public final HomeFragment fragment;

    public TabPageListener(HomeFragment fragment, LinearLayout dots) {
        this.fragment = fragment;
        this.dots = dots;
    }

    public final LinearLayout dots;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The stored index is read before setProIndex overwrites it, so the old dot gets disabled
        // and only the new one stays enabled.
        dots.getChildAt(HomeFragment.getProIndex(fragment)).setEnabled(false);
        dots.getChildAt(position).setEnabled(true);
        HomeFragment.setProIndex(fragment, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
