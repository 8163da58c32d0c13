/*
 * Grid item decoration that splits spacing between neighbouring columns by column index, using
 * integer division by spanCount. For spanCount 3 and spacing 30 without reverseOrder, the columns
 * get left/right insets of 0/20, 10/10 and 20/0, so inner gaps are 30 and outer edges 0, and rows
 * after the first get top spacing. With reverseOrder the insets are 30/10, 20/20 and 10/30, so
 * outer edges also get 30, the first row gets top spacing and every item gets bottom spacing.
 */
package com.calmetra.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int spanCount;
    private int spacing;
    private boolean reverseOrder;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean reverseOrder) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.reverseOrder = reverseOrder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1406, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1406, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }

        int position = parent.getChildAdapterPosition(view); //item position
        // The column is the position modulo spanCount, which matches the grid only when each item
        // takes one span.
        int column = position % spanCount; // item column

        if (reverseOrder) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Each gap still sums to spacing, but truncation can make total insets per item differ
            // by a pixel; spacing 10 with 3 columns gives 7, 7 and 6.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; //spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

}
