/*
 * Builds a title bar view from a layout whose back button finishes the activity and whose title
 * comes from a string resource.
 */
package com.norrovex.gamelib.ui.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.gamelib.R;

/**
 * 返回键 + 标题
 */
public class TitleBarSimple {

    private int titleRes;

    public static TitleBarSimple newInstance() {
        return new TitleBarSimple();
    }

    public TitleBarSimple setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public View createView(Activity activity, ViewGroup parent) {
        // attachToRoot is false: the caller adds the view itself, while parent still supplies
        // layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_title_bar_simple, parent, false);
        TextView tvTitle = view.findViewById(R.id.tvTitleBarTitle);
        // titleRes 0 means no title was set, so the layout's own text stays.
        if (titleRes != 0) tvTitle.setText(titleRes);
        view.findViewById(R.id.tvTitleBarBack).setOnClickListener(v -> activity.finish());
        return view;
    }
}
