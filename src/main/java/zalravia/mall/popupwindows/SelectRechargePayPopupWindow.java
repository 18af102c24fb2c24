/*
 * Builds a full-width payment-method chooser from popupwindow_pay, marks the pre-selected option
 * from the constructor's type, and reports the tapped option as an int code through
 * selectSectorInterface. All setup runs in init(), which the constructor calls. init() also dims
 * the host activity window to alpha 0.5 and registers ChargeDismissListener, which sets alpha back
 * to 1 when the popup is dismissed. The class never shows itself; the caller does.
 */
package zalravia.mall.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import zalravia.mall.R;

/**
 * 支付方式 popupWindow
 */
public class SelectRechargePayPopupWindow extends PopupWindow {


    private Activity mContext;
    private LinearLayout mWechatPayBtn, mApliyBtn;
    private ImageView payBtn_iv1, payBtn_iv2;//选择支付方式,checkbox
    private selectSectorInterface mSelectSectorInterface;
    /**
     * Pre-selected option code: 1 marks the payBtn_iv2 indicator and any other value marks
     * payBtn_iv1.
     */
    private int type;

    public SelectRechargePayPopupWindow(Activity context, selectSectorInterface selectSectorInterface, int type) {
        super(context);
        this.mContext = context;
        this.mSelectSectorInterface = selectSectorInterface;
        this.type = type;
        init();
    }


    private void init() {

        // Inflated without a parent; the window size comes from the setWidth and setHeight calls
        // below, not from the layout's root params.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_pay, null);
        mWechatPayBtn = (LinearLayout) popupView.findViewById(R.id.weChatPayBtn);
        mApliyBtn = (LinearLayout) popupView.findViewById(R.id.apliyBtn);
        payBtn_iv1 = (ImageView) popupView.findViewById(R.id.payBtn_iv1);
        payBtn_iv2 = (ImageView) popupView.findViewById(R.id.payBtn_iv2);

        // Only the exact value 1 takes this branch. For example, type 2 or 0 falls to the else
        // branch, so circular_pressure goes on payBtn_iv1 instead.
        if (type == 1){//阿里支付
            payBtn_iv1.setImageResource(R.mipmap.circular_normal);
            payBtn_iv2.setImageResource(R.mipmap.circular_pressure);

        }else {
            payBtn_iv1.setImageResource(R.mipmap.circular_pressure);
            payBtn_iv2.setImageResource(R.mipmap.circular_normal);
        }


        mWechatPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() sits inside the null check, so with no listener set a tap does nothing
                // and the popup stays open.
                if (mSelectSectorInterface != null) {
                    // Reports code 2 for mWechatPayBtn and code 1 for mApliyBtn, the same codes
                    // init uses for the pre-selection.
                    mSelectSectorInterface.getType(2);
                    dismiss();//隐藏窗口的方法!
                }
            }
        });

        mApliyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectSectorInterface != null) {
                    mSelectSectorInterface.getType(1);
                    dismiss();
                }
            }
        });

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置点击外部可关闭弹出窗体
        this.setOutsideTouchable(true);


        this.setContentView(popupView);
        // The host window is dimmed here, when the popup is built, not when it is shown. The
        // dismiss listener registered below is what undoes it.
        backgroundAlpha(mContext, 0.5f);//0.0-1.0
        this.setAnimationStyle(R.style.PopupAnimation1);
        this.setOnDismissListener(new ChargeDismissListener());
        this.update();//更新的方法
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity mContext, float bgAlpha) {

        // Reads the activity window's current attributes, changes only alpha and writes them back,
        // so other window settings are kept. The parameter shadows the field of the same name.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    class ChargeDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            // Restores full opacity on every dismissal, whether it came from a button tap or an
            // outside touch.
            backgroundAlpha(mContext, 1f);
        }
    }

    public selectSectorInterface getSelectSectorInterface() {
        return mSelectSectorInterface;
    }


    /**
     * The click handlers read the field at tap time, so replacing the listener after construction
     * takes effect on the next tap.
     */
    public void setSelectSectorInterface(selectSectorInterface selectSectorInterface) {
        this.mSelectSectorInterface = selectSectorInterface;
    }

    /**
     * Callback receiving the chosen option code, 1 or 2, as set up in init.
     */
    public interface selectSectorInterface {
        void getType(int type);
    }
}
