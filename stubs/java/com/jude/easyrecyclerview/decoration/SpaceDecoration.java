// Stand-in for com.jude.easyrecyclerview's SpaceDecoration (EasyRecyclerView library), not served by any registry.
// Leaves an even gap of the given size around and between the data rows of a list or grid (header and
// footer rows of a RecyclerArrayAdapter get none).
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return;
        }
        int dataPosition = position;
        if (adapter instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter arrayAdapter = (RecyclerArrayAdapter) adapter;
            dataPosition = position - arrayAdapter.getHeaderCount();
            if (dataPosition < 0 || dataPosition >= arrayAdapter.getCount()) {
                return;
            }
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        boolean vertical = true;
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            vertical = ((GridLayoutManager) manager).getOrientation() == GridLayoutManager.VERTICAL;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            vertical = ((StaggeredGridLayoutManager) manager).getOrientation() == StaggeredGridLayoutManager.VERTICAL;
        } else if (manager instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
        }
        if (spanIndex < 0) {
            spanIndex = dataPosition % spanCount;
        }
        // Across the rows: the gaps are shared out so that every column is as wide as the others.
        int start = space - spanIndex * space / spanCount;
        int end = (spanIndex + 1) * space / spanCount;
        // Along the rows: a gap after each row, and one before the first.
        int before = dataPosition < spanCount ? space : 0;
        if (vertical) {
            outRect.set(start, before, end, space);
        } else {
            outRect.set(before, start, space, end);
        }
    }
}
