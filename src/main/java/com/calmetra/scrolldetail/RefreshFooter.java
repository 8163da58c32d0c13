/*
 * A footer view for the tkrefreshlayout bottom area that shows one line of text, switching between
 * a pull hint and a release hint as the user drags up. The constructors chain to the
 * three-argument one, which inflates the shared header/footer layout, shows its footer section and
 * keeps the TextView; the pull callbacks then only change that text, and reset returns it to the
 * pull hint. initView, the pull callbacks and reset first check PatchProxy and run a patch from
 * changeQuickRedirect instead when one is installed.
 */
package com.calmetra.scrolldetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.lcodecore.tkrefreshlayout.IBottomView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshFooter extends FrameLayout implements IBottomView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String pullHint = "上滑逛下一个";
    private String releaseHint = "释放逛下一个";
    /**
     * Assigned only in initView, which every constructor reaches through chaining, so the
     * callbacks can use it.
     */
    private TextView footerText;

    public RefreshFooter(Context context) {
        this(context, null);
    }

    public RefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 408, new Class[0], Void.TYPE);
            return;
        }
        // Inflating with a null parent means the XML root's layout attributes are not turned into
        // params; addView then gives the view this FrameLayout's default params.
        View view = View.inflate(getContext(), R.layout.custom_recycler_view_header_or_footer_layout, null);
        LinearLayout mFooterView = (LinearLayout) view
                .findViewById(R.id.custom_recycler_view_footer);
        footerText = (TextView) view.findViewById(R.id.custom_recycler_view_footer_tv);
        // The layout is shared with RefreshHeader, so only the footer section is made visible
        // here; the header section keeps whatever visibility the XML gives it.
        mFooterView.setVisibility(VISIBLE);
        addView(view);
    }

    @Override
    public View getView() {
        // The bottom view handed to the refresh layout is this FrameLayout itself, which already
        // holds the inflated content.
        return this;
    }

    /**
     * No finishing work: when the load ends the text stays as it is until reset.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onPullingUp(float overScrollTopY, float maxHeadHeight, float finalHeight) {
        if (PatchProxy.isSupport(new Object[]{new Float(overScrollTopY), new Float(maxHeadHeight), new Float(finalHeight)}, this, changeQuickRedirect, false, 409, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(overScrollTopY), new Float(maxHeadHeight), new Float(finalHeight)}, this, changeQuickRedirect, false, 409, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Both checks use -1 as the threshold: above it shows pullHint, below it releaseHint, and
        // exactly -1 leaves the current text. Example: -0.5 gives the pull hint and -20 the
        // release hint.
        if (overScrollTopY > -1) {
            footerText.setText(pullHint);
        }
        if (overScrollTopY < -1) {
            footerText.setText(releaseHint);
        }
    }

    @Override
    public void onPullReleasing(float overScrollBottomY, float maxBottomHeight, float finalHeight) {
        if (PatchProxy.isSupport(new Object[]{new Float(overScrollBottomY), new Float(maxBottomHeight), new Float(finalHeight)}, this, changeQuickRedirect, false, 410, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(overScrollBottomY), new Float(maxBottomHeight), new Float(finalHeight)}, this, changeQuickRedirect, false, 410, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // While releasing, only values above -1 switch back to the pull hint; lower values keep
        // whatever text is showing.
        if (overScrollBottomY > -1) {
            footerText.setText(pullHint);
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 411, new Class[0], Void.TYPE);
        } else {
            // Puts the pull hint back so the next drag starts from it; when a patch handles reset
            // the text is left to the patch.
            footerText.setText(pullHint);
        }
    }

    @Override
    public void startAnim(float magicHeadHeight, float maxHeadHeight) {

    }
}
