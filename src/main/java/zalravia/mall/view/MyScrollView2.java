/*
 * Passes each vertical scroll change of this ScrollView to one listener, so a screen can react to
 * how far its content has moved. If no listener is set, scrolling behaves like a plain ScrollView.
 */
package zalravia.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 类描述: 可监听纵向滚动距离的ScrollView，用于悬浮标签栏
 */
public class MyScrollView2 extends ScrollView {
    /**
     * Only one listener is kept. A later setOnScrollListener call replaces the earlier one, and
     * null stops the reports.
     */
    private OnScrollListener onScrollListener;

    public MyScrollView2(Context context) {
        super(context);
    }

    public MyScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView's own handling runs before the listener is told. Only t, the new vertical
        // offset, is passed on; the horizontal and old offsets are dropped.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        /**
         * @param scrollY 当前纵向滚动距离
         */
        void onScroll(int scrollY);
    }
}
