/*
 * Builds a fragment title bar as one RelativeLayout child. The bar's height comes from the screen
 * width, and its background and text colours come from the hosting BaseActivity. The constructor
 * runs initView, which centres a title TextView and puts an empty RelativeLayout slot on each side
 * of it. The setLeftCustomView and setRightCustomView overloads fill those slots with one text or
 * image child each and reuse that child on later calls. initViewById instead replaces everything
 * with a bar holding the layout set through setOwnTitleLayoutId, so that setter has to be called
 * first.
 */
package com.privomex.framework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privomex.framework.base.BaseActivity;
import com.privomex.framework.utils.DpUtil;

/**
 * @类名:FragmentTitleLayout
 * @类功能描述:配合fragment生命周期所使用的标题栏
 */
public class FragmentTitleLayout extends LinearLayout {

	/**
	 * Fixed ids for the bar, the title and the single child of each side slot; the side setters
	 * look their child up by LEFT_ID or RIGHT_ID, and the side slots are placed relative to
	 * TITLEID.
	 */
	public static final int TITLE_ID = 100001;
	public static final int TITLEID = 100002;
	public static final int LEFT_ID = 100003;
	public static final int RIGHT_ID = 100004;
	/**
	 * Layout resource inflated by initViewById; it stays 0 until setOwnTitleLayoutId is called.
	 */
	private int OwnTitleLayoutId = 0;

	private BaseActivity activity;
	private TextView title;
	/**
	 * Side margins in dp, converted with DpUtil.Dp2Px in initView; being static, they are shared
	 * by every instance.
	 */
	private static int leftMargin = 10;
	private static int RightMargin = 10;

	/**
	 * Left slot created in initView; the left setters add or reuse the child with LEFT_ID inside
	 * it, and RightCustomView does the same with RIGHT_ID.
	 */
	private View LeftCustomView;

	private View RightCustomView;

	public TextView getTitleView() {
		return title;
	}

	public FragmentTitleLayout(Context context) {
		super(context);
		// The context must be a BaseActivity, or this cast throws ClassCastException; every later
		// colour and title lookup reads from this activity.
		this.activity = (BaseActivity) context;
		initView();
	}

	public void setOwnTitleLayoutId(int ownTitleLayoutId) {
		OwnTitleLayoutId = ownTitleLayoutId;
	}

	public void initViewById() {
		// Clears the bar built by initView, so the title, LeftCustomView and RightCustomView
		// fields still point at views that are no longer attached.
		this.removeAllViews();
		RelativeLayout rlout = new RelativeLayout(activity);
		rlout.setId(TITLE_ID);
		int height = 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Bar height in pixels is picked by exact screen width: 240 gives 26, 320 gives 38, 480
		// gives 75, 720 gives 96, and any other width, such as 1080, gives 150.
		if (dm.widthPixels == 240) {
			height = 26;
		} else if (dm.widthPixels == 320) {
			height = 38;
		} else if (dm.widthPixels == 480) {
			height = 75;
		} else if (dm.widthPixels == 720) {
			height = 96;
		} else {
			height = 150;
		}
		RelativeLayout.LayoutParams params_title_parent = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, height);
		// 如果设置了背景
		if (activity.setTitleLayoutBg() != 0) {
			Log.e("aa", activity.setTitleLayoutBg() + "");
			// A nonzero setTitleLayoutBg() is loaded as a drawable, and the bar grows to the
			// drawable's minimum height if that is larger; a 200 px background on a 720 px wide
			// screen raises the height from 96 to 200.
			Drawable titleDrawable = getResources().getDrawable(activity.setTitleLayoutBg());
			if (titleDrawable != null) {
				rlout.setBackgroundDrawable(titleDrawable);
				if (params_title_parent.height < titleDrawable.getMinimumHeight()) {
					params_title_parent.height = titleDrawable.getMinimumHeight();
				}
			} else {
				Log.e("aa", "标题栏背景为空");
				rlout.setBackgroundColor(getResources().getColor(activity.setTitleLayoutBg()));
			}

		} else {
			Log.e("aa", "标题栏背景为空");
			// With no background id the bar falls back to white.
			rlout.setBackgroundColor(getResources().getColor(android.R.color.white));
		}
		rlout.setLayoutParams(params_title_parent);// 显示在父布局的最上方
		// Inflates OwnTitleLayoutId and stretches it across the full width at the final bar
		// height, which may have been raised by the background drawable.
		View view = inflate(activity, OwnTitleLayoutId, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				params_title_parent.height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlout.addView(view, lp);
		this.addView(rlout); // 添加标题栏

	}

