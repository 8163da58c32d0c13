/*
 * Turns a touch gesture into a digit string. onSizeChanged places the nine centres and the hit
 * radius, onTouchEvent adds each point the finger enters to selected, and onDraw paints the links,
 * the line to the finger and the circles. ACTION_DOWN starts a gesture by clearing the last one,
 * ACTION_UP reports it once, and reset or ACTION_CANCEL drop it unreported.
 */
package com.calmetra.view.lockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格：九个点排成 3 x 3 的正方形，手指划过的点按顺序连起来；抬起手指时把手势
 * (经过的点的编号 1-9，按经过的顺序，如 "1235") 交给回调。
 */
public class LocusPassWordView extends View {

	/** 画完一次手势时调用 */
	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index i lies in row i / 3 and column i % 3.
	 */
	private final float[] centerX = new float[9];
	private final float[] centerY = new float[9];
	// 已经连上的点（0-8），按连上的顺序
	private final List<Integer> selected = new ArrayList<Integer>();
	private float radius;
	private float touchX, touchY;
	private boolean drawing;
	private OnCompleteListener callback;

	public LocusPassWordView(Context context) {
		this(context, null);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0xFFFF6602);
		linePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setCallback(OnCompleteListener callback) {
		this.callback = callback;
	}

	/** 清除已画的手势，可以重新画 */
	public void reset() {
		selected.clear();
		drawing = false;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid is a square on the shorter side, centred in the view: 900 by 1200 gives cell
		// 300, left 0 and top 150, so index 4 sits at (450, 600) with radius 90.
		float cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2, top = (h - cell * 3) / 2;
		for (int i = 0; i < 9; i++) {
			centerX[i] = left + (i % 3 + 0.5f) * cell;
			centerY[i] = top + (i / 3 + 0.5f) * cell;
		}
		// At 0.3 of a cell, neighbouring circles are 0.4 cells apart, so a touch lies in at most
		// one circle.
		radius = cell * 0.3f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selected.clear();
			drawing = true;
			addPointAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				addPointAt(touchX, touchY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (drawing) {
				// The lifting position is tested too, so a point reached only by the last event
				// still counts.
				addPointAt(touchX, touchY);
				drawing = false;
				// A gesture that entered no point is not reported; selected indices 6, 4, 2 give
				// 753.
				if (!selected.isEmpty() && callback != null) {
					StringBuilder password = new StringBuilder();
					for (int index : selected) {
						password.append(index + 1);
					}
					callback.onComplete(password.toString());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			reset();
			break;
		default:
			break;
		}
		invalidate();
		// Returning true keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

	// 手指落在某个还没连上的点的圆内时连上它
	private void addPointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX[i], dy = y - centerY[i];
			// Squared distances spare a square root. Already selected points are skipped, so a
			// pattern holds each digit at most once and has at most nine digits.
			if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
				selected.add(i);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 1; i < selected.size(); i++) {
			int from = selected.get(i - 1), to = selected.get(i);
			canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], linePaint);
		}
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX[last], centerY[last], touchX, touchY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			pointPaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			pointPaint.setStrokeWidth(3);
			pointPaint.setColor(on ? 0xFFFF6602 : 0xFFC8C8C8);
			canvas.drawCircle(centerX[i], centerY[i], radius, pointPaint);
		}
	}
}
