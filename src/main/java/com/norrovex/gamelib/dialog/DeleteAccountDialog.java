/*
 * Confirm dialog built from a RemindDialogBuild, which supplies its texts, highlight flags and
 * listeners. Confirming only proceeds when the trimmed input equals "delete"; any other input
 * shows a toast and keeps the dialog open. Cancel always dismisses, calling its listener first if
 * one is set.
 */
package com.norrovex.gamelib.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovex.gamelib.R;
import com.norrovex.gamelib.util.ToastUtil;

/**
 * 注销账号确认弹窗，需输入 delete 才能确认
 */
public class DeleteAccountDialog extends BaseDialog {

    private RemindDialogBuild remindDialogBuild;
    protected DeleteAccountDialog(RemindDialogBuild remindDialogBuilder) {
        super(remindDialogBuilder.context, false);
        remindDialogBuild = remindDialogBuilder;
    }

    @Override
    public View initContentView(LayoutInflater mInflater) {
        View view = mInflater.inflate(R.layout.dialog_remind_delete_account, null);
        initView(view);
        return view;
    }

    /**
     * Texts and highlight flags are copied into the views here, so later builder changes to them
     * have no effect; the listeners are read from the builder at click time.
     */
    private void initView(View view) {
        EditText etContent = view.findViewById(R.id.etContent);
        TextView sureBtn = view.findViewById(R.id.tvSure);
        sureBtn.setText(remindDialogBuild.confirmText);
        sureBtn.setSelected(remindDialogBuild.confirmHighLight);
        sureBtn.setOnClickListener(v -> {
            // With no confirm listener, tapping confirm does nothing, not even dismiss.
            if (remindDialogBuild.onConfirmListener != null) {
                String delStr = etContent.getText().toString().trim();
                // The comparison is case-sensitive after trimming: " delete " passes, while
                // "Delete" shows the toast.
                if (TextUtils.isEmpty(delStr) || !"delete".equals(delStr)) {
                    ToastUtil.showToast(mContext.getString(R.string.account_login_off_tip_toast));
                    return;
                }
                // The listener runs before dismiss, so it still sees the dialog showing.
                remindDialogBuild.onConfirmListener.onClick(sureBtn);
                dismiss();
            }
        });
        TextView cancelBtn = view.findViewById(R.id.tvCancel);
        cancelBtn.setText(remindDialogBuild.cancelText);
        cancelBtn.setSelected(remindDialogBuild.cancelHighLight);
        cancelBtn.setOnClickListener(v -> {
            if (remindDialogBuild.onCancelListener != null) {
                remindDialogBuild.onCancelListener.onClick(v);
            }
            dismiss();
        });
        // Fires after either button's dismiss and after any other dismissal.
        setOnDismissListener(remindDialogBuild.onDismissListener);
    }
}