	private void initView() {

		RelativeLayout rlout = new RelativeLayout(activity);
		rlout.setId(TITLE_ID);
		int height = 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (dm.widthPixels == 240) {
			height = 26;
		} else if (dm.widthPixels == 320) {
			height = 38;
		} else if (dm.widthPixels == 480) {
			height = 75;
		} else if (dm.widthPixels == 720) {
			height = 96;
		} else {
			height = 150;
		}
		RelativeLayout.LayoutParams params_title_parent = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, height);
		// 如果设置了背景
		if (activity.setTitleLayoutBg() != 0) {
			Log.e("aa", activity.setTitleLayoutBg() + "");
			Drawable titleDrawable = getResources().getDrawable(activity.setTitleLayoutBg());
			if (titleDrawable != null) {
				rlout.setBackgroundDrawable(titleDrawable);
				if (params_title_parent.height < titleDrawable.getMinimumHeight()) {
					params_title_parent.height = titleDrawable.getMinimumHeight();
				}
			} else {
				Log.e("aa", "aaaaaaaaaaa");
				rlout.setBackgroundColor(getResources().getColor(activity.setTitleLayoutBg()));
			}

		} else {
			Log.e("aa", "aaaaaaaaaaa");
			rlout.setBackgroundColor(getResources().getColor(android.R.color.white));
		}
		rlout.setLayoutParams(params_title_parent);// 显示在父布局的最上方

		title = new TextView(activity);
		title.setId(TITLEID);
		// The title text comes from the activity's old fragment when there is one; otherwise it
		// starts empty and can be changed later through getTitleView.
		if (activity.getOldFragment() != null) {
			title.setText(activity.getOldFragment().setTitleString());
		} else {
			title.setText("");
		}
		title.setTextSize(21);
		// A nonzero setTitleStrColor() is used as a colour resource, otherwise white; the side
		// TextViews follow the same rule.
		if (activity.setTitleStrColor() != 0) {
			title.setTextColor(getResources().getColor(activity.setTitleStrColor()));
		} else {
			title.setTextColor(getResources().getColor(android.R.color.white));
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The title is added with TITLEID before the side slots, whose LEFT_OF and RIGHT_OF rules
		// refer to that id.
		rlout.addView(title, lp); // 增加标题
		this.addView(rlout); // 添加标题栏

		// The left slot is pinned to the parent's left edge, vertically centred, and bounded on
		// the right by the title.
		LeftCustomView = new RelativeLayout(activity);
		RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftLp.leftMargin = DpUtil.Dp2Px(activity, leftMargin);
		leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
		leftLp.addRule(RelativeLayout.LEFT_OF, TITLEID);// title左边
		rlout.addView(LeftCustomView, leftLp); // 增加空白布局

		// The right slot mirrors the left one, against the parent's right edge and the title's
		// right side.
		RightCustomView = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightLp.rightMargin = DpUtil.Dp2Px(activity, RightMargin);
		rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLp.addRule(RelativeLayout.RIGHT_OF, TITLEID);// title右边
		rlout.addView(RightCustomView, rightLp); // 增加空白布局

	}

