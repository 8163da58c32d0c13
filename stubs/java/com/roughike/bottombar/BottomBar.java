// Stand-in for com.roughike.bottombar's BottomBar (BottomBar library), not served by any registry.
// A row of tabs made from an XML tab resource (the layout attribute bb_tabXmlResource names it): a <tabs> element
// holding <tab id="@+id/..." title="..." icon="@drawable/..."/> elements. A tap on a tab selects it and tells the
// select listener, or the reselect listener when it was already selected. The first tab starts selected.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this bar does not save the selected tab across a configuration change, so a
 * rebuilt bar starts again at the first tab.
 */
public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentPosition;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Of the layout's attributes, only bb_tabXmlResource is read here; the styling attributes
        // the library honours, such as bb_activeTabColor, are ignored.
        int tabsRes = attributeResource(attrs, "bb_tabXmlResource");
        if (tabsRes != 0) {
            readTabs(tabsRes);
        }
    }

    // The resource that an attribute of this name (whatever its namespace) refers to, or 0.
    private static int attributeResource(AttributeSet attrs, String name) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    return attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        return 0;
    }

    private void readTabs(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                int id = 0;
                CharSequence title = null;
                Drawable icon = null;
                // Only id, title and icon are read; other tab attributes that the library
                // supports, such as activeColor or inActiveColor, are ignored here.
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    int res = parser.getAttributeResourceValue(i, 0);
                    if ("id".equals(name)) {
                        id = res;
                    } else if ("title".equals(name)) {
                        title = res != 0 ? getResources().getText(res) : parser.getAttributeValue(i);
                    } else if ("icon".equals(name) && res != 0) {
                        icon = getResources().getDrawable(res, getContext().getTheme());
                    }
                }
                addTab(new BottomBarTab(getContext(), id, title, icon));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad BottomBar tab resource", e);
        } finally {
            parser.close();
        }
    }

    private void addTab(final BottomBarTab tab) {
        final int position = tabs.size();
        tabs.add(tab);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabAtPosition(position);
            }
        });
        tab.setSelected(position == currentPosition);
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    /** Sets the select listener, and tells it at once which tab is selected. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
        if (listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(tabs.get(currentPosition).getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    public BottomBarTab getTabWithId(int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    public int getCurrentTabPosition() {
        return currentPosition;
    }

    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("No tab at position " + position);
        }
        int tabId = tabs.get(position).getId();
        if (position == currentPosition) {
            if (reselectListener != null) {
                reselectListener.onTabReSelected(tabId);
            }
            return;
        }
        tabs.get(currentPosition).setSelected(false);
        currentPosition = position;
        tabs.get(position).setSelected(true);
        if (selectListener != null) {
            selectListener.onTabSelected(tabId);
        }
    }
}
