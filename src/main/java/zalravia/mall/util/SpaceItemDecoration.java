package zalravia.mall.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of the given size (in dp) around every item of a RecyclerView and fills the gaps
 * with one colour.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private Paint paint;

    /**
     * @param space gap in dp, e.g. 3 gives 9 px on a 3x screen
     * @param color colour drawn in the gaps
     */
    public SpaceItemDecoration(int space, int color, Context context) {
        this.space = (int) (space * context.getResources().getDisplayMetrics().density + 0.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half a gap on each side, so two neighbours together are one gap apart.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft() - half;
            int top = child.getTop() - half;
            int right = child.getRight() + half;
            int bottom = child.getBottom() + half;
            // The four strips around the child.
            c.drawRect(left, top, right, child.getTop(), paint);
            c.drawRect(left, child.getBottom(), right, bottom, paint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }
}
