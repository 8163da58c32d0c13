/*
 * Shows a titled group of attribute buttons laid out in a flow container. setAttributes stores the
 * attribute list and then builds one button per entry, each wrapped in its own horizontal layout.
 * The built buttons are kept so callers can read them back through getButtons.
 */
package com.calmetra.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.AttrListInfo;

import java.util.ArrayList;
import java.util.List;

public class AttributeMyWidget extends LinearLayout {
    
    private Context context;
    private FlowLayout flowLayout;
    private TextView titleView;
    List<MyButton> buttons;
    private List<AttrListInfo> attrListInfos;
    private int topMargin;

    public AttributeMyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates the widget layout into this view itself, so the title and flow container must
        // be present in that layout for the lookups below.
        LayoutInflater.from(context).inflate(R.layout.widget_attr, this, true);
        flowLayout = (FlowLayout) findViewById(R.id.attribute_labels);
        titleView = (TextView) findViewById(R.id.attribute_label_title);
    }
    
    public List<MyButton> getButtons() {
        return buttons;
    }

    /**
     * Relies on attrListInfos having been set by setAttributes; each call starts a fresh buttons
     * list.
     */
    public void buildButtons(String title) {
        topMargin = (int)getResources().getDimension(R.dimen.portfolio_single_label_margin);
        buttons = new ArrayList<MyButton>();
        
        titleView.setText(title);
        
        int size = attrListInfos.size();
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every button, so each button gets the same margins.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < size; i++) {
            MyButton button = new MyButton(context,attrListInfos.get(i));
            button.setAttrName(attrListInfos.get(i).getAttrInfoName());
            buttons.add(button);
            button.setOnAttrClickListener(new AttrButtonClickListener(this));
            LinearLayout ll = new LinearLayout(context);
            ll.setLayoutParams(lp1);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            // The top margin comes from a dimension resource, while the sides and bottom are fixed
            // at 5 pixels.
            lp2.setMargins(5, topMargin, 5, 5);
            button.setLayoutParams(lp2);
            ll.addView(button);
            flowLayout.addView(ll);
        }
    }
    
    /**
     * The list must be stored before buildButtons runs, because buildButtons reads it.
     */
    public void setAttributes(String title, List<AttrListInfo> attrListInfos) {
        this.attrListInfos = attrListInfos;
        buildButtons(title);
    }
}
