/*
 * Offers a bottom sheet with three actions: pick from the photo library, take a new photo, or
 * cancel. The constructor builds the view and at once dims the host activity's window to half
 * opacity. A dismiss listener sets it back to full opacity, so the dimming lasts from construction
 * until the window closes. Library and camera picks are forwarded to PopupWindowListener, and
 * every button dismisses the window.
 */
package zalravia.mall.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import zalravia.mall.R;

/**
 * 选择相片的popwindows
 *
 */

public class ChoosePhotoPopupWindow extends PopupWindow{

    private Activity mContext;
    private View mView;
    private LinearLayout mLl_popup;
    public PopupWindowListener mListener;
    public ChoosePhotoPopupWindow(Activity context) {
        super(context);
        this.mContext=context;
        initPopupWindow();
    }

    private void initPopupWindow() {
        LayoutInflater infater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = infater.inflate(R.layout.popupwindow_select_photo, null);
        mLl_popup = (LinearLayout) mView.findViewById(R.id.main);
        // Only the inner panel slides up from the bottom; the rest of the content has no entry
        // animation.
        mLl_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

        TextView fromPhotoBtn = (TextView) mView.findViewById(R.id.fromPhotoBtn);
        TextView takePhotoBtn = (TextView) mView.findViewById(R.id.takePhotoBtn);
        TextView negativeBtn = (TextView) mView.findViewById(R.id.negativeBtn);

        fromPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. With none set, the button still closes the sheet.
                if (mListener != null) {
                    mListener.fromPhotos();
                }
                dismiss();
            }
        });

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.takePhoto();
                }
                dismiss();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the dismiss listener then restores the activity's
                // opacity.
                dismiss();
            }
        });

        this.setContentView(mView);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        // FILL_PARENT is the older name for MATCH_PARENT and has the same value, so the sheet
        // spans the full width.
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // The dimming is applied before the window is shown, so the activity darkens at the moment
        // the object is created.
        backgroundAlpha(mContext,0.5f);
        setOnDismissListener(new poponDismissListener());

    }

    public void setListener(PopupWindowListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     */
    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        //因为使用的是当前Activity的Window，如果是其他Activity启动的PopWindow，可以通过参数传过来
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // alpha on the window's layout params affects the whole activity window: 0.5f makes it
        // half transparent and 1 makes it fully opaque again.
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // This undoes the 0.5f dimming set during construction.
            backgroundAlpha(mContext,1);
        }
    }


    /**
     * Each callback runs before the window dismisses itself.
     */
    public interface PopupWindowListener {
        void fromPhotos();

        void takePhoto();
    }

}
