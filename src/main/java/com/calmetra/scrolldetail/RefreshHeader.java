/*
 * The header counterpart of RefreshFooter: a top view for tkrefreshlayout that shows a pull hint
 * or a release hint while the user drags down. Construction chains to the three-argument
 * constructor, which inflates the shared header/footer layout, shows its header section and keeps
 * its TextView; the pulling callbacks change that text using 1 as the threshold, reset restores
 * the pull hint, and onFinish ends at once by calling the listener back. initView, reset and those
 * callbacks ask PatchProxy first and hand off to a patch in changeQuickRedirect when one is
 * installed.
 */
package com.calmetra.scrolldetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshHeader extends FrameLayout implements IHeaderView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String pullHint = "下滑逛上一个";
    private String releaseHint = "释放逛上一个";
    /**
     * Assigned only in initView, which every constructor reaches through chaining.
     */
    private TextView headerText;

    public RefreshHeader(Context context) {
        this(context, null);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 412, new Class[0], Void.TYPE);
            return;
        }
        // Inflated with a null parent and then attached by addView, so the XML root's layout
        // attributes are not applied as params.
        View view = View.inflate(getContext(), R.layout.custom_recycler_view_header_or_footer_layout, null);
        LinearLayout mHeaderView = (LinearLayout) view
                .findViewById(R.id.custom_recycler_view_header);
        headerText = (TextView) view.findViewById(R.id.custom_recycler_view_header_tv);
        // Only the header section of the shared layout is made visible; the footer section keeps
        // the visibility set in the XML.
        mHeaderView.setVisibility(VISIBLE);
        addView(view);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reset() {

        // When a patch handles reset the text is left to it; otherwise it goes back to pullHint.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 416, new Class[0], Void.TYPE);
        } else {
            headerText.setText(pullHint);
        }
    }

    @Override
    public void startAnim(float magicHeadHeight, float maxHeadHeight) {

    }

    @Override
    public void onPullingDown(float overScrollTopY, float maxHeadHeight, float finalHeight) {
        if (PatchProxy.isSupport(new Object[]{new Float(overScrollTopY), new Float(maxHeadHeight), new Float(finalHeight)}, this, changeQuickRedirect, false, 413, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(overScrollTopY), new Float(maxHeadHeight), new Float(finalHeight)}, this, changeQuickRedirect, false, 413, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // The threshold is 1, the mirror of the footer's -1: 0.5 shows the pull hint, 30 the
        // release hint, and exactly 1 changes nothing.
        if (overScrollTopY < 1) {
            headerText.setText(pullHint);
        }
        if (overScrollTopY > 1) {
            headerText.setText(releaseHint);
        }
    }

    @Override
    public void onPullReleasing(float overScrollBottomY, float maxBottomHeight, float finalHeight) {
        if (PatchProxy.isSupport(new Object[]{new Float(overScrollBottomY), new Float(maxBottomHeight), new Float(finalHeight)}, this, changeQuickRedirect, false, 414, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(overScrollBottomY), new Float(maxBottomHeight), new Float(finalHeight)}, this, changeQuickRedirect, false, 414, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // During release only values below 1 restore the pull hint; larger ones keep the current
        // text until reset.
        if (overScrollBottomY < 1) {
            headerText.setText(pullHint);
        }
    }

    @Override
    public void onFinish(OnAnimEndListener animProgressListener) {
        if (PatchProxy.isSupport(new Object[]{animProgressListener}, this, changeQuickRedirect, false, 415, new Class[]{OnAnimEndListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animProgressListener}, this, changeQuickRedirect, false, 415, new Class[]{OnAnimEndListener.class}, Void.TYPE);
            return;
        }
        // No animation runs: onAnimEnd is called at once so the layout can finish straight away,
        // which needs animProgressListener to be non-null.
        animProgressListener.onAnimEnd();
    }
}
