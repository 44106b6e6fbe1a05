/*
 * Signs a player in with account name and password and hands the server's JSON reply to the Unity
 * side. setListener wires the back, register, show-password and login controls. A login tap trims
 * both fields, runs the two ValidateUtil checks and then calls login, which shows a loading
 * dialog, calls DataManager.login and on success passes the raw body to AppNative.runUnity before
 * finishing with RESULT_OK. isChangeAccount, read from the launch bundle, picks which Unity
 * callback receives the reply, and a successful registration screen also closes this one.
 */
package com.soldalin.game.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.util.BundleUtil;
import com.norrovex.gamelib.util.PageUtil;
import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.util.ValidateUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 账户登录
 */
public class LoginAccountActivity extends BaseActivity {

    /**
     * Request code for the registration screen; onActivityResult matches it to close this screen
     * after a successful registration.
     */
    private static int REQUEST_REGISTER = 257;
    private EditText etAccount;
    private EditText etPassword;
    private TextView tvLogin;

    /**
     * Builds the launch extras that handleIntent reads back under the same key.
     */
    public static Bundle build(boolean isChangeAccount){
        return BundleUtil.newInstance("isChangeAccount",isChangeAccount).build();
    }

    /**
     * Set once from the launch bundle and false when the key is absent, since Bundle.getBoolean
     * defaults to false. It is sent to DataManager.login and decides whether changeUserCallback or
     * loginNativeCallback gets the reply.
     */
    boolean isChangeAccount;
    @Override
    public void handleIntent(Bundle bundle) {
        isChangeAccount = bundle.getBoolean("isChangeAccount");
    }

    @Override
    protected View getActivityContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_login_account,parent,false);
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        value.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        tvLogin = findViewById(R.id.tvLogin);

        ValidateUtil.setEditAccountInput(etAccount);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        clicks(R.id.tvBack)
                .subscribe(o -> finish());

        //注册
        clicks(R.id.btnRegister)
                .subscribe(o -> PageUtil.launchActivity(LoginAccountActivity.this,RegisterActivity.class,null,REQUEST_REGISTER));
        final CheckBox cb_pwd = findViewById(R.id.cbViewPsd);
        cb_pwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Switches between visible and masked password text while keeping the plain text
                // class. Changing the type can move the cursor, so the next lines put it back at
                // the end and ignore any failure.
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                etPassword.setCursorVisible(true);
            try {
                    etPassword.setSelection(etPassword.length());
                } catch (Exception ignored) { }
        });
        clicks(tvLogin)
                .subscribe(o->{
                    String accountName = etAccount.getText().toString().trim();
                    String password = etPassword.getText().toString().trim();
                    // A true result from either check ends the tap without a request. The password
                    // is only checked once the account has passed.
                    if (ValidateUtil.validateAccount(mContext,accountName)) return;
                    if (ValidateUtil.validatePassword(mContext,password)) return;
                    login(accountName,password);
                });
    }


    /**
     * The dialog shown here is closed on both outcomes. On success the body is read as a string
     * and parsed with Gson only to read code and msg; the same raw string, not the parsed object,
     * goes to Unity.
     */
    private void login(String accountName, String password){
        showLoadingDialog();
        DataManager.login(accountName, password,isChangeAccount)
                .compose(bindToLifecycle())
                .subscribe(new CSubscriber<ResponseBody>() {
                    @Override
                    public void onError(ErrorThrowable e) {
                        closeLoadingDialog();
                        ToastUtil.showToast(mContext, e);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        closeLoadingDialog();

                        try {
                            String str = responseBody.string();
                            Response response = new Gson().fromJson(str,Response.class);
                            // A code of -1 counts as a failed login: its msg is shown and the
                            // screen stays open with no result set. Any other code counts as
                            // success.
                            if (response.code == -1) {
                                ToastUtil.showToast(response.msg);
                                return;
                            }
                            setResult(RESULT_OK);
                            AppNative.runUnity(!isChangeAccount ? "loginNativeCallback" : "changeUserCallback", str);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(mContext, getString(R.string.loading_error_net));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A registration that ends with RESULT_OK also ends this screen with RESULT_OK, so the
        // caller gets the same result whether the player signed in here or registered.
        if (resultCode==RESULT_OK && requestCode == REQUEST_REGISTER){
            setResult(RESULT_OK);
            finish();
        }
    }
}
