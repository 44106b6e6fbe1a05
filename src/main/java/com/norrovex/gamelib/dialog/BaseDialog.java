/*
 * Base for dialogs with no title bar, where the cancel flag also governs touches outside;
 * subclasses supply the content view, which is inflated in onCreate when the dialog is first
 * shown.
 */
package com.norrovex.gamelib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 弹窗基类：首次 show 时由 initContentView 生成内容
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context, boolean cancelable) {
        super(context);
        mContext = context;
        // The no-title feature has to be requested before any content is set, so it is done here
        // in the constructor, ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView(LayoutInflater.from(mContext)));
    }

    public abstract View initContentView(LayoutInflater mInflater);
}
