package com.calmetra.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.calmetra.R;
import com.calmetra.model.AttrListInfo;

/**
 * One option chip of a goods attribute (widget/AttributeMyWidget). A tap first tells the callback, which unchecks
 * every chip of the attribute, and then chooses this one, so one option of an attribute is chosen at a time.
 */
public class MyButton extends Button {

    /**
     * 点击选项时的回调
     */
    public interface CheckCallback {
        void onCheck();
    }

    /** 该按钮对应的属性选项 */
    private AttrListInfo info;

    private boolean chosen;

    private CheckCallback callback;

    public MyButton(Context context, AttrListInfo info) {
        super(context);
        this.info = info;
        setTextSize(13);
        setAllCaps(false);
        setChecked(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCheck();
                }
                setChecked(true);
            }
        });
    }

    public void setCallback(CheckCallback callback) {
        this.callback = callback;
    }

    public void setChecked(boolean checked) {
        chosen = checked;
        setBackgroundResource(checked ? R.drawable.shopping_button_checked : R.drawable.shopping_button_normal);
        setTextColor(checked ? Color.WHITE : Color.parseColor("#333333"));
    }

    public boolean isChosen() {
        return chosen;
    }

    public AttrListInfo getInfo() {
        return info;
    }
}
