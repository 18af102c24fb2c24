/*
 * Shows a loading indicator: a ViewGroup with a fixed background drawable and one MyLoading child,
 * drawn as an 80 px square centred in whatever size the parent measures. onMeasure works out the
 * child's offset and onLayout places the child there, so layout depends on measurement having run
 * first.
 */
package com.privomex.framework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.privomex.framework.R;

/**
 * @类功能描述:手机进度条
 */
public class Loading extends ViewGroup {

	private Context context;
	private MyLoading myLoading;
	/**
	 * Child offset computed in onMeasure, and the child's side length in pixels.
	 */
	private int left = 0, top = 0, radiu = 80;

	public Loading(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		myLoading = new MyLoading(context);
		Drawable drawable = context.getResources().getDrawable(R.drawable.loding_bg);
		this.setBackground(drawable);
		addView(myLoading);
	}

	public Loading(Context context) {
		super(context);
		this.context = context;
		myLoading = new MyLoading(context);
		Drawable drawable = context.getResources().getDrawable(R.drawable.loding_bg);
		this.setBackground(drawable);
		addView(myLoading);
	}

	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
		myLoading = new MyLoading(context);
		Drawable drawable = context.getResources().getDrawable(R.drawable.loding_bg);
		this.setBackground(drawable);
		addView(myLoading);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		LayoutParams layoutParams = myLoading.getLayoutParams();
		myLoading.layout(left, top, left + radiu, top + radiu);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		LayoutParams layoutParams = myLoading.getLayoutParams();
		layoutParams.width = radiu;
		layoutParams.height = radiu;
		// Centres the square: for a 400 by 300 spec, left is 160 and top is 110, so the child
		// spans 160–240 across and 110–190 down.
		left = (widthSize - radiu) / 2;
		top = (heightSize - radiu) / 2;
	}

}
