/*
 * Abstract base activity that supplies the layout id and setup hook to BFYBaseActivity, using two
 * abstract methods that subclasses fill in. It opens the default Realm before the subclass's
 * initView runs. It also offers a static 500 ms double-click guard and a helper that binds one
 * listener to many views.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;

import io.realm.Realm;

public abstract class BaseClickActivity extends BFYBaseActivity {

    /**
     * Time of the last click that was let through. It is static, so every activity extending this
     * class shares a single throttle window.
     */
    public static long lastClickTime;

    public Realm dataStore;

    /**
     * 判断是否在500毫秒内重复点击
     *
     * @return boolean
     */
    public static synchronized boolean isRapidClick() {
        // For example, if the last accepted click was at 10000 ms, a click at 10300 gives an
        // interval of 300 and is rejected. That rejected click leaves lastClickTime unchanged, so
        // a click at 10500 is accepted.
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (timeInterval < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 为多个视图设置同一个点击事件
     *
     * @param clickViewIds          点击的 id 集
     * @param viewClickListener     点击事件
     */
    public void setClickListeners(@IdRes final int[] clickViewIds, ViewClickListener viewClickListener) {
        // Each id must exist in the current content view; otherwise findViewById returns null and
        // the call throws.
        for (@IdRes int clickViewId :clickViewIds) {
            this.findViewById(clickViewId).setOnClickListener(view -> viewClickListener.onClick(view));
        }
    }


    public interface ViewClickListener {
        void onClick(View view);
    }

    @Override
    public int getBaseLayout() {
        return getLayoutResId();
    }

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    @LayoutRes
    public abstract int getLayoutResId();

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // The Realm is opened first, so subclasses can use dataStore inside initView.
        dataStore = Realm.getDefaultInstance();
        initView(savedInstanceState);
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState 保存的状态
     */
    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPrepareCreate() {
        g.o.a.g.a.a(this);
    }

    @Override
    public void initAnylayerShow() {}
}
