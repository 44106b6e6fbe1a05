/*
 * Creates a new account and, on success, signs straight into it and passes the login reply to the
 * Unity side. The register button turns selected while the account text is at least 6 characters
 * and not numeric, and register uses that selected state as a gate before checking the passwords.
 * The request chain runs DataManager.register, then DataManager.login with the account and
 * password the server returns, and finishes with RESULT_OK, which LoginAccountActivity also takes
 * as its signal to close. isChangeAccount from the launch bundle is passed to the register call
 * and picks the Unity callback.
 */
package com.soldalin.game.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.util.BundleUtil;
import com.norrovex.gamelib.util.ToastUtil;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.util.ValidateUtil;

import io.reactivex.Single;

import okhttp3.ResponseBody;

/**
 * 账号注册
 */
public class RegisterActivity extends BaseActivity {

    private EditText etAccount, etPassword, etConfirmPwd;
    private TextView tvRegister;

    /**
     * Launch extras under the key read by handleIntent.
     */
    public static Bundle build(boolean isChangeAccount){
        return BundleUtil.newInstance("isChangeAccount",isChangeAccount).build();
    }

    /**
     * False when the key is missing. It is sent to DataManager.register and chooses the Unity
     * callback, while the follow-up login always passes false.
     */
    boolean isChangeAccount;
    @Override
    public void handleIntent(Bundle bundle) {
        isChangeAccount = bundle.getBoolean("isChangeAccount");
    }

    @Override
    protected View getActivityContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_register, parent, false);
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        value.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        etAccount =  findViewById(R.id.etAccount);
        etPassword =  findViewById(R.id.etPassword);
        tvRegister =  findViewById(R.id.tvRegister);
        etConfirmPwd = findViewById(R.id.etConfirmPwd);

        ValidateUtil.setEditAccountInput(etAccount);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
               clicks(R.id.tvBack)
                .subscribe(o -> finish());

        clicks(tvRegister)
                        .subscribe(o-> register());
        final CheckBox cb_pwd = findViewById(R.id.cbViewPsd);
        cb_pwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Same show-password toggle as the login screen; the second checkbox below does
                // the same for the confirmation field.
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                etPassword.setCursorVisible(true);
                try {
                    etPassword.setSelection(etPassword.length());
                } catch (Exception ignored) {
                }
        });
        final CheckBox cb_confirm = findViewById(R.id.cbViewPsdAgain);
        cb_confirm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            etConfirmPwd.setCursorVisible(true);
                try {
                    etConfirmPwd.setSelection(etConfirmPwd.length());
                } catch (Exception ignored) {
                }
        });

        // Keeps the button's selected flag in step with the account text. Example: a 5-character
        // entry stays unselected, and a 6-character entry is selected unless
        // ValidateUtil.isNumeric returns true for it. The length here counts untrimmed text, while
        // register trims before validating.
        RxTextView.afterTextChangeEvents(etAccount)
                .subscribe(event -> {
                    Editable editable = event.editable();
                    if (editable !=null){
                        String textStr = editable.toString();
                        tvRegister.setSelected(textStr.length() >= 6 && !ValidateUtil.isNumeric(textStr));
                    }
                });
    }

    private void register(){
        String accountName = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPwd.getText().toString().trim();

        // The account check comes first. Then the selected flag blocks short or numeric names,
        // with a hint shown only when the field is not empty.
        if (ValidateUtil.validateAccount(mContext,accountName)) return;
        if (!tvRegister.isSelected()) {
            if (!TextUtils.isEmpty(accountName)) ToastUtil.showToast(mContext,getString(R.string.tip_text_account_hint));
            return;
        }

        // The password rules come next, then validateTwoPwd compares the two entries. A true
        // result from any check stops before the loading dialog appears.
        if (ValidateUtil.validatePassword(mContext,password)) return;
        if (ValidateUtil.validateTwoPwd(mContext,password,confirmPassword)) return;
        showLoadingDialog();
        // A register reply without data becomes an ErrorThrowable with code -1, so it reaches
        // onError with the auto-login failure message and no login is attempted.
        DataManager.register(isChangeAccount,accountName,password)
                .flatMap(response -> {
                    if (response.data != null){
                        return DataManager.login(response.data.account,response.data.password,false);
                    }
                    return Single.error(new ErrorThrowable(-1,"自动登录错误，请尝试手动登录"));
                })
                .compose(bindToLifecycle())
                .subscribe(new CSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        try {
                            // The dialog is closed and the body read before the result is set. If
                            // reading throws, a toast says so, Unity is not called and the screen
                            // stays open.
                            closeLoadingDialog();
                            String str = body.string();
                            setResult(RESULT_OK);
                            AppNative.runUnity(!isChangeAccount ? "loginNativeCallback" : "changeUserCallback", str);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(mContext, getString(R.string.loading_error_net));
                        }
                    }

                    @Override
                    public void onError(ErrorThrowable e) {
                        // Any failure in the register call or the chained login lands here and
                        // closes the dialog.
                        closeLoadingDialog();
                        ToastUtil.showToast(mContext,e);
                    }
                });
    }
}
