/*
 * Forwards every change of this ScrollView's scroll offset to one optional listener, after the
 * ScrollView's own handling.
 */
package zalravia.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 类描述: 可监听滚动位置的ScrollView
 */
public class MyScrollView extends ScrollView {
    private OnScrollChanged onScrollChanged;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is kept: a new call replaces it, and null stops the callbacks.
     */
    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.onScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener the view scrolls as a plain ScrollView does.
        if (onScrollChanged != null) {
            onScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Gets every scroll change, flings included: the new and old x and y offsets.
     */
    public interface OnScrollChanged {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
