package zalravia.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import zalravia.mall.R;

/**
 * 类描述: 上拉查看图文详情的两页容器（商品详情）
 * <p>
 * Holds two children, each as big as this view, one above the other: child 0 is the goods page,
 * child 1 the detail page. Pulling up at the bottom of the goods page moves to the detail page;
 * pulling down at the top of the detail page moves back. A pull shorter than the switch distance
 * springs back.
 */
public class PullUpToLoadMore extends ViewGroup {
    /**
     * 翻页动画时长，毫秒
     */
    private static final int DURATION = 300;
    private Scroller scroller;
    private int touchSlop;
    private int switchDistance;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * 当前页：0 商品页，1 详情页
     */
    private int currPosition = 0;
    private ChangeInterface changeInterface;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        switchDistance = context.getResources().getDimensionPixelSize(R.dimen.pulluptoloadmore_switch_distance);
    }

    /**
     * Told only when a pull changes the page (1 for the detail page, 0 for the goods page), not
     * when scrollToTop or scrollToBoot does.
     */
    public void setChangeInterface(ChangeInterface changeInterface) {
        this.changeInterface = changeInterface;
    }

    /**
     * 滚动到商品页
     */
    public void scrollToTop() {
        currPosition = 0;
        smoothScrollTo(0);
    }

    /**
     * 滚动到详情页
     */
    public void scrollToBoot() {
        currPosition = 1;
        smoothScrollTo(getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // A new size keeps the current page in view.
        if (scroller.isFinished() && !dragging) {
            scrollTo(0, currPosition * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    // Takes the gesture only when the page under the finger can scroll no further
                    // that way.
                    if (currPosition == 0 && dy < 0 && !canScroll(getChildAt(0), 1)) {
                        dragging = true;
                    } else if (currPosition == 1 && dy > 0 && !canScroll(getChildAt(1), -1)) {
                        dragging = true;
                    }
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                // The finger moves the pages, between the top of the goods page and the top of
                // the detail page.
                int target = Math.max(0, Math.min(getHeight(), getScrollY() + dy));
                scrollTo(0, target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Finishes a pull: past the switch distance the other page is shown and the listener is
     * told, otherwise the current page springs back.
     */
    private void settle() {
        if (currPosition == 0 && getScrollY() > switchDistance) {
            currPosition = 1;
            if (changeInterface != null) {
                changeInterface.chage(1);
            }
        } else if (currPosition == 1 && getHeight() - getScrollY() > switchDistance) {
            currPosition = 0;
            if (changeInterface != null) {
                changeInterface.chage(0);
            }
        }
        smoothScrollTo(currPosition * getHeight());
    }

    private void smoothScrollTo(int y) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Whether the view, or a visible view inside it, can still scroll vertically that way
     * (1 down, -1 up).
     */
    private boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 页面切换回调
     */
    public interface ChangeInterface {
        /**
         * @param i 1 详情页，0 商品页
         */
        void chage(int i);
    }
}
