/*
 * Gives fragments a shared lifecycle: onCreateView inflates the subclass layout, binds views with
 * ButterKnife and calls initView, then loadWhenShown decides when loadData fires. Both
 * onActivityCreated and setUserVisibleHint lead into loadWhenShown. The private loaded flag,
 * cleared in onDestroyView, limits loadData to one call per view. The other helpers start
 * activities with optional extras, hide the soft keyboard and hand price formatting to
 * BaseActivity.
 */
package com.minotra.yrpiao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.minotra.yrpiao.YiruApppliction;

import butterknife.ButterKnife;

/**
 * Base of every tab/list fragment. loadData() runs once per created view, the first time that
 * view is there while the fragment is marked visible (a pager marks only the shown page).
 */
public abstract class BaseFragment extends Fragment {

    public YiruApppliction app = YiruApppliction.getInstance();
    private boolean loaded;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView, so subclasses can already use the bound fields there.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment whose hint was already true before its view existed, because
        // setUserVisibleHint then found no view and did nothing.
        loadWhenShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadWhenShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the next created view load again.
        loaded = false;
    }

    private void loadWhenShown() {
        // loaded is set before loadData runs, so any call that reaches here during loadData
        // returns without loading a second time.
        if (!loaded && getView() != null && getUserVisibleHint()) {
            loaded = true;
            loadData();
        }
    }

    public void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        startActivity(newIntent(clazz, bundle));
    }

    public void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    public void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        startActivityForResult(newIntent(clazz, bundle), requestCode);
    }

    private Intent newIntent(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public void hideSoft(EditText editText) {
        // getActivity must be non-null here, so call this only while the fragment is attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Both overloads only forward to BaseActivity, so prices look the same on every screen.
     */
    public static String addPriceSymbol(String price) {
        return BaseActivity.addPriceSymbol(price);
    }

    public static String addPriceSymbol(String price, boolean trimZero) {
        return BaseActivity.addPriceSymbol(price, trimZero);
    }
}
