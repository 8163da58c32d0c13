/*
 * Plays a fly-to effect. A copy of an icon appears over the source view and, over 800 ms, shrinks
 * to nothing while sliding toward the target view. startFly adds a transparent full-window layer
 * to the activity's decor view, places an ImageView in it at the source's window coordinates, and
 * runs a scale and a translate animation together. When the set ends, the icon is hidden and the
 * layer is removed on a later message-loop pass. Each call creates and removes its own layer.
 */
package com.calmetra.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlyAnimator {
    //hotfixRedirected
    public static ChangeQuickRedirect changeQuickRedirect;

    private View sourceView;
    private View targetView;
    private Activity activity;
    private Drawable icon;
    /**
     * Layer of the latest startFly call. The end listener uses its own captured copy, so a second
     * call that reassigns this field does not change which layer gets removed.
     */
    private ViewGroup animContainer;

    /**
     * Only stores references; window positions are read when startFly runs, not here.
     */
    public FlyAnimator(Activity activity, View sourceView, View targetView, Drawable icon) {
        this.sourceView = sourceView;
        this.targetView = targetView;
        this.activity = activity;
        this.icon = icon;
    }

    private ViewGroup createOverlay(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 499, new Class[0], ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 499, new Class[0], ViewGroup.class);
        }
        // The decor view is the window's top-level view, so a layer added here covers the whole
        // activity, toolbar included.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup anim_mask_layout = new LinearLayout(activity);
        anim_mask_layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The id is fixed, so every layer created by this class shares it.
        anim_mask_layout.setId(Integer.MAX_VALUE);
        // Transparent, so only the flying icon shows over the screen.
        anim_mask_layout.setBackgroundResource(android.R.color.transparent);
        // The layer stays in the window until someone removes it; startFly does so in
        // onAnimationEnd.
        decor.addView(anim_mask_layout);
        return anim_mask_layout;
    }

    /**
     * @param animLayout 执行动画的覆盖层
     * @param view       执行者
     * @param windowPos  起点在窗口中的位置
     */
    private View placeView(ViewGroup animLayout, View view, int[] windowPos) {
        if (PatchProxy.isSupport(new Object[]{animLayout, view, windowPos}, this, changeQuickRedirect, false, 500, new Class[]{ViewGroup.class, View.class, int[].class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{animLayout, view, windowPos}, this, changeQuickRedirect, false, 500, new Class[]{ViewGroup.class, View.class, int[].class}, View.class);
        }
        int x = windowPos[0];
        int y = windowPos[1];
        // The icon box is a fixed 150 dp square, whatever the size of the icon or the source view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(150f), AppUtils.dpToPx(150f));
        // Margins inside the LinearLayout place the icon. Window coordinates work directly because
        // the layer starts at the window origin. Example: a source at (100, 400) gives a left
        // margin of 120 and a top margin of 400.
        layoutParams.leftMargin = x + 20;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    public void startFly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 501, new Class[0], Void.TYPE);
            return;
        }
        // Scales from full size to zero around the view's own centre (pivot 0.5, 0.5 relative to
        // itself).
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // FillAfter keeps the final zero-size frame after the 800 ms run, so the icon does not
        // snap back before the listener hides it.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setDuration(800);

        // Window coordinates of the source view's top-left corner.
        int[] sourceXY = new int[2];
        sourceView.getLocationInWindow(sourceXY);
        final ImageView flyView = new ImageView(activity);
        flyView.setBackgroundDrawable(icon);

        animContainer = null;
        animContainer = this.createOverlay();
        final ViewGroup overlay = animContainer;
        // placeView sets the params after the icon is added; setLayoutParams requests a new
        // layout, so the margins still take effect.
        animContainer.addView(flyView);
        View view = placeView(animContainer, flyView, sourceXY);

        int[] targetXY = new int[2];
        targetView.getLocationInWindow(targetXY);

        // Pixel deltas from the placed position toward the target's top-left corner, less 150 on
        // each axis. Example: source (100, 400) and target (600, 100) give an x delta of
        // 600-100-150 = 350 and a y delta of 100-400-150 = -450.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0,
                targetXY[0] - sourceXY[0] - 150,
                0,
                targetXY[1] - sourceXY[1] - 150);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(800);

        // false means each child keeps its own interpolator; both children start at time zero and
        // run for 800 ms.
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(scaleAnimation);
        animSet.addAnimation(translateAnimation);

        view.startAnimation(animSet);

        // Attaching the listener just after startAnimation still works, because the animation only
        // begins on the next drawing pass.
        animSet.setAnimationListener(new Animation.AnimationListener() {
            //hotfixRedirected
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 497, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 497, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // Forces the icon visible when the set begins.
                flyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 498, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 498, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // GONE stops drawing the icon once both animations have finished. Its overlay
                // leaves the window after the drawing pass that ended them.
                flyView.setVisibility(View.GONE);
                overlay.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) activity.getWindow().getDecorView()).removeView(overlay);
                    }
                });
            }
        });
    }
}
