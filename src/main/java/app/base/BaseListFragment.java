/*
 * Fragment version of the activity base: it maps the layout id and init hook onto BFYBaseFragment
 * and opens the default Realm before calling initView. It keeps its own static 500 ms click
 * throttle.
 */
package app.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.bafenyi.zh.bafenyilib.base.BFYBaseFragment;

import io.realm.Realm;

public abstract class BaseListFragment extends BFYBaseFragment {

    /**
     * This static is separate from BaseClickActivity.lastClickTime, so clicks in fragments and
     * activities are throttled independently.
     */
    public static long lastClickTime;

    public Realm dataStore;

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
        dataStore = Realm.getDefaultInstance();
        initView(savedInstanceState);
    }

    public abstract void initView(Bundle savedInstanceState);

}
