package app.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.bafenyi.zh.bafenyilib.base.BFYBaseFragment;

import h.b.m_2;

public abstract class BaseListFragment extends BFYBaseFragment {

    /**
     * A separate static timestamp, so fragment clicks and activity clicks do not block each other.
     */
    public static long lastClickTime;

    public m_2 dataStore;

    public static synchronized boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (timeInterval < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    public int getBaseLayoutId() {
        return getLayoutResId();
    }

    @LayoutRes
    public abstract int getLayoutResId();

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // dataStore is assigned before initView so subclasses can use it there.
        dataStore = m_2.H();
        initView(savedInstanceState);
    }

    public abstract void initView(Bundle savedInstanceState);

}
