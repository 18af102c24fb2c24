/*
 * GridLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller with a fixed, faster
 * speed. The direction toward the target still comes from the grid's own
 * computeScrollVectorForPosition.
 */
package zalravia.mall.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 类描述: 可控制平滑滚动速度的网格布局管理器（首页）
 */
public class ScrollSpeedGridrLayoutManger extends GridLayoutManager {
    /**
     * 平滑滚动时每英寸所用的毫秒数，越大越慢（系统默认为25）
     */
    private static final float MILLISECONDS_PER_INCH = 5f;

    public ScrollSpeedGridrLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The smooth scroller asks for this vector to know which way to move while the
                // target is not yet laid out.
                return ScrollSpeedGridrLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel. At 480 dpi this is 5 / 480, about 0.0104
                // ms per pixel, so 1000 pixels of travel take about 10 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
