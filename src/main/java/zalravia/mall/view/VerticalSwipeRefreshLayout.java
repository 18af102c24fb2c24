/*
 * SwipeRefreshLayout that gives up a gesture once it moves more sideways than vertically, past the
 * touch slop, so horizontal swipes reach the child views. Down events and vertical moves still go
 * to the normal refresh handling.
 */
package zalravia.mall.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 类描述: 只响应纵向下拉的刷新控件，横向滑动交给子控件（轮播图、ViewPager）
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Minimum movement in pixels before a move counts as a drag, taken from the platform's view
     * configuration.
     */
    private int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set once a gesture is seen to be horizontal; cleared on the next down.
     */
    private boolean dragHorizontal;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragHorizontal) {
                    // Once a gesture is marked horizontal, every later move in it is left to the
                    // children.
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Both conditions are needed: past the slop, and wider than tall. With a slop of
                // 16, dx 20 and dy 5 is horizontal, while dx 10 is still below the slop and goes
                // to super.
                if (dx > touchSlop && dx > dy) {
                    dragHorizontal = true;
                    return false;
                }
                break;
            default:
                break;
        }
        // Down events and non-horizontal moves fall through, so SwipeRefreshLayout keeps its own
        // tracking for the gesture.
        return super.onInterceptTouchEvent(ev);
    }
}
