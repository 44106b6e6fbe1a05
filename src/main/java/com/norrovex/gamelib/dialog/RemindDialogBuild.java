/*
 * Collects texts, highlight flags and listeners for a reminder dialog through chained setters,
 * then passes itself to a new DeleteAccountDialog and shows it.
 */
package com.norrovex.gamelib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提醒弹窗的配置，showDeleteAccountDialog 生成并显示注销账号弹窗
 */
public class RemindDialogBuild {

    public Context context;
    public String confirmText;
    public String cancelText;
    public boolean confirmHighLight;
    /**
     * cancelHighLight, onCancelListener and onDismissListener have no setters and are set by
     * assigning these public fields directly.
     */
    public boolean cancelHighLight;
    public View.OnClickListener onConfirmListener;
    public View.OnClickListener onCancelListener;
    public DialogInterface.OnDismissListener onDismissListener;

    public RemindDialogBuild(Context context) {
        this.context = context;
    }

    public RemindDialogBuild setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public RemindDialogBuild setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public RemindDialogBuild setConfirmHighLight(boolean confirmHighLight) {
        this.confirmHighLight = confirmHighLight;
        return this;
    }

    public RemindDialogBuild setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public void showDeleteAccountDialog() {
        // A new dialog is built on every call, so calling this twice shows two dialogs.
        new DeleteAccountDialog(this).show();
    }
}
