/*
 * Shows a web page described by a WebData. build() packs it into a bundle under "webData" and
 * handleIntent reads it back; the status bar, title bar and view setup all read its flags, so
 * handleIntent must have set it first. initData loads the URL, and the WebView is destroyed with
 * the activity.
 */
package com.soldalin.game.ui.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrovex.gamelib.model.WebData;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;
import com.norrovex.gamelib.util.BundleUtil;
import com.soldalin.game.R;

/**
 * 网页: the back control is the title bar's when the title shows, else one over the page.
 */
public class WebActivity extends BaseActivity {

    private WebData webData;
    private WebView webView;

    public static Bundle build(WebData webData) {
        // The key must match the one handleIntent reads.
        return BundleUtil.newInstance("webData", webData).build();
    }

    @Override
    public void handleIntent(Bundle bundle) {
        webData = (WebData) bundle.getSerializable("webData");
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        // Set after super.initStatusBar, so this layout mode replaces any that the super call set.
        value.setLayoutMode(webData.isFullScreen ? StatusBarValue.LayoutMode.FULLSCREEN : StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    @Override
    protected void initTitleBar(TitleBarBuild titleBar) {
        // With showTitle false, no title bar is configured at all.
        if (webData.showTitle) {
            titleBar.config(TitleBarSimple.newInstance())
                    .setTitle(R.string.app_name);
        }
    }

    @Override
    protected View getActivityContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_web, parent, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Only the control in use gets its visibility set from showBack; the other keeps its
        // layout visibility.
        findViewById(webData.showTitle ? R.id.tvTitleBarBack : R.id.tvWebBack)
                .setVisibility(webData.showBack ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        webView.loadUrl(webData.url);
    }

    @Override
    protected void setListener() {
        // Only the overlay control is wired here.
        clicks(R.id.tvWebBack)
                .subscribe(o -> finish());
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the base activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
