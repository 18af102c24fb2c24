/*
 * Arranges visible children left to right in rows for search tags, starting a new row when the
 * next child would pass the content width. onMeasure and onLayout apply the same wrap rule with
 * the spacing set by setSpace, so children land on the rows that were measured. Gone children take
 * no space and are not laid out.
 */
package zalravia.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类描述: 流式布局，子控件从左到右排列，一行放不下时换行（搜索标签）
 */
public class FlowLayout extends ViewGroup {
    /**
     * 同一行子控件的横向间距，像素
     */
    private int horizontalSpace;
    /**
     * 行与行的纵向间距，像素
     */
    private int verticalSpace;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param horizontalSpace 横向间距（像素）
     * @param verticalSpace   纵向间距（像素）
     */
    public void setSpace(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        // Both measuring and layout read the two gaps, so a new pass is requested. Until this is
        // called both gaps are 0.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without a width limit everything goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int usedWidth = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        // A child on an empty row is never wrapped, so one wider than the row still gets a row to
        // itself instead of leaving an empty row above it.
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Example: with 300 px of content width and a gap of 10, widths 100, 100, 100 give a
            // row width of 100, then 210, and the third would need 320, so it starts a new row.
            if (!lineEmpty && lineWidth + horizontalSpace + w > maxLineWidth) {
                // 换行
                usedWidth = Math.max(usedWidth, lineWidth);
                // The vertical gap is added only between rows, so the last row's height is added
                // after the loop without one.
                totalHeight += lineHeight + verticalSpace;
                lineWidth = 0;
                lineHeight = 0;
                lineEmpty = true;
            }
            lineWidth += lineEmpty ? w : horizontalSpace + w;
            lineHeight = Math.max(lineHeight, h);
            lineEmpty = false;
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // resolveSize caps the wanted size at an AT_MOST limit and gives way to an EXACTLY one.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout works in this view's own coordinates, so the right edge is the width minus the
        // right padding, matching the content width used when measuring.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int childLeft = lineEmpty ? left : left + horizontalSpace;
            if (!lineEmpty && childLeft + w > maxRight) {
                // 换行
                top += lineHeight + verticalSpace;
                lineHeight = 0;
                childLeft = getPaddingLeft();
            }
            child.layout(childLeft, top, childLeft + w, top + h);
            left = childLeft + w;
            lineHeight = Math.max(lineHeight, h);
            lineEmpty = false;
        }
    }
}
