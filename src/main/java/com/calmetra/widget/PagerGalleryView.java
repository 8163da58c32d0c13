/*
 * Runs an image carousel on a Gallery. An init method preloads one ImageView per URL and installs
 * an adapter that repeats them over a huge position range. It then centers the selection on a
 * position that shows image 0 and builds one indicator dot per image. Each selection change maps
 * the Gallery position back to an image index by modulo and moves the highlighted dot. Flings and
 * timer ticks both advance the carousel by simulating D-pad key presses. In auto-play mode a Timer
 * posts to a Handler every intervalMillis, and touches, attach and detach stop or restart that
 * timer. An init method should run before the view is touched, since touch and selection handling
 * read imageViews.
 */
package com.calmetra.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetra.R;
import com.calmetra.tools.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 幻灯片
 */
public class PagerGalleryView extends Gallery implements View.OnTouchListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Hot-patch hook shared by every guarded method here, including those in the inner handler,
     * timer task and adapter. When PatchProxy reports a patch, the method runs it and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 被点击事件
     */
    private ItemClickListener itemClickListener;
    /**
     * 自动切换间隔(毫秒)
     */
    private int intervalMillis;
    /**
     * 定时器
     */
    private Timer autoPlayTimer;
    /**
     * indicator容器
     */
    private LinearLayout indicatorContainer;
    /**
     * Layout params for unselected dots and for the highlighted dot; built in updateIndicators and
     * swapped between dots in onItemSelected.
     */
    LinearLayout.LayoutParams dotParams;
    LinearLayout.LayoutParams selectedDotParams;
    /**
     * 当前图片对象
     */
    private List<ImageView> imageViews;

    /**
     * Context from the init call, used to build image views and dots and to read resources;
     * hostContext is what image loading uses instead.
     */
    private Context context;
    private String[] imageUrls;
    /**
     * currentIndex is the image index of the selection, which is the Gallery position modulo the
     * image count. lastIndex is the dot currently highlighted and is reset to 0 whenever the dots
     * are rebuilt.
     */
    private int currentIndex = 0;
    private int lastIndex = 0;
    /**
     * 被选中的indicator样式
     */
    private int selectedDotBackground;
    /**
     * 未被选中的indicator样式
     */
    private int dotBackground;

    /**
     * 自动播放,重要方法
     */
    @SuppressLint("HandlerLeak")
    private Handler autoPlayHandler = new Handler() {
        // The Handler is created in a field initializer with no Looper argument, so its messages
        // are handled on the thread that constructed the view. That lets the timer's background
        // thread drive view changes.
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1410, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1410, new Class[]{Message.class}, Void.TYPE);
            } else {
                super.handleMessage(msg);
                // Each tick first passes a 1-pixel horizontal distance, with no motion events,
                // through onScroll. It then simulates a right D-pad press, which Gallery handles
                // by moving to the next item, and that change reaches onItemSelected.
                onScroll(null, null, 1, 0);
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
        }
    };

    public PagerGalleryView(Context context) {
        super(context);
        // hostContext is later cast to Activity for image loading, so this view has to be
        // constructed with an Activity context.
        hostContext = context;
    }

    public PagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
    }

    public PagerGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hostContext = context;
    }

    /**
     * @param context
     * @param urlList             图片列表
     * @param time                图片停顿时间
     * @param indicatorContainer  indicator容器
     * @param dotBackgroundFocus  indicator焦点样式
     * @param dotBackgroundBlur           indicator的背景
     */
    public void initAutoPlay(Context context,
                             String[] urlList,
                             int time,
                             LinearLayout indicatorContainer,
                             int dotBackgroundFocus,
                             int dotBackgroundBlur) {
        if (PatchProxy.isSupport(new Object[]{context, urlList, new Integer(time), indicatorContainer, new Integer(dotBackgroundFocus), new Integer(dotBackgroundBlur)}, this, changeQuickRedirect, false, 1413, new Class[]{Context.class, String[].class, Integer.TYPE, LinearLayout.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, urlList, new Integer(time), indicatorContainer, new Integer(dotBackgroundFocus), new Integer(dotBackgroundBlur)}, this, changeQuickRedirect, false, 1413, new Class[]{Context.class, String[].class, Integer.TYPE, LinearLayout.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.context = context;
            this.imageUrls = urlList;
            // A positive interval is what lets startAutoPlay start the timer; initManual never
            // assigns it.
            this.intervalMillis = time;

            this.indicatorContainer = indicatorContainer;
            this.selectedDotBackground = dotBackgroundFocus;
            this.dotBackground = dotBackgroundBlur;

            // Images must be loaded before the adapter is set and before the center position and
            // dots are computed, since all three read imageViews.
            loadImages();           // 预载图像
            this.setAdapter(new ImageAdapter());  // gallery设置适配器
            this.setOnItemClickListener(this);
            this.setOnTouchListener(this);
            this.setOnItemSelectedListener(this);
            this.setSoundEffectsEnabled(false);     // 点击gallery不会有声音

            // 设置无限轮播
            this.setAnimationDuration(700);     // 切换动画时长700ms
            this.setUnselectedAlpha(1);
            this.setSpacing(0);
            // With two or more images the adapter count is Integer.MAX_VALUE. Half of it, rounded
            // down to a multiple of the image count, lies far from both ends and maps to image 0.
            // For 3 images: 2147483647 / 2 = 1073741823, / 3 = 357913941, * 3 = 1073741823, and
            // 1073741823 % 3 = 0. With one image the count is 1 and this gives 0.
            int centerPosition = imageViews.isEmpty() ? 0 : this.getCount() / 2 / imageViews.size() * imageViews.size();
            this.setSelection(centerPosition);
            this.setFocusableInTouchMode(true);
            // false makes the highlighted dot use the wider pager_gallery_enable_width instead of
            // a square shape.
            updateIndicators(false);  // 更新indicator
            // Starts the timer right away; it does nothing with fewer than two images or a
            // non-positive interval.
            startAutoPlay();
        }
    }

    /**
     * 纯手动切换
     *
     * @param context
     * @param urlList
     * @param indicatorContainer
     * @param dotBackgroundFocus
     * @param dotBackgroundBlur
     */
    public void initManual(Context context,
                           String[] urlList,
                           LinearLayout indicatorContainer,
                           int dotBackgroundFocus,
                           int dotBackgroundBlur) {
        if (PatchProxy.isSupport(new Object[]{context, urlList, indicatorContainer, new Integer(dotBackgroundFocus), new Integer(dotBackgroundBlur)}, this, changeQuickRedirect, false, 1414, new Class[]{Context.class, String[].class, LinearLayout.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, urlList, indicatorContainer, new Integer(dotBackgroundFocus), new Integer(dotBackgroundBlur)}, this, changeQuickRedirect, false, 1414, new Class[]{Context.class, String[].class, LinearLayout.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.context = context;
            this.imageUrls = urlList;

            this.indicatorContainer = indicatorContainer;
            this.selectedDotBackground = dotBackgroundFocus;
            this.dotBackground = dotBackgroundBlur;

            // Same setup as initAutoPlay, except that images load through loadDetailImage, the
            // highlighted dot is square and no timer is started here.
            loadImagesPlain();           // 预载图像
            this.setAdapter(new ImageAdapter());  // gallery设置适配器
            this.setOnItemClickListener(this);
            this.setOnTouchListener(this);
            this.setOnItemSelectedListener(this);
            this.setSoundEffectsEnabled(false);     // 点击gallery不会有声音

            // 设置无限轮播
            this.setAnimationDuration(700);     // 切换动画时长700ms
            this.setUnselectedAlpha(1);
            this.setSpacing(0);
            int centerPosition = imageViews.isEmpty() ? 0 : this.getCount() / 2 / imageViews.size() * imageViews.size();
            this.setSelection(centerPosition);
            this.setFocusableInTouchMode(true);
            updateIndicators(true);  // 更新indicator
        }
    }

    /**
     * 预加载方法
     */
    private void loadImages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1415, new Class[0], Void.TYPE);
        } else {
            // Rebuilds the list on each call with one view per URL in array order, so image index
            // i shows imageUrls[i].
            imageViews = new ArrayList<>();
            ImageView image;
            for (int i = 0, size = imageUrls.length; i < size; i++) {
                image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (imageUrls != null) {
                    // The loader receives hostContext cast to Activity, not the context passed to
                    // the init method.
                    ImageLoader.loadBannerImage((Activity) hostContext, imageUrls[i], image);
                }
                imageViews.add(image);
            }
        }
    }

    /**
     * 预加载方法
     */
    private void loadImagesPlain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1416, new Class[0], Void.TYPE);
        } else {
            imageViews = new ArrayList<>();
            ImageView image;
            for (int i = 0, size = imageUrls.length; i < size; i++) {
                image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (imageUrls != null) {
                    // The only difference from loadImages is this call to loadDetailImage.
                    ImageLoader.loadDetailImage((Activity) hostContext, imageUrls[i], image);
                }
                imageViews.add(image);
            }
        }
    }

    /**
     * 更新底部圆点
     */
    private void updateIndicators(boolean isSquare) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSquare ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1417, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSquare ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1417, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (indicatorContainer != null && imageViews.size() < 2) {
            indicatorContainer.removeAllViews();
        } else if (indicatorContainer != null) {
            indicatorContainer.removeAllViews();
            // The dot margin on each side is 20% of the container's layout-params height,
            // truncated: a height of 44 gives 8. The container therefore needs layout params by
            // the time an init method runs.
            int variableWidth = (int) (0.2 * indicatorContainer.getLayoutParams().height);
            dotParams = new LinearLayout.LayoutParams(
                    context.getResources().getInteger(R.integer.pager_gallery_width),
                    context.getResources().getInteger(R.integer.pager_gallery_heigh)
            );
            // Square mode makes the highlighted dot as wide as it is tall; otherwise it takes a
            // separate width. Unselected dots always use pager_gallery_width by
            // pager_gallery_heigh.
            if (isSquare) {
                selectedDotParams = new LinearLayout.LayoutParams(
                        context.getResources().getInteger(R.integer.pager_gallery_heigh), // width
                        context.getResources().getInteger(R.integer.pager_gallery_heigh)
                );
            } else {
                selectedDotParams = new LinearLayout.LayoutParams(
                        context.getResources().getInteger(R.integer.pager_gallery_enable_width), // width
                        context.getResources().getInteger(R.integer.pager_gallery_heigh)
                );
            }
            dotParams.setMargins(variableWidth, 0, variableWidth, 0);
            selectedDotParams.setMargins(variableWidth, 0, variableWidth, 0);
            for (int i = 0; i < imageViews.size(); i++) {
                View dot = new View(context);     // 小圆点以view形式存在
                // Dot 0 starts at the highlighted size to match the centered selection, which
                // shows image 0.
                if (i == 0) {
                    dot.setLayoutParams(selectedDotParams);
                } else {
                    dot.setLayoutParams(dotParams);
                }
                dot.setBackgroundResource(dotBackground);           // 默认背景色
                indicatorContainer.addView(dot);
            }
            // 设置第一个圆点背景色
            lastIndex = 0;
            // Replaces the default background just given to dot 0. lastIndex has to be 0 so that
            // the next selection change restores this dot.
            indicatorContainer.getChildAt(0).setBackgroundResource(selectedDotBackground);
        }
    }

    /**
     * 滑动时触发
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 1418, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 1418, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int kEvent;
        // Only the start and end points are compared, not the velocity, so each fling moves
        // exactly one item.
        if (isSwipeRight(e1, e2)) // 向右滑动
        {
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        } else        // 向左滑动
        {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // A rightward swipe goes to the previous item and any other fling goes to the next. The
        // base fling is never called, and returning true marks the event as consumed.
        onKeyDown(kEvent, null);
        return true;
    }

    /**
     * 判断是否由左向右滑动
     */
    private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
        if (PatchProxy.isSupport(new Object[]{e1, e2}, this, changeQuickRedirect, false, 1419, new Class[]{MotionEvent.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2}, this, changeQuickRedirect, false, 1419, new Class[]{MotionEvent.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // 增加 水平方向的滑动距离判定
        if (e2.getX() > (e1.getX() + 50)) {
            // The finger must end more than 50 pixels right of where it started. From x 100,
            // ending at 160 counts (160 > 150) but ending at 140 does not, so short rightward,
            // leftward and vertical flings all count as not right.
            return true;
        }
        return false;
    }

    /**
     * 移动中触发
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, 1420, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, 1420, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Delegates unchanged to Gallery; the auto-play handler also reaches the base scroll
        // through this method.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * 点击屏幕时触发
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 1421, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 1421, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Any touch action other than lift or cancel pauses auto-play, and lift or cancel restarts
        // it, so slides do not advance while a finger is down.
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
        // Returning false leaves the event to Gallery, so dragging, flinging and item clicks still
        // work.
        return false;
    }

    /**
     * 选择项时触发
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1422, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1422, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            // Example with 3 images: position 1073741824 gives image index 1.
            currentIndex = position % imageViews.size();
            // The guard matches updateIndicators, which builds dots only for two or more images,
            // so both child indices exist here.
            if (indicatorContainer != null && imageViews.size() > 1) {
                indicatorContainer.getChildAt(lastIndex).setBackgroundResource(dotBackground);
                indicatorContainer.getChildAt(currentIndex).setBackgroundResource(selectedDotBackground);
                indicatorContainer.getChildAt(lastIndex).setLayoutParams(dotParams);
                indicatorContainer.getChildAt(currentIndex).setLayoutParams(selectedDotParams);
                lastIndex = currentIndex;
            }
        }
    }

    /**
     * 没有选择项
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * 项目中某一项被点击时触发
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1423, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1423, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (itemClickListener != null) {
            // Reports the image index from the last selection, not the clicked Gallery position.
            itemClickListener.onItemClick(currentIndex);

        }
    }

    /**
     * 设置点击监听器
     */
    public void setMyOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 自定义监听接口
     */
    public interface ItemClickListener {
        /**
         * Receives an image index from 0 to the number of URLs minus one.
         */
        void onItemClick(int position);
    }

    /**
     * 关闭timer
     */
    public void stopAutoPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1424, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1424, new Class[0], Void.TYPE);
        } else if (autoPlayTimer != null) {
            // Clearing the reference is what lets startAutoPlay create a new timer, since a
            // cancelled Timer cannot schedule again.
            autoPlayTimer.cancel();
            autoPlayTimer = null;
        }
    }

    /**
     * 开启timer
     */
    public void startAutoPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1425, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1425, new Class[0], Void.TYPE);
        } else if (autoPlayTimer == null && imageViews.size() > 1 && intervalMillis > 0) {
            // A fresh Timer is created on each start; the first tick comes after one interval,
            // then one per interval.
            autoPlayTimer = new Timer();
            autoPlayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1409, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1409, new Class[0], Void.TYPE);
                    } else {
                        // The task runs on the timer's own thread, so it only posts a message and
                        // leaves the view change to the handler's thread.
                        autoPlayHandler.sendMessage(autoPlayHandler.obtainMessage(1));
                    }
                }
            }, intervalMillis, intervalMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // imageViews is null until an init method runs, and startAutoPlay reads its size; after
        // init, reattaching resumes auto-play.
        if (imageViews != null) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so that no ticks are posted while the view is detached.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * 轮播图适配器
     */
    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Two or more images get a practically endless count so the carousel can loop. Zero or
            // one image gives the exact count, so a single image does not scroll.
            return  PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1411, new Class[0], Integer.TYPE)? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1411, new Class[0], Integer.TYPE)).intValue():imageViews.size() < 2 ? imageViews.size() : Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed as data; getView supplies the views directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1412, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1412, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // Positions map to images by modulo, and the same preloaded ImageView instance is
            // returned for every matching position; convertView is ignored.
            return imageViews.get(position % imageViews.size());
        }
    }

    private Context hostContext;
}
