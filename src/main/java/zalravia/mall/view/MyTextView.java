/*
 * Makes a single-line TextView scroll its text as an endless marquee without ever holding real
 * focus. Each constructor sets the marquee options, and isFocused always reports focus.
 */
package zalravia.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 类描述: 跑马灯文本，不需要获得焦点也一直滚动（首页公告）
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A marquee works only on single-line text.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A marquee only runs in a focused view; reporting focus keeps the notice scrolling.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
