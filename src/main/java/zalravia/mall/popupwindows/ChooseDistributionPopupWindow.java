/*
 * Presents a full-screen bottom sheet with two delivery choices, self pickup and express, and
 * reports the pick as an integer code. The constructor builds the view and shows the window at the
 * bottom of the given parent view, so creating the object is enough to display it. The isSelf flag
 * decides which radio image starts as pressed. Tapping either option sends its code to
 * DistributionInterface, swaps the two images and dismisses the window.
 */
package zalravia.mall.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import zalravia.mall.R;

public class ChooseDistributionPopupWindow extends PopupWindow {

    private ImageView Self_iv;
    private ImageView expressage_iv;
    private LinearLayout mLl_popup;
    private View parent;
    private Activity mContext;
    private View mView;
    private DistributionInterface distributionInterface;
    private boolean isSelf;

    /**
     * Without an isSelf argument the flag keeps its default false, so the express option is shown
     * as the current choice.
     */
    public ChooseDistributionPopupWindow(Activity context, View v, DistributionInterface distributionInterface) {
        super(context);
        this.mContext = context;

        this.parent = v;
        this.distributionInterface=distributionInterface;
        initPopupWindow();
    }
    public ChooseDistributionPopupWindow(Activity context, View v, DistributionInterface distributionInterface,boolean isSelf) {
        super(context);
        this.mContext = context;

        this.parent = v;
        this.distributionInterface=distributionInterface;
        // isSelf must be assigned before initPopupWindow runs, because that method reads it to
        // pick the starting images.
        this.isSelf=isSelf;
        initPopupWindow();
    }


    private void initPopupWindow() {
        View view = View.inflate(mContext, R.layout.popupwindows_choose_distribution, null);
        Animation fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_ins);
        // The whole sheet fades in while the inner panel below slides up from the bottom, two
        // separate animations on nested views.
        view.startAnimation(fadeIn);
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        Self_iv= (ImageView) view.findViewById(R.id.Self_iv);
        expressage_iv= (ImageView) view.findViewById(R.id.expressage_iv);

        // The pressed circle marks the selected option and the normal circle the other one, so
        // exactly one of the two ever appears pressed.
        if (isSelf){
            Self_iv.setImageResource(R.mipmap.circular_pressure);
            expressage_iv.setImageResource(R.mipmap.circular_normal);
        }else {
            Self_iv.setImageResource(R.mipmap.circular_normal);
            expressage_iv.setImageResource(R.mipmap.circular_pressure);
        }

        view.findViewById(R.id.Self_Pickup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (distributionInterface!=null){
                    // Self pickup is reported as code 2. The callback runs before the images
                    // change and the window closes.
                    distributionInterface.distribution(2);
                }
                isSelf=true;
                Self_iv.setImageResource(R.mipmap.circular_pressure);
                expressage_iv.setImageResource(R.mipmap.circular_normal);
                dismiss();
            }
        });
        view.findViewById(R.id.expressage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (distributionInterface!=null){
                    // Express delivery is reported as code 1.
                    distributionInterface.distribution(1);
                }
                isSelf=false;
                Self_iv.setImageResource(R.mipmap.circular_normal);
                expressage_iv.setImageResource(R.mipmap.circular_pressure);
                dismiss();
            }
        });

        // Because this runs inside the constructor, parent must already be attached to a window
        // when the object is created, or showing the popup fails.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();

    }



    public interface DistributionInterface {
        /**
         * type is 1 for express and 2 for self pickup, the only two values sent from this class.
         */
        void distribution(int type);
    }


}
