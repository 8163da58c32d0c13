/*
 * Shows an image carousel on a Gallery, with page indicator dots and timed auto-advance. setup
 * stores the URLs and indicator settings, builds one ImageView per URL, attaches the adapter,
 * jumps to a middle position aligned to the first image, draws the indicators and starts the
 * timer. Adapter positions are reduced modulo the image count, and onItemSelected moves the
 * selected dot from lastIndex to the new index. Touch pauses auto-scroll until the finger lifts or
 * the gesture is cancelled, and detaching stops the timer while re-attaching restarts it once
 * images exist.
 */
package com.calmetra.view.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetra.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PagerGalleryView extends Gallery implements View.OnTouchListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {

    private Context context;

    List<ImageView> images;

    private String[] imageUrls;

    private int currentIndex = 0;

    private int lastIndex = 0;

    private LinearLayout indicatorContainer;

    private OnPageClickListener listener;

    private int normalIndicatorRes;

    private int selectedIndicatorRes;

    private int interval;

    private Timer timer;

    public PagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerGalleryView(Context context) {
        super(context);
    }

    public PagerGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("HandlerLeak")
	Handler autoScrollHandler = new AutoScrollHandler(this);

    /**
     * Counts as a right swipe only when the finger ends more than 50 pixels to the right of where
     * it started.
     */
    private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX() + 50;
    }

    /**
     * Builds one full-size image view per URL and starts loading each image through ImageLoader.
     */
    private void createImageViews() {
        images = new ArrayList<ImageView>();

        int page = imageUrls.length;
        for (int i = 0; i < page; i++) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));

            if (imageUrls != null)
                ImageLoader.getInstance(context).displayFullImage(imageUrls[i], img, false, true);

            images.add(img);
        }
    }

    private void updateIndicators() {
        // With fewer than two images, the dots are removed and the container is collapsed to zero
        // height.
        if (indicatorContainer != null && images.size() < 2) {
            indicatorContainer.removeAllViews();
            indicatorContainer.getLayoutParams().height = 0;
            return;
        }

        if (indicatorContainer != null) {
            indicatorContainer.removeAllViews();

            // Dot margins are 20% of the container height, so a 50 pixel tall container gives 10
            // pixel side margins; the dot width and height come from integer resources referenced
            // by id.
            int margin = (int) (indicatorContainer.getLayoutParams().height * 0.2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) context.getResources().getInteger(2131296256),
                    (int) context.getResources().getInteger(2131296257));
            params.setMargins(margin, 0, margin, 0);

            for (int i = 0; i < images.size(); i++) {
                View view = new View(context);
                view.setLayoutParams(params);
                view.setBackgroundResource(normalIndicatorRes);
                indicatorContainer.addView(view);
            }
            // Resets lastIndex to match the dot marked selected here, so the next selection clears
            // the right dot.
            lastIndex = 0;
            indicatorContainer.getChildAt(0).setBackgroundResource(selectedIndicatorRes);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Turns any fling into a single D-pad step, so the gallery moves one page instead of
        // gliding freely; a right swipe goes to the previous page.
        onKeyDown(isSwipeRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    public void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets startAutoScroll create a new timer later, since a cancelled
            // Timer cannot be scheduled again.
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after setup has built the images.
        if (images != null)
            startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void setup(Context context,
                             String[] imageUrls,
                             int interval,
                             LinearLayout indicatorContainer,
                             int selectedIndicatorRes,
                             int normalIndicatorRes)
    {
        this.context = context;

        this.imageUrls = imageUrls;
        this.interval = interval;

        this.indicatorContainer = indicatorContainer;
        this.selectedIndicatorRes = selectedIndicatorRes;
        this.normalIndicatorRes = normalIndicatorRes;

        createImageViews();
        setAdapter(new PagerGalleryAdapter(this));
        setOnItemClickListener(this);
        setOnTouchListener(this);
        setOnItemSelectedListener(this);
        setSoundEffectsEnabled(false);
        setAnimationDuration(700);
        setUnselectedAlpha(1.0f);
        setSpacing(0);
        // let mid gallery be selected to provide long swipe
        if (images.size() > 0)
            setSelection(((this.getCount() / 2) / images.size()) * images.size());
        setFocusableInTouchMode(true);
        updateIndicators();
        // after selected. let autoscroll start.
        startAutoScroll();
    }

    public void setPageListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    public void startAutoScroll() {
        // Starts only when no timer is running, there is more than one image and the interval is
        // positive; the first tick comes after one interval and then repeats at that interval.
        if (timer == null && images.size() > 1 && interval > 0) {
            timer = new Timer();
            timer.schedule(new AutoScrollTask(this), interval, interval);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null)
            listener.onPageClick(currentIndex);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the adapter position to an image, for example position 49 with 3 images gives image
        // 1, then moves the selected dot there.
        currentIndex = position % images.size();
        if (indicatorContainer != null && images.size() > 1) {
            indicatorContainer.getChildAt(lastIndex).setBackgroundResource(normalIndicatorRes);
            indicatorContainer.getChildAt(currentIndex).setBackgroundResource(selectedIndicatorRes);
            lastIndex = currentIndex;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch other than lift or cancel pauses auto-scroll; returning false lets the gallery
        // still handle the touch.
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
        return false;
    }
}
