/*
 * Shows a decimal number by counting it up from zero over one second. A ValueAnimator runs a
 * fraction from 0 to 1, which is multiplied into the target as a BigDecimal on each frame. Each
 * call cancels the running animation first, so only the latest number ends on screen.
 */
package zalravia.mall.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 类描述: 数字从0滚动增长到目标值的TextView（钱包余额）
 */
public class NumberAnimTextView extends TextView {
    /**
     * 动画时长，毫秒
     */
    private static final long DURATION = 1000;
    /**
     * Kept so that a new call can cancel an animation still running. It stays null until the first
     * numeric string arrives.
     */
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Counts up from 0 to the number, keeping its decimal places ("12.50" runs 0.00 ... 12.50)
     * and ending on the exact string. Text that is not a number is shown as it is.
     */
    public void setNumberString(final String number) {
        if (animator != null) {
            animator.cancel();
        }
        // Only plain decimals with an optional minus sign pass this check. Strings such as "1e5",
        // "+3" or "1,000" are set as text at once.
        if (number == null || !number.matches("-?\\d+(\\.\\d+)?")) {
            setText(number);
            return;
        }
        final BigDecimal target = new BigDecimal(number);
        // Scale is the number of digits after the point. "12.50" gives 2, so every frame shows two
        // decimals.
        final int scale = target.scale();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // The last frame sets the original string, so the view ends on exactly what was
                // passed rather than on a computed product.
                if (fraction >= 1f) {
                    setText(number);
                } else {
                    // ROUND_DOWN cuts each product to the target's scale, toward zero. With
                    // "12.50" at fraction 0.5 the text is 6.25, and a negative target counts down
                    // without passing its value.
                    BigDecimal value = target.multiply(new BigDecimal(fraction)).setScale(scale, BigDecimal.ROUND_DOWN);
                    setText(value.toPlainString());
                }
            }
        });
        animator.start();
    }
}
