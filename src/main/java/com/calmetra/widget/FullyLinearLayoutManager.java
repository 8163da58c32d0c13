/*
 * Linear layout manager that, unless both measure specs are EXACTLY, sizes the RecyclerView
 * itself. It measures items one by one and sums their sizes along the orientation, clamped to the
 * available size. measureChild borrows each item view from the recycler, forces its decoration
 * insets to be recomputed through setInsetsDirty, measures it, writes its size into the shared
 * measuredSize array, and recycles it; onMeasure adds those values up. applyDefaultSize seeds the
 * array before any measurement, and setOrientation resets it. When built with a RecyclerView whose
 * over-scroll mode is OVER_SCROLL_IF_CONTENT_SCROLLS, each pass also turns over-scroll off while
 * the content fits.
 */
package com.calmetra.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final RecyclerView recyclerView;
    /**
     * Width and height of the last measured item, reused across items and across passes, so a
     * position that is not re-measured contributes the previous values again.
     */
    private final int[] measuredSize = new int[2];
    /**
     * Size along the orientation used to seed measuredSize before any item has been measured.
     */
    private int defaultSize = 100;
    /**
     * Mode read from the RecyclerView at construction. It stays fixed, so the switching at the end
     * of onMeasure repeats on every pass even after the view's own mode has changed.
     */
    private int overScrollMode = RecyclerView.OVER_SCROLL_ALWAYS;
    private final Rect decorationRect = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // With no RecyclerView, the over-scroll adjustment in onMeasure is skipped.
        recyclerView = null;
    }

    /**
     * @param orientation   {@link LinearLayoutManager#VERTICAL}, {@link LinearLayoutManager#HORIZONTAL}
     * @param reverseLayout true/false
     * @see LinearLayoutManager#setOrientation(int)
     * @see LinearLayoutManager#setReverseLayout(boolean)
     */
    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public static int unspecifiedMeasureSpec() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1399, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1399, new Class[0], Integer.TYPE)).intValue();
        }
        // Size 0 with UNSPECIFIED is passed for the dimension along the orientation, so each item
        // takes its own size there.
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (PatchProxy.isSupport(new Object[]{recycler, state, new Integer(widthSpec), new Integer(heightSpec)}, this, changeQuickRedirect, false, 1400, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recycler, state, new Integer(widthSpec), new Integer(heightSpec)}, this, changeQuickRedirect, false, 1400, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean hasWidth = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean hasHeight = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
        boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;
        int unspecified = unspecifiedMeasureSpec();
        // With both sizes fixed there is nothing to compute, so the normal LinearLayoutManager
        // measurement runs.
        if (exactWidth && exactHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        boolean vertical = getOrientation() == LinearLayoutManager.VERTICAL;
        applyDefaultSize(widthSize, heightSize, vertical);
        int width = 0;
        int height = 0;
        recycler.clear();
        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();
        // Example, vertical, width EXACTLY 1080, height AT_MOST 1500, items 400 tall: the sums run
        // 400, 800, 1200, 1600, and the loop stops at the fourth item because 1600 >= 1500. Width
        // comes from item 0.
        for (int i = 0; i < adapterItemCount; i++) {
            if (vertical) {
                if (!measureDisabled) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, widthSize, unspecified, measuredSize);
                    } else {
                        skipPosition(i);
                    }
                }
                height += measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
                if (hasHeight && height >= heightSize) {
                    break;
                }
            } else {
                if (!measureDisabled) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, unspecified, heightSize, measuredSize);
                    } else {
                        skipPosition(i);
                    }
                }
                width += measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
                if (hasWidth && width >= widthSize) {
                    break;
                }
            }
        }
        // Continuing the example, width becomes 1080 and height becomes min(1600 + vertical
        // padding, 1500) = 1500. With only three items, height would be 1200 plus padding.
        if (exactWidth) {
            width = widthSize;
        } else {
            width += getPaddingLeft() + getPaddingRight();
            if (hasWidth) {
                width = Math.min(width, widthSize);
            }
        }
        if (exactHeight) {
            height = heightSize;
        } else {
            height += getPaddingTop() + getPaddingBottom();
            if (hasHeight) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
        if (recyclerView != null && overScrollMode == RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            // Content fits when it is shorter than the limit along the orientation, or when no
            // limit was given; over-scroll is then NEVER, otherwise ALWAYS.
            boolean fit = vertical && (!hasHeight || height < heightSize)
                    || !vertical && (!hasWidth || width < widthSize);
            ViewCompat.setOverScrollMode(recyclerView, fit ? ViewCompat.OVER_SCROLL_NEVER : ViewCompat.OVER_SCROLL_ALWAYS);
        }
    }

    private void skipPosition(int position) {
    }

    /**
     * Acts only while both entries are zero, that is, before the first measurement or after an
     * orientation change. It uses defaultSize along the orientation and the given size across it.
     */
    private void applyDefaultSize(int widthSize, int heightSize, boolean vertical) {
        if (measuredSize[0] != 0 || measuredSize[1] != 0) {
            return;
        }
        if (vertical) {
            measuredSize[0] = widthSize;
            measuredSize[1] = defaultSize;
        } else {
            measuredSize[0] = defaultSize;
            measuredSize[1] = heightSize;
        }
    }

    @Override
    public void setOrientation(int orientation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 1401, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 1401, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Clears measuredSize only when the orientation really changes, so applyDefaultSize
        // reseeds it for the new direction.
        if (measuredSize != null && getOrientation() != orientation) {
            measuredSize[0] = 0;
            measuredSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    private boolean measureDisabled = false;

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        if (PatchProxy.isSupport(new Object[]{recycler, new Integer(position), new Integer(widthSpec), new Integer(heightSpec), measuredDimension}, this, changeQuickRedirect, false, 1404, new Class[]{RecyclerView.Recycler.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recycler, new Integer(position), new Integer(widthSpec), new Integer(heightSpec), measuredDimension}, this, changeQuickRedirect, false, 1404, new Class[]{RecyclerView.Recycler.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE);
            return;
        }
        final View view;
        try {
            // A position the recycler cannot supply leaves measuredDimension unchanged, so
            // onMeasure adds the previous size again.
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        //-- ItemDecoration 偏移量 计算
        setInsetsDirty(p);
        // The insets were just marked dirty, so they are recomputed here rather than taken from a
        // cached value; the getters below read them.
        calculateItemDecorationsForChild(view, decorationRect);
        final int widthUsed = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
        final int heightUsed = getTopDecorationHeight(view) + getBottomDecorationHeight(view);
        // Parent padding, item margins and decoration insets all count as space already used when
        // the item's spec is derived.
        final int childWidthSpecWithDecoration = RecyclerView.LayoutManager.getChildMeasureSpec(
                widthSpec,
                getPaddingLeft() + getPaddingRight() +
                        p.leftMargin + p.rightMargin + widthUsed,
                p.width,
                canScrollHorizontally());
        final int childHeightSpecWithDecoration = RecyclerView.LayoutManager.getChildMeasureSpec(
                heightSpec,
                getPaddingTop() + getPaddingBottom() +
                        p.topMargin + p.bottomMargin + heightUsed,
                p.height,
                canScrollVertically());
        //-- 最终尺寸
        view.measure(childWidthSpecWithDecoration, childHeightSpecWithDecoration);
        // The recorded sizes include decorations and margins, so the sums in onMeasure cover the
        // full space each item takes.
        measuredDimension[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
        measuredDimension[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
        // Marking the insets dirty again after measuring makes the real layout pass recompute them
        // instead of reusing these.
        setInsetsDirty(p);
        recycler.recycleView(view);
    }

    /**
     * Static, so one reflection failure switches it off for every instance for the rest of the
     * process.
     */
    private static boolean useInsetsReflection = true;
    private static Field insetsDirtyField = null;

    private static void setInsetsDirty(RecyclerView.LayoutParams p) {
        if (PatchProxy.isSupport(new Object[]{p}, null, changeQuickRedirect, true, 1405, new Class[]{RecyclerView.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{p}, null, changeQuickRedirect, true, 1405, new Class[]{RecyclerView.LayoutParams.class}, Void.TYPE);
            return;
        }
        // The private mInsetsDirty field of RecyclerView.LayoutParams is looked up once, cached in
        // insetsDirtyField and set to true. If the field is missing or inaccessible, reflection is
        // turned off and later calls return at once.
        if (!useInsetsReflection) return;
        try {
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(p, true);
        } catch (NoSuchFieldException e) {
            disableInsetsReflection();
        } catch (IllegalAccessException e) {
            disableInsetsReflection();
        }
    }

    private static void disableInsetsReflection() {
        useInsetsReflection = false;
    }
}
