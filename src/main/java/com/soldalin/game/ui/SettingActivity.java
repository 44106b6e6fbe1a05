/*
 * Settings screen that wires each row to an action: opening personal info or account switching,
 * showing the agreement, privacy or about pages in WebActivity, and deleting the account after a
 * confirmation dialog. Deletion calls the server first and wipes the locally saved user only after
 * it succeeds.
 */
package com.soldalin.game.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.dialog.RemindDialogBuild;
import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.model.WebData;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;
import com.norrovex.gamelib.util.PageUtil;
import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.game.R;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.ui.login.LoginAccountActivity;
import com.soldalin.game.ui.login.PersonalIfnoActivity;
import com.soldalin.game.ui.web.WebActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void initTitleBar(TitleBarBuild titleBar) {
        titleBar.config(TitleBarSimple.newInstance())
                .setTitle(R.string.title_setting);
    }

    @Override
    protected View getActivityContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_setting, parent, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        clicks(R.id.tvPersonalInfo)
                .subscribe(o -> PageUtil.launchActivity(SettingActivity.this, PersonalIfnoActivity.class));
        //切换账号
        clicks(R.id.tvChangeAccount)
                .subscribe(o -> PageUtil.launchActivity(SettingActivity.this, LoginAccountActivity.class, LoginAccountActivity.build(true)));
        // The three document rows share launchWeb and differ only in the Constant URL.
        clicks(R.id.tvAgreement)
                .subscribe(o -> launchWeb(Constant.AGREEMENT));
        clicks(R.id.tvPrivacy)
                .subscribe(o -> launchWeb(Constant.PRIVACY));
        clicks(R.id.tvAboutUs)
                .subscribe(o -> launchWeb(Constant.ABOUT_US));
        //注销账号
        clicks(R.id.tvDeleteAccount)
                .subscribe(o -> new RemindDialogBuild(mContext)
                        .setConfirmText(getString(R.string.delete_account_confirm))
                        .setCancelText(getString(R.string.delete_account_cancel))
                        .setConfirmHighLight(true)
                        .setOnConfirmListener(v -> deleteAccount())
                        .showDeleteAccountDialog());
    }

    private void launchWeb(String url) {
        // Pages open with a title and back button and without full screen.
        PageUtil.launchActivity(this, WebActivity.class, WebActivity.build(WebData.newInstance(url)
                .setShowTitle(true)
                .setFullScreen(false)
                .showBack(true)));
    }

    /**
     * Runs only from the confirm button of the delete dialog.
     */
    private void deleteAccount() {
        // Shown before the request and closed in both callbacks below.
        showLoadingDialog();
        // account() is read when this call is built, before the reply arrives, so the currently
        // stored account is the one deleted.
        DataManager.deleteAccount()
                .compose(bindToLifecycle())
                .subscribe(new CSubscriber<Response<Object>>() {
                    @Override
                    public void onError(ErrorThrowable e) {
                        closeLoadingDialog();
                        // Local user data is kept when the server refuses, so the account still
                        // looks signed in.
                        ToastUtil.showToast(mContext, e);
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        closeLoadingDialog();
                        // Cleared only after the server confirms, so UserManager.getUserInfo
                        // returns null until a user is saved again.
                        UserManager.getInstance().clear();
                        ToastUtil.showToast(mContext, getString(R.string.delete_account_succeed));
                        // Only this screen is finished; other open screens are left as they are.
                        finish();
                    }
                });
    }
}
