/*
 * Unlike FlycoTabLayout, this stub has fixed tab colours and a plain 2 dp underline with no
 * animation, and it has none of the library's indicator, divider, badge or text-style settings.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Stand-in for the FlycoTabLayout CommonTabLayout: no tab library is served here. A row of
 * equal-width TextViews, one per tab entry, with the current tab in the selected colour and
 * underlined. Tapping a tab makes it current and tells the listener; setCurrentTab moves the
 * current tab without telling it.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = Color.rgb(249, 165, 91);
    private static final int COLOR_UNSELECTED = Color.rgb(102, 102, 102);

    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;
    private Paint mIndicatorPaint = new Paint();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * XML tl_ styling attributes, which FlycoTabLayout reads, are ignored here: attrs only reaches
     * LinearLayout.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    /** Replaces the tabs with one per entry; the first tab becomes current. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        // An empty list just leaves no tabs here, whereas FlycoTabLayout throws
        // IllegalStateException for a null or empty list.
        mTabEntitys = tabEntitys;
        mCurrentTab = 0;
        removeAllViews();
        for (int i = 0; i < tabEntitys.size(); i++) {
            CustomTabEntity entity = tabEntitys.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(entity.getTabTitle());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Underline below the current tab.
        if (mCurrentTab >= 0 && mCurrentTab < getChildCount()) {
            View tab = getChildAt(mCurrentTab);
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