	/**
	 * 设置左边的自定义内容
	 */
	public void setLeftCustomView(String str, final View.OnClickListener clickListener) {

		// These rules are used only when the text child has to be created; a reused child keeps
		// the rules it was added with.
		RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
		leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView leftTV;
		// A child with LEFT_ID is reused and cast to TextView, so this overload requires that the
		// left slot does not already hold the image from the other overload; only the first call
		// creates and colours the view.
		View child = LeftCustomView.findViewById(LEFT_ID);
		if (child != null) {
			leftTV = (TextView) child;
		} else {
			leftTV = new TextView(activity);
			leftTV.setTextSize(18);
			leftTV.setId(LEFT_ID);
			if (activity.setTitleStrColor() != 0) {
				leftTV.setTextColor(getResources().getColor(activity.setTitleStrColor()));
			} else {
				leftTV.setTextColor(getResources().getColor(android.R.color.white));
			}
			((RelativeLayout) LeftCustomView).addView(leftTV, leftLp);
		}
		leftTV.setText(str);
		// Each call replaces the click listener; the wrapper calls clickListener with no null
		// check, so a null listener throws when the text is tapped.
		leftTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
	}

	/**
	 * 设置右边边的自定义内容
	 */
	public void setRightCustomView(String str, final View.OnClickListener clickListener) {

		RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		TextView rightTV;
		// Same reuse rule as on the left: an existing RIGHT_ID child is cast to TextView, so it
		// has to have been created by this overload.
		View child = RightCustomView.findViewById(RIGHT_ID);
		if (child != null) {
			rightTV = (TextView) child;
		} else {
			rightTV = new TextView(activity);
			rightTV.setTextSize(18);
			rightTV.setId(RIGHT_ID);
			if (activity.setTitleStrColor() != 0) {
				rightTV.setTextColor(getResources().getColor((activity.setTitleStrColor())));
			} else {
				rightTV.setTextColor(getResources().getColor((android.R.color.white)));
			}
			((RelativeLayout) RightCustomView).addView(rightTV, rightLp);
		}

		rightTV.setText(str);
		rightTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});

	}

	/**
	 * 设置左边的自定义内容
	 */
	public void setLeftCustomView(int imageResource, final View.OnClickListener clickListener) {

		RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
		leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ImageView leftBitmap;
		// An existing LEFT_ID child is cast to ImageView, so this overload requires that the text
		// overload was not used first on this side; a new image gets 5 dp padding on every side.
		View child = LeftCustomView.findViewById(LEFT_ID);
		if (child != null) {
			leftBitmap = (ImageView) child;
		} else {
			leftBitmap = new ImageView(activity);
			leftBitmap.setPadding(DpUtil.Dp2Px(activity, 5), DpUtil.Dp2Px(activity, 5), DpUtil.Dp2Px(activity, 5),
					DpUtil.Dp2Px(activity, 5));
			leftBitmap.setId(LEFT_ID);
			((RelativeLayout) LeftCustomView).addView(leftBitmap, leftLp);
		}
		leftBitmap.setImageResource(imageResource);
		leftBitmap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});

	}

	/**
	 * 设置右边边的自定义内容
	 */
	public void setRightCustomView(int imageResource, final View.OnClickListener clickListener) {
		RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Reuses an ImageView with RIGHT_ID or creates one with 5 dp padding; as on the left, the
		// slot has to hold an image and not text.
		View child = RightCustomView.findViewById(RIGHT_ID);
		ImageView rightBitmap;
		if (child != null) {
			rightBitmap = (ImageView) child;
		} else {
			rightBitmap = new ImageView(activity);
			rightBitmap.setPadding(DpUtil.Dp2Px(activity, 5), DpUtil.Dp2Px(activity, 5), DpUtil.Dp2Px(activity, 5),
					DpUtil.Dp2Px(activity, 5));
			rightBitmap.setId(RIGHT_ID);
			((RelativeLayout) RightCustomView).addView(rightBitmap, rightLp);
		}
		rightBitmap.setImageResource(imageResource);
		// Replaces any earlier listener; clickListener has to be non-null for the tap to work.
		rightBitmap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});

	}
}
