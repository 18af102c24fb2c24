/*
 * Builds a title bar for a BaseActivity: a RelativeLayout whose height depends on the screen width
 * and whose background, title text and text colour come from the activity's setTitleLayoutBg,
 * setTitleString and setTitleStrColor. The constructor calls initView, which adds a centred title
 * plus empty left and right containers. The set*CustomView methods then place one text or image
 * button in a container. initViewById instead clears the bar and fills it with the layout given to
 * setOwnTitleLayoutId, so that setter must be called first.
 */
package com.privomex.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privomex.framework.base.BaseActivity;
import com.privomex.framework.utils.DpUtil;

/**
 * 标题栏
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class ActivityTitleLayout extends LinearLayout {

	// Fixed view ids set with setId. The set*CustomView methods find an existing button through
	// LEFT_ID and RIGHT_ID, and the side containers are placed relative to TITLEID.
	public final static int LEFT_ID = 100003;
	public final static int RIGHT_ID = 100004;
	public final static int TITLE_ID = 100001;
	public static final int TITLEID = 100002;
	private TextView title;
	private View LeftCustomView;
	private View RightCustomView;
	// Side margins, passed through DpUtil.Dp2Px when the containers are laid out.
	private static int leftMargin = 10;
	private static int RightMargin = 10;

	private BaseActivity activity;
	private int OwnTitleLayoutId = 0;

	public ActivityTitleLayout(Context context) {
		super(context);
		// The context must be a BaseActivity, since the bar reads its title, colours and
		// background from it; otherwise this cast throws.
		activity = (BaseActivity) context;
		 initView();
	}


	public void initViewById() {
		// Clearing first lets this replace the bar built by the constructor. Afterwards the title
		// and side-container fields still refer to those removed views.
		this.removeAllViews();
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setId(TITLE_ID);
		int px;
		// Bar height is picked from the exact screen width in pixels: 240 gives 26, 320 gives 38,
		// 480 gives 75, 720 gives 96, and any other width, for example 1080, gives 150.
		int nPx = getResources().getDisplayMetrics().widthPixels;
		if (nPx == 240) {
			px = 26;
		} else if (nPx == 320) {
			px = 38;
		} else if (nPx == 480) {
			px = 75;
		} else if (nPx == 720) {
			px = 96;
		} else {
			px = 150;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,px);
		// A non-zero setTitleLayoutBg is loaded as a drawable resource, and the bar grows to the
		// drawable's minimum height if that is taller: a 150 px bar becomes 180 for a 180 px
		// minimum. Zero means a white background.
		if (activity.setTitleLayoutBg() != 0) {
				Log.e("aa",""+activity.setTitleLayoutBg());
				Drawable drawable = getResources().getDrawable(activity.setTitleLayoutBg());
			if (drawable != null) {
				layout.setBackgroundDrawable(drawable);
				if (layoutParams.height < drawable.getMinimumHeight()) {
					layoutParams.height = drawable.getMinimumHeight();
				}
			} else {
				Log.e("aa","标题栏背景为空");
				layout.setBackgroundColor(getResources().getColor(activity.setTitleLayoutBg()));
			}
		} else {
			Log.e("aa","标题栏背景为空");
			layout.setBackgroundColor(getResources().getColor(
					android.R.color.white));
		}
		
		layout.setLayoutParams(layoutParams);
		
		View view = inflate(activity, OwnTitleLayoutId, null);
		// The custom layout takes the bar's final height, which may have grown to the background's
		// minimum height.
		RelativeLayout.LayoutParams viewLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, layoutParams.height);
		viewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		viewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(view, viewLp);
		this.addView(layout);
		
	}

	/**
	 * 初始化View
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	private void initView() {
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setId(TITLE_ID);
		int px;
		int nPx = getResources().getDisplayMetrics().widthPixels;
		if (nPx == 240) {
			px = 26;
		} else if (nPx == 320) {
			px = 38;
		} else if (nPx == 480) {
			px = 75;
		} else if (nPx == 720) {
			px = 96;
		} else {
			px = 150;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,px);
		if (activity.setTitleLayoutBg() != 0) {
				Log.e("aa",""+activity.setTitleLayoutBg());
				Drawable drawable = getResources().getDrawable(activity.setTitleLayoutBg());
			if (drawable != null) {
				layout.setBackgroundDrawable(drawable);
				if (layoutParams.height < drawable.getMinimumHeight()) {
					layoutParams.height = drawable.getMinimumHeight();
				}
			} else {
				Log.e("aa","aaaaaaaaaaa");
				layout.setBackgroundColor(getResources().getColor(activity.setTitleLayoutBg()));
			}
		} else {
			Log.e("aa","aaaaaaaaaaa");
			layout.setBackgroundColor(getResources().getColor(
					android.R.color.white));
		}
		layout.setLayoutParams(layoutParams);
		// Size 21 is in scaled pixels, the unit TextView.setTextSize(float) uses.
		title = new TextView(activity);
		title.setId(TITLEID);
		title.setText(activity.setTitleString());
		title.setTextSize(21);
		// A zero setTitleStrColor falls back to white text, and the same rule applies to the side
		// buttons.
		if (activity.setTitleStrColor() != 0) {
			title.setTextColor(getResources().getColor(
					activity.setTitleStrColor()));
		} else {
			title.setTextColor(getResources().getColor(android.R.color.white));
		}
		android.widget.RelativeLayout.LayoutParams titlelp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		titlelp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(title, titlelp);
		this.addView(layout);
		// Each side container is a RelativeLayout stored as a View and cast back when a button is
		// added to it.
		LeftCustomView = new RelativeLayout(activity);
		RelativeLayout.LayoutParams leftLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftLP.leftMargin = DpUtil.Dp2Px(activity, leftMargin);
		leftLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftLP.addRule(RelativeLayout.CENTER_VERTICAL);
		// ALIGN_PARENT_LEFT together with LEFT_OF the title keeps the left container between the
		// bar's edge and the centred title; the right container mirrors this.
		leftLP.addRule(RelativeLayout.LEFT_OF, TITLEID);
		layout.addView(LeftCustomView, leftLP);
		RightCustomView = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rightLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightLP.rightMargin = DpUtil.Dp2Px(activity, RightMargin);
		rightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLP.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLP.addRule(RelativeLayout.RIGHT_OF, TITLEID);
		layout.addView(RightCustomView, rightLP);

	}

	public void setLeftCustomView(String title, final OnClickListener clickListener) {
		RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
		leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView textView = null;
		// The button is created once and reused: a later call finds it by LEFT_ID and changes only
		// its text and listener. Because the found view is cast to TextView, a side first given an
		// image must not later be given text, and the reverse holds for the int overloads.
		View v = LeftCustomView.findViewById(LEFT_ID);
		if (v != null) {
			textView = (TextView) v;
		} else {
			textView = new TextView(activity);
			textView.setTextSize(18);
			textView.setId(LEFT_ID);
			if (activity.setTitleStrColor() != 0) {
				textView.setTextColor(getResources().getColor(activity.setTitleStrColor()));
			} else {
				textView.setTextColor(getResources().getColor(android.R.color.white));
			}
			((RelativeLayout) LeftCustomView).addView(textView, leftLp);
		}
		textView.setText(title);
		// The wrapper reads clickListener only at click time, so a null listener fails only when
		// the button is clicked. Each call replaces the previous listener.
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
	}

	public void setRightCustomView(String title,final OnClickListener clickListener) {
		RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView textView = null;
		View v = RightCustomView.findViewById(RIGHT_ID);
		if (v != null) {
			textView = (TextView) v;
		} else {
			textView = new TextView(activity);
			textView.setTextSize(18);
			textView.setId(RIGHT_ID);
			if (activity.setTitleStrColor() != 0) {
				textView.setTextColor(getResources().getColor(
						             activity.setTitleStrColor()));
			} else {
				textView.setTextColor(getResources().getColor(
						android.R.color.white));
			}
			((RelativeLayout) RightCustomView).addView(textView, rightLp);
		}
		textView.setText(title);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
	}

	public void setLeftCustomView(int resId,final OnClickListener clickListener) {
		RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
		leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ImageView bitmapView = null;
		View v = LeftCustomView.findViewById(LEFT_ID);
		if (v != null) {
			bitmapView = (ImageView) v;
		} else {
			bitmapView = new ImageView(activity);
			// The image button gets equal padding on all four sides, the value 5 passed through
			// DpUtil.Dp2Px, which enlarges the clickable area around the image.
			bitmapView.setPadding(DpUtil.Dp2Px(activity, 5),
					DpUtil.Dp2Px(activity, 5), DpUtil.Dp2Px(activity, 5),
					DpUtil.Dp2Px(activity, 5));
			bitmapView.setId(LEFT_ID);
			((RelativeLayout) LeftCustomView).addView(bitmapView, leftLp);
		}
		bitmapView.setImageResource(resId);
		bitmapView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
	}

	public void setRightCustomView(int resId,final OnClickListener clickListener) {
		RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView bitmapView = null;
		View v = RightCustomView.findViewById(RIGHT_ID);
		if (v != null) {
			bitmapView = (ImageView) v;
		} else {
			bitmapView = new ImageView(activity);
			bitmapView.setPadding(DpUtil.Dp2Px(activity, 5),
					DpUtil.Dp2Px(activity, 5), DpUtil.Dp2Px(activity, 5),
					DpUtil.Dp2Px(activity, 5));
			bitmapView.setId(RIGHT_ID);
			((RelativeLayout) RightCustomView).addView(bitmapView, rightLp);
		}
		bitmapView.setImageResource(resId);
		bitmapView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
	}

	public TextView getTitleView() {
		return title;
	}
	/**
	 * 自定的title
	 * @param id
	 */
	public void setOwnTitleLayoutId(int id){
		// The id is only stored here and takes effect on the next initViewById call.
		OwnTitleLayoutId=id;
	}
}
