package com.calmetra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The index letters beside a list whose adapter is a SectionIndexer with letters for sections: a letter
 * touched scrolls the list to the first row of that letter's section; a letter with no section does nothing.
 */
public class Sidebar extends LetterListView {

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(final ListView listView) {
        setOnTouchingLetterChangedListener(new LetterListener() {
            @Override
            public void onLetterChanged(String letter) {
                ListAdapter adapter = listView.getAdapter();
                if (!(adapter instanceof SectionIndexer)) {
                    return;
                }
                SectionIndexer indexer = (SectionIndexer) adapter;
                Object[] sections = indexer.getSections();
                for (int i = 0; i < sections.length; i++) {
                    if (letter.equals(sections[i])) {
                        listView.setSelection(indexer.getPositionForSection(i));
                        return;
                    }
                }
            }
        });
    }
}
