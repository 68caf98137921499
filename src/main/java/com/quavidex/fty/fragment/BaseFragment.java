/*
 * Base for the app's fragments: it inflates the layout a subclass names in getContentViewId, binds
 * views with ButterKnife, lets the subclass set itself up in initAllMembersData, then reports
 * visibility through the onShowFragment hook. Visibility reaches that hook from view creation,
 * onHiddenChanged and setUserVisibleHint, and each of them updates isShow first. Once its view
 * exists the fragment is on EventBus, so subclasses receive EventBusMessage posts by overriding
 * getEventBus.
 */
package com.quavidex.fty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.fty.activity.BaseActivity;
import com.quavidex.fty.bean.EventBusMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private Unbinder mBind;
    protected BaseActivity mBaseActivity;
    protected Context mContext;
    /**
     * Set true in onDestroy and never reset by this class.
     */
    protected boolean mIsDestroy;
    protected View mViewRoot;
    /**
     * Mirrors the last value passed to onShowFragment by the three visibility paths.
     */
    protected boolean isShow = false;
    private RxPermissions rxPermissions;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must extend BaseActivity; any other host makes this cast throw
        // ClassCastException.
        mBaseActivity = (BaseActivity) context;
        mContext = mBaseActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mViewRoot = inflater.inflate(getContentViewId(), container, false);
        // Bindings must exist before initAllMembersData, because subclasses use their bound views
        // there; the Unbinder is released in onDestroy.
        mBind = ButterKnife.bind(this, mViewRoot);
        initAllMembersData(savedInstanceState);
        isShow = true;
        // Runs on every view creation and after the subclass setup, so a subclass's refresh code
        // can rely on bound views and loaded data.
        onShowFragment(true);
        // Registered only after the first onShowFragment call, and once for the fragment however
        // often its view is rebuilt. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return mViewRoot;
    }

    public abstract int getContentViewId();

    protected abstract void initAllMembersData(Bundle savedInstanceState);

    @Override
    public void onClick(View v) {

    }

    /**
     * Briefly disables and dims the view, restoring it after 100 ms.
     */
    protected void viewAnim(View view) {
        view.setEnabled(false);
        view.setAlpha(0.3f);
        // AutoDispose ties the timer to the fragment's lifecycle, so the restore is dropped if the
        // fragment reaches the matching end event first.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(tick -> {
                    view.setEnabled(true);
                    view.setAlpha(1f);
                });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden comes from a fragment transaction's hide or show, so the flag and the hook get
        // its inverse.
        isShow = !hidden;
        onShowFragment(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isShow) {
        super.setUserVisibleHint(isShow);
        // The parameter shadows the field, hence the explicit this.
        this.isShow = isShow;
        onShowFragment(isShow);
    }

    protected void onShowFragment(boolean isShow) {

    }

    @Override
    public void onDestroy() {
        mIsDestroy = true;
        if (mBind != null) {
            // Unbinding nulls the subclass's bound view fields.
            mBind.unbind();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this reflectively, so a subclass override runs in its place; the empty body
     * ignores every message by default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(EventBusMessage message) {

    }
}
