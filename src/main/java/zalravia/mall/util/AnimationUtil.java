/*
 * Builds 500 ms horizontal slide animations. Each method returns a new TranslateAnimation whose
 * offsets are fractions of the animated view's own width. The Hint variants slide a view out from
 * its place, and the Show variants slide one in to its place.
 */
package zalravia.mall.util;

import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    public static TranslateAnimation moveRightToLeftHint(){

        // Moves from 0 to -1 of its width, ending fully shifted left.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);

        return mHiddenAction;

    }

    public static TranslateAnimation moveRightToLeftShow(){

        // Starts one width to the right (1.0) and ends at its normal position.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);

        return mHiddenAction;

    }


    public static TranslateAnimation moveLeftToRightShow(){

        // Starts one width to the left (-1.0) and ends at its normal position.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);

        return mHiddenAction;

    }


    public static TranslateAnimation moveLeftToRightHint(){

        // Moves from 0 to 1 of its width, ending fully shifted right.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);

        return mHiddenAction;

    }
}
