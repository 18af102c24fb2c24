package zalravia.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import zalravia.mall.R;

/**
 * 类描述: 物流跟踪时间轴列表
 * <p>
 * Shows every row (for nesting in a ScrollView) and draws the time line in its left padding: a
 * vertical line through all rows with one node per row. The first row is the latest trace, so its
 * node is larger and highlighted.
 */
public class CustomNodeListView extends ListView {
    private Paint linePaint;
    private Paint nodePaint;
    private int nodeColor;
    private int nodeFirstColor;
    private float nodeRadius;
    private float nodeFirstRadius;
    private float nodeOffset;

    public CustomNodeListView(Context context) {
        super(context);
        init(context);
    }

    public CustomNodeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomNodeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(context.getResources().getColor(R.color.customnodelistview_line));
        linePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.customnodelistview_line_width));
        nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nodeColor = context.getResources().getColor(R.color.customnodelistview_node);
        nodeFirstColor = context.getResources().getColor(R.color.customnodelistview_node_first);
        nodeRadius = context.getResources().getDimension(R.dimen.customnodelistview_node_radius);
        nodeFirstRadius = context.getResources().getDimension(R.dimen.customnodelistview_node_first_radius);
        nodeOffset = context.getResources().getDimension(R.dimen.customnodelistview_node_offset);
        // The time line column is the left padding; the layout may widen it.
        if (getPaddingLeft() == 0) {
            setPadding(context.getResources().getDimensionPixelSize(R.dimen.customnodelistview_column_width),
                    getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside a ScrollView all traces are shown; the ScrollView does the scrolling.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float x = getPaddingLeft() / 2f;
        int first = getFirstVisiblePosition();
        // Only adapter rows get a node; header and footer rows are skipped.
        int start = getHeaderViewsCount();
        int end = getCount() - getFooterViewsCount() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            int position = first + i;
            if (position < start || position > end) {
                continue;
            }
            View child = getChildAt(i);
            float nodeY = child.getTop() + nodeOffset;
            // The line joins the first node to the last one, running through the rows between.
            float lineTop = position == start ? nodeY : child.getTop();
            float lineBottom = position == end ? nodeY : child.getBottom() + getDividerHeight();
            if (lineBottom > lineTop) {
                canvas.drawLine(x, lineTop, x, lineBottom, linePaint);
            }
            if (position == start) {
                nodePaint.setColor(nodeFirstColor);
                canvas.drawCircle(x, nodeY, nodeFirstRadius, nodePaint);
            } else {
                nodePaint.setColor(nodeColor);
                canvas.drawCircle(x, nodeY, nodeRadius, nodePaint);
            }
        }
    }
}
