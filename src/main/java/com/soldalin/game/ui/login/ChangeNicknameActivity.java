/*
 * Edits the signed-in user's nickname. The field starts with the stored nickname; Save trims the
 * text, shows a loading dialog and sends it through DataManager.accountNickname. The stored
 * nickname changes only after the server accepts, then the screen returns RESULT_OK and closes.
 */
package com.soldalin.game.ui.login;

import android.os.Bundle;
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
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.UserInfo;

/**
 * 修改昵称: the avatar in use is sent along, so the server keeps it.
 */
public class ChangeNicknameActivity extends BaseActivity {

    private EditText etNickname;

    @Override
    protected void initTitleBar(TitleBarBuild titleBar) {
        titleBar.config(TitleBarSimple.newInstance())
                .setTitle(R.string.title_change_nickname);
    }

    @Override
    protected View getActivityContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_change_nickname, parent, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        etNickname = findViewById(R.id.etNickname);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // With no stored user, the field starts empty.
        if (userInfo != null) etNickname.setText(userInfo.nickname);
    }

    @Override
    protected void setListener() {
        clicks(R.id.tvSave)
                .subscribe(o -> {
                    // "  Mia " becomes "Mia", and that same trimmed value is both sent and saved
                    // locally, so the two match.
                    String nickname = etNickname.getText().toString().trim();
                    // Read at each tap, so the avatar sent is the one stored at that moment; with
                    // no stored user, null is sent as the avatar.
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    showLoadingDialog();
                    DataManager.accountNickname(nickname, userInfo == null ? null : userInfo.avatar)
                            .compose(bindToLifecycle())
                            .subscribe(new CSubscriber<Response<Object>>() {
                                @Override
                                public void onError(ErrorThrowable e) {
                                    // On failure the screen stays open with the typed text, so
                                    // Save can be tapped again, and the stored nickname is left as
                                    // it was.
                                    closeLoadingDialog();
                                    ToastUtil.showToast(mContext, e);
                                }

                                @Override
                                public void onSuccess(Response<Object> response) {
                                    closeLoadingDialog();
                                    // Only reached after the server accepts, so the local copy
                                    // never runs ahead of the server.
                                    UserManager.getInstance().saveNickname(nickname);
                                    ToastUtil.showToast(mContext, getString(R.string.modify_succeed));
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                });
    }
}
