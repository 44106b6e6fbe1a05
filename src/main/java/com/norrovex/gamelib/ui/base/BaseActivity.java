/*
 * Template for activities: onCreate calls the subclass hooks in a fixed order and builds a
 * vertical root layout holding an optional title bar above the content view, which fills the
 * remaining height. A CompositeDisposable is fed by every bindToLifecycle transformer and cleared
 * in onDestroy, ending those streams with the page. One loading dialog is built lazily, reused,
 * and closed in onDestroy.
 */
package com.norrovex.gamelib.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jakewharton.rxbinding2.view.RxView;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

/**
 * 页面基类：handleIntent -> initStatusBar -> initTitleBar -> getActivityContentView -> initView
 * -> initData -> setListener
 */
public abstract class BaseActivity extends Activity {

    protected Context mContext;
    /**
     * Shared by every transformer that bindToLifecycle returns for this activity.
     */
    private final CompositeDisposable lifecycleDisposables = new CompositeDisposable();
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        // Subclasses always get a non-null Bundle, empty when the intent has no extras.
        handleIntent(extras != null ? extras : new Bundle());
        StatusBarValue statusBarValue = new StatusBarValue();
        initStatusBar(statusBarValue);
        // The status bar mode is applied before any view is built; only FULLSCREEN changes the
        // window.
        applyStatusBar(statusBarValue);
        TitleBarBuild titleBarBuild = new TitleBarBuild();
        initTitleBar(titleBarBuild);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Without a config call on titleBarBuild in initTitleBar, no title bar is added.
        if (titleBarBuild.getTitleBar() != null) {
            root.addView(titleBarBuild.getTitleBar().createView(this, root));
        }
        View contentView = getActivityContentView(root, getLayoutInflater());
        // Height 0 with weight 1 lets the content take all the space left below the title bar.
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // These hooks run only after setContentView, so findViewById works inside them.
        initView(savedInstanceState, contentView);
        initData(savedInstanceState);
        setListener();
    }

    /**
     * FULLSCREEN：状态栏透明，页面铺到状态栏下；OCCUPY_VIEW：状态栏占位，页面从其下方开始
     */
    private void applyStatusBar(StatusBarValue value) {
        if (value.getLayoutMode() == StatusBarValue.LayoutMode.FULLSCREEN) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN draws content under the status bar; LAYOUT_STABLE keeps the layout
            // insets steady when system bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void handleIntent(Bundle bundle) {
    }

    public void initStatusBar(StatusBarValue value) {
    }

    protected void initTitleBar(TitleBarBuild titleBar) {
    }

    protected abstract View getActivityContentView(ViewGroup parent, LayoutInflater inflater);

    protected abstract void initView(Bundle savedInstanceState, View contentView);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void setListener();

    /**
     * 点击防抖，500毫秒内只响应第一次点击
     */
    protected Observable<Object> clicks(int id) {
        return clicks(findViewById(id));
    }

    protected Observable<Object> clicks(View view) {
        // throttleFirst passes the first click and drops the rest of each 500 ms window, e.g. taps
        // at 0, 200 and 600 ms emit at 0 and 600.
        return RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS);
    }

    /**
     * 页面销毁时结束请求，之后不再回调
     */
    protected <T> LifecycleTransformer<T> bindToLifecycle() {
        // Each call returns a new transformer over the same CompositeDisposable; pass it to
        // compose on an Observable or Single before subscribing.
        return new LifecycleTransformer<>(lifecycleDisposables);
    }

    public void showLoadingDialog() {
        // Built once and reused; back press cannot cancel it, so it stays until closeLoadingDialog
        // runs.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(new ProgressBar(this));
        }
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // clear disposes every added subscription and leaves the composite usable for further
        // adds.
        lifecycleDisposables.clear();
        closeLoadingDialog();
        super.onDestroy();
    }

    /**
     * Implements both transformer types so one bindToLifecycle result can be composed into an
     * Observable or a Single.
     */
    public static class LifecycleTransformer<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T> {
        private final CompositeDisposable disposables;

        LifecycleTransformer(CompositeDisposable disposables) {
            this.disposables = disposables;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // Only registers the Disposable and leaves the stream itself unchanged; it stays in
            // the composite after the stream ends, until onDestroy clears it.
            return upstream.doOnSubscribe(disposables::add);
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.doOnSubscribe(disposables::add);
        }
    }
}
