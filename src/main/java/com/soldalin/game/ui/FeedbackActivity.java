/*
 * Feedback screen: the user types a message and taps submit, which sends the trimmed text for the
 * current account through DataManager.feedback and closes the screen on success.
 */
package com.soldalin.game.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;
import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.game.R;
import com.soldalin.game.manager.DataManager;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected void initTitleBar(TitleBarBuild titleBar) {
        titleBar.config(TitleBarSimple.newInstance())
                .setTitle(R.string.title_feedback);
    }

    @Override
    protected View getActivityContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_feedback, parent, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        // Kept as a field because the submit handler reads it on every tap.
        etContent = findViewById(R.id.etContent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        clicks(R.id.tvSubmit)
                .subscribe(o -> {
                    // Trimmed so that input of only spaces counts as empty and is not sent.
                    String content = etContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        // Empty input stops here, with no request and no loading dialog.
                        ToastUtil.showToast(mContext, getString(R.string.feedback_empty));
                        return;
                    }
                    // Both callbacks close this loading dialog, so every outcome hides it.
                    showLoadingDialog();
                    DataManager.feedback(content)
                            .compose(bindToLifecycle())
                            .subscribe(new CSubscriber<Response<Object>>() {
                                @Override
                                public void onError(ErrorThrowable e) {
                                    closeLoadingDialog();
                                    // Shows the server or network message; the typed text stays so
                                    // the user can retry.
                                    ToastUtil.showToast(mContext, e);
                                }

                                @Override
                                public void onSuccess(Response<Object> response) {
                                    closeLoadingDialog();
                                    ToastUtil.showToast(mContext, getString(R.string.feedback_succeed));
                                    // Leaves the screen only after the server has accepted the
                                    // feedback.
                                    finish();
                                }
                            });
                });
    }
}
