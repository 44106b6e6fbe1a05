/*
 * Draws a native-style dialog into a container the caller supplies, from a JSON description. Gson
 * parses the string into a NativeDlgEntry and one layout is inflated. Four init steps then fill in
 * the title and style, the content texts, the two buttons and an ad slot, and only then is the
 * view added to the container. The user's choice leaves through OnButtonListener as a string:
 * "close" for the close icon or an outside tap, or a button's extraData. The ad slot is filled
 * asynchronously through the shared ADLoader, and when that request ends either way, a dialog ad
 * is preloaded.
 */
package com.soldalin.game.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.gamelib.util.LanguageUtil;
import com.soldalin.game.R;
import com.soldalin.game.model.NativeDlgEntry;
import com.soldalin.game.ui.ADActivity;
import com.soldalin.game.ui.AppActivity;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class NativeDialog {
    /**
     * Receives the user's choice. The dialog never hides or clears the container itself, so the
     * receiver must do that.
     */
    public interface OnButtonListener {
        void onClick(String extraData);
    }

    public static final int AD_WIDTH = 260; //AD宽
    public static final int AD_HEIGHT = 160; //AD高

    /**
     * The parsed entry must have non-null closeInfo and titleInfo, because both are dereferenced
     * without checks. If parsing fails, the container has already been cleared and made visible
     * but stays empty.
     */
    public static void showNativeADDialog(Activity activity, ViewGroup container, String dataStr, OnButtonListener listener) {
        container.setVisibility(View.VISIBLE);
        // Clearing first means a second call replaces the old dialog instead of stacking a new one
        // on top.
        container.removeAllViews();
        NativeDlgEntry entry = new Gson().fromJson(dataStr, NativeDlgEntry.class);
        // The view is inflated detached (attachToRoot false) and is only added to the container
        // after every init step has run.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_native_ad, container, false);
        LinearLayout llAdContent = view.findViewById(R.id.llAdContent);
        // This empty listener makes the card consume taps. Without it, a tap on the card would
        // reach the root's listener below and count as an outside tap.
        llAdContent.setOnClickListener(v -> {

        });
        initDialog(view, entry, listener);
        initContent(view, entry);
        initButtons(view, entry, listener);
        initADView(view, entry);
        // With closeOutside set, a tap on the root reports "close". Otherwise an empty listener
        // still makes the root consume taps, so they stop here instead of reaching views beneath
        // the container.
        if (entry.closeInfo.closeOutside) {
            view.setOnClickListener(v -> {
                //点击白色区域时点击
                if (listener != null) {
                    listener.onClick("close");
                }
            });
        } else {
            view.setOnClickListener(v -> {

            });
        }
        container.addView(view);
    }

    /**
     * When ADActivity reports ads closed, rlAD is left as the layout defines it. Otherwise a
     * placeholder holds the space right away while the render request runs, and rlAD is handed to
     * the loader as its container.
     */
    private static void initADView(View parentView, NativeDlgEntry entry) {
        if (ADActivity.isAdClose()) {
            return;
        }
        FrameLayout rlAD = parentView.findViewById(R.id.rlAD);
        View occupyView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.layout_dialog_ad_occupy, rlAD, false);
        rlAD.removeAllViews();
        rlAD.addView(occupyView);
        rlAD.setVisibility(View.VISIBLE);
        // The context comes from the static AppActivity.instance, not from the activity passed to
        // showNativeADDialog.
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(AppActivity.instance, ADType.RENDER_DIALOG).setContainer(rlAD), new ADBannerCallback() {
            @Override
            public void onError(int code, String message) {
                // Success and failure both lead to the same preload, and neither callback removes
                // the placeholder.
                preloadDialogAD();
            }

            @Override
            public void onSuccess(ADEntry adEntry, int width, int height) {
                preloadDialogAD();
            }

            @Override
            public void printLog(LogEntry logEntry) {
                // Loader logs for this slot are forwarded with the tags "dialog" and "default".
                ADActivity.printAliLog(logEntry, "dialog", "default");
            }
        });
    }

    /**
     * Sends a PRELOAD_DIALOG request with no container and ignores all of its callbacks, logs
     * included.
     */
    private static void preloadDialogAD() {
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(AppActivity.instance, ADType.PRELOAD_DIALOG), new ADBannerCallback() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(ADEntry adEntry, int width, int height) {

            }

            @Override
            public void printLog(LogEntry logEntry) {

            }
        });
    }


    /**
     * The title's visibility is set first and the style branch runs after it, so the style wins.
     * For example, style "yellow" with an empty title still shows tvTitle, with empty text on the
     * yellow background. Any other style, including null, keeps the layout's default background
     * and complete-title row.
     */
    private static void initDialog(View parentView, NativeDlgEntry entry, OnButtonListener listener) {
        ImageView btnClose = parentView.findViewById(R.id.btnDlgClose);
        ImageView ivBg = parentView.findViewById(R.id.ivDlgBg);
        ImageView ivCompleteIcon = parentView.findViewById(R.id.ivCompleteIcon);
        TextView tvTitle = parentView.findViewById(R.id.tvDlgTitle);
        RelativeLayout rlCompleteTitle = parentView.findViewById(R.id.rlCompleteTitle);
        // This empty listener keeps taps on the title from reaching the root's outside-close
        // listener.
        tvTitle.setOnClickListener(v -> {

        });
        if (TextUtils.isEmpty(entry.titleInfo.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(entry.titleInfo.title);
        }

        if (TextUtils.equals("yellow", entry.style)) {
            ivBg.setBackgroundResource(R.drawable.bg_native_dialog_yellow);
            tvTitle.setBackgroundResource(R.drawable.bg_native_dlg_title_yellow);
            rlCompleteTitle.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("complete", entry.style)) {
            rlCompleteTitle.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            // The "complete" header image depends on the current language: "jp" and "tw" get their
            // own drawables, and any other language gets the English one.
            if (LanguageUtil.getCurLang().equals("jp")){
                ivCompleteIcon.setImageResource(R.drawable.bg_native_dlg_title_red_jp);
            } else if (LanguageUtil.getCurLang().equals("tw")){
                ivCompleteIcon.setImageResource(R.drawable.bg_native_dlg_title_red_tw);
            } else {
                ivCompleteIcon.setImageResource(R.drawable.bg_native_dlg_title_red_en);
            }
        }
        // The close listener is attached even when the icon is GONE. A GONE view receives no taps,
        // so it only fires when the icon is shown.
        btnClose.setVisibility(entry.closeInfo.showCloseIcon ? View.VISIBLE : View.GONE);
        btnClose.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick("close");
            }
        });
    }

    /**
     * A null contentInfo skips this whole block, so every row keeps its layout default. iconDesc
     * is only looked at when an icon is present.
     */
    private static void initContent(View parentView, NativeDlgEntry entry) {
        LinearLayout llIconDesc = parentView.findViewById(R.id.llIconDesc);
        ImageView ivAdIcon = parentView.findViewById(R.id.ivAdIcon);
        TextView tvIconDesc = parentView.findViewById(R.id.tvIconDesc);
        TextView tvContent = parentView.findViewById(R.id.tvContent);
        TextView tvDesc = parentView.findViewById(R.id.tvDesc);
        if (entry.contentInfo != null) {
            if (TextUtils.isEmpty(entry.contentInfo.icon)) {
                llIconDesc.setVisibility(View.GONE);
            } else {
                llIconDesc.setVisibility(View.VISIBLE);
                // The "http" prefix also matches https URLs, which Glide loads. Any other
                // non-empty value except "search" shows the row with whatever image the layout
                // already has.
                if (entry.contentInfo.icon.startsWith("http")) {
                    Glide.with(parentView.getContext()).load(entry.contentInfo.icon).into(ivAdIcon);
                } else if ("search".equals(entry.contentInfo.icon)) {
                    ivAdIcon.setImageResource(R.drawable.ic_dlg_search_icon);
                }
                if (TextUtils.isEmpty(entry.contentInfo.iconDesc)) {
                    tvIconDesc.setVisibility(View.GONE);
                } else {
                    tvIconDesc.setVisibility(View.VISIBLE);
                    // Text is parsed as HTML, so inline tags such as bold or font colour style it.
                    tvIconDesc.setText(getHtmlText(entry.contentInfo.iconDesc));
                }
            }
            if (TextUtils.isEmpty(entry.contentInfo.content)) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(getHtmlText(entry.contentInfo.content));
            }
            if (TextUtils.isEmpty(entry.contentInfo.desc)) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(getHtmlText(entry.contentInfo.desc));
            }
        }
    }

    /**
     * 点击防抖，500毫秒内只响应第一次点击
     */
    public static Observable<Object> clicks(View view) {
        // The first tap passes and later taps inside its 500 ms window are dropped. For example,
        // taps at 0, 200 and 600 ms emit at 0 and 600.
        return RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS);
    }

    /**
     * A null button info hides that side. When clickClose is false, the tap is still throttled and
     * consumed, but no callback is made.
     */
    private static void initButtons(View parentView, NativeDlgEntry entry, OnButtonListener listener) {
        RelativeLayout rlLeft = parentView.findViewById(R.id.rlDlgLeft);
        RelativeLayout rlRight = parentView.findViewById(R.id.rlDlgRight);
        TextView tvLeftBtn = parentView.findViewById(R.id.tvDlgLeftBtn);
        ImageView ivLeftIcon = parentView.findViewById(R.id.ivVideoLeftIcon);
        TextView tvRightBtn = parentView.findViewById(R.id.tvDlgRightBtn);
        ImageView ivRightIcon = parentView.findViewById(R.id.ivVideoLeftRight);
        // 左侧
        if (entry.leftBtnInfo != null) {
            rlLeft.setVisibility(View.VISIBLE);
            tvLeftBtn.setText(getHtmlText(entry.leftBtnInfo.text));
            ivLeftIcon.setVisibility(entry.leftBtnInfo.showVideoIcon ? View.VISIBLE : View.GONE);
            clicks(rlLeft).subscribe(o -> {
                if (entry.leftBtnInfo.clickClose) {
                    if (listener != null) {
                        // extraData is passed on exactly as parsed, so it may be null when the
                        // JSON omits it.
                        listener.onClick(entry.leftBtnInfo.extraData);
                    }
                }
            });
        } else {
            rlLeft.setVisibility(View.GONE);
        }
        //右侧
        if (entry.rightBtnInfo != null) {
            rlRight.setVisibility(View.VISIBLE);
            tvRightBtn.setText(getHtmlText(entry.rightBtnInfo.text));
            ivRightIcon.setVisibility(entry.rightBtnInfo.showVideoIcon ? View.VISIBLE : View.GONE);
            clicks(rlRight).subscribe(o -> {
                if (entry.rightBtnInfo.clickClose) {
                    if (listener != null) {
                        listener.onClick(entry.rightBtnInfo.extraData);
                    }
                }
            });
        } else {
            rlRight.setVisibility(View.GONE);
        }
    }

    /**
     * A leading "#" is added when missing, so "FF0000" becomes "#FF0000" before it is parsed.
     * Color.parseColor throws IllegalArgumentException on text it cannot read.
     */
    private static int getParseColor(String color) {
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        return Color.parseColor(color);
    }

    /**
     * Below API 24 the one-argument form is used. From API 24 on, FROM_HTML_MODE_LEGACY asks for
     * the same legacy rendering, so both branches lay out text alike.
     */
    private static Spanned getHtmlText(String content) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Html.fromHtml(content);
        } else {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        }
    }
}
