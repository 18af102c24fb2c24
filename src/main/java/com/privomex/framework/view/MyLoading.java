/*
 * Draws a white 270-degree arc and rotates it by advancing the start angle on each draw. Every
 * onDraw schedules the next redraw, so the animation keeps running while the view is drawn and
 * stops when it is not.
 */
package com.privomex.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 转动的圆弧：每帧前进30度，约每80毫秒重绘一次，只在被绘制（可见）时转动
 */
public class MyLoading extends View {
	private static final int FRAME_DELAY = 80;
	private Paint paint;
	private RectF rect = new RectF();
	/**
	 * Advances 30 degrees per frame, so one full turn takes 12 frames, about 960 ms.
	 */
	private int startAngle = 0;

	public MyLoading(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(getWidth(), getHeight());
		// The stroke is a tenth of the size, e.g. 8 px for the 80 px spinner that Loading lays out.
		float stroke = size / 10f;
		paint.setStrokeWidth(stroke);
		// Insetting by half the stroke keeps the full stroke width inside the view and centres the
		// square in a non-square view.
		float left = (getWidth() - size) / 2f + stroke / 2;
		float top = (getHeight() - size) / 2f + stroke / 2;
		rect.set(left, top, left + size - stroke, top + size - stroke);
		// The angle is measured clockwise from 3 o'clock; a 270-degree sweep leaves a quarter gap.
		canvas.drawArc(rect, startAngle, 270, false, paint);
		startAngle = (startAngle + 30) % 360;
		// Schedules the next frame and can be called from any thread.
		postInvalidateDelayed(FRAME_DELAY);
	}
}
