/*
 * Builds a labelled group of MyButton options from a list of AttrListInfo. Each button goes into
 * its own horizontal LinearLayout, which is then added to the FlowLayoutTwo from
 * attribute_mywidget_layout. setData stores the list and then renders. Each button's check
 * callback clears the checked state of every button in radioBtnList; that list is the shared state
 * linking the buttons. Callers read the built buttons back through getRadioBtnList.
 */
package com.calmetra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.AttrListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an attribute name and one MyButton per AttrListInfo inside a FlowLayoutTwo.
 */
public class AttributeMyWidget extends LinearLayout{

    /**上下文*/
    private Context context;
    /**属性名*/
    private TextView attrNameView;
    /**属性列表*/
    private List<AttrListInfo> attrList;
    /**放置属性按钮的流式布局*/
    private FlowLayoutTwo flowLayout;

    /**
     * This is the button top margin in pixels, read from mybutton_margintop on each render.
     */
    private int buttonMargin;

    /**
     * A new list is made on each renderButtons call. The check callbacks read this field when they
     * run, not a captured copy, so replacing it through setRadioBtnList changes which buttons get
     * unchecked.
     */
    private List<MyButton> radioBtnList;

    public AttributeMyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.attribute_mywidget_layout, this, true);
        flowLayout = (FlowLayoutTwo) findViewById(R.id.attri_radiogrouplayout);
        attrNameView = (TextView) findViewById(R.id.attriname);
    }

    /**
     * 初始化文字按钮
     */
    public void renderButtons(String attrNameTxt) {
        // getDimension returns pixels as a float, and the cast truncates; for example, 7.5 becomes
        // 7.
        buttonMargin = (int) getResources().getDimension(R.dimen.mybutton_margintop);
        radioBtnList = new ArrayList<>();
        attrNameView.setText(attrNameTxt);
        // attrList must be set before this runs, which setData ensures. Calling renderButtons
        // before any setData throws NullPointerException here.
        final int size = attrList.size();
        //行布局的控件宽高
        LinearLayout.LayoutParams lineLayoutParm;
        lineLayoutParm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //一个Button的控件宽高
        final LayoutParams btnLayoutParm = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < size; i++) {
            //按钮在一行
            MyButton myButton = new MyButton(context, attrList.get(i));
            myButton.setText(attrList.get(i).getAttrInfoName());

            radioBtnList.add(myButton);
            myButton.setCallback(new MyButton.CheckCallback() {
                @Override
                public void onCheck() {
                    int count = radioBtnList.size();
                    for (int i = 0; i < count; i++) {
                        radioBtnList.get(i).setChecked(false);
                    }
                }
            });
            // Each button sits in its own row layout, so FlowLayoutTwo wraps whole buttons.
            LinearLayout lineLayout = new LinearLayout(context);
            lineLayout.setLayoutParams(lineLayoutParm);
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            btnLayoutParm.setMargins(5, buttonMargin, 5, 5);
            myButton.setLayoutParams(btnLayoutParm);
            lineLayout.addView(myButton);
            // Earlier children are never removed from flowLayout. Calling setData twice therefore
            // adds a second set of buttons, while radioBtnList holds only the newest set.
            flowLayout.addView(lineLayout);
        }
    }

    /**
     * 设置数据
     *
     * @param attrNameTxt 属性名
     * @param attrList 属性列表
     */
    public void setData(String attrNameTxt, List<AttrListInfo> attrList) {
        this.attrList = attrList;
        renderButtons(attrNameTxt);
    }

    public List<MyButton> getRadioBtnList() {
        return radioBtnList;
    }

    public void setRadioBtnList(List<MyButton> radioBtnList) {
        this.radioBtnList = radioBtnList;
    }
}
