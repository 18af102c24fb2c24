/*
 * Lets the user pick one of three payment options in a bottom sheet. When pay_tv is tapped, the
 * choice is reported as an int through selectSectorInterface and the sheet closes. Tapping an
 * option row clears all three check icons through setRestImageUI and then marks the tapped one, so
 * one icon shows as selected and it matches payStatus. The host window is dimmed to 0.5 at
 * construction and restored on dismiss.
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
import android.widget.TextView;

import zalravia.mall.R;

/**
 * <p/>
 * Description:  选择支付弹出选择
 */
public class SelectPayPopupWindow extends PopupWindow {

    private Activity mContext;
    /**
     * Starts at 2 to match payBtn_iv1, which init marks. weChatPayBtn sets 2 with payBtn_iv1,
     * apliyBtn sets 1 with payBtn_iv2, and selfPayBtn sets 3 with payBtn_iv3.
     */
    private int payStatus = 2;//支付状态，1支付宝，2微信，3余额
    private LinearLayout weChatPayBtn, apliyBtn, selfPayBtn;
    private ImageView payBtn_iv1, payBtn_iv2, payBtn_iv3;
    private TextView total_money, pay_tv;
    /**
     * May be null. pay_tv checks it before calling, and setSelectSectorInterface can replace it
     * after construction.
     */
    private selectSectorInterface mSelectSectorInterface;

    public interface selectSectorInterface {
        void getType(int type);
    }

    public SelectPayPopupWindow(Activity context, selectSectorInterface sectorInterface) {
        super(context);
        mContext = context;
        this.mSelectSectorInterface = sectorInterface;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwondow_select_pay, null);
        weChatPayBtn = (LinearLayout) view.findViewById(R.id.weChatPayBtn);
        apliyBtn = (LinearLayout) view.findViewById(R.id.apliyBtn);
        selfPayBtn = (LinearLayout) view.findViewById(R.id.selfPayBtn);
        payBtn_iv1 = (ImageView) view.findViewById(R.id.payBtn_iv1);
        payBtn_iv2 = (ImageView) view.findViewById(R.id.payBtn_iv2);
        payBtn_iv3 = (ImageView) view.findViewById(R.id.payBtn_iv3);
        total_money = (TextView) view.findViewById(R.id.total_money);
        // Marks the default choice so the icons agree with payStatus before any tap.
        payBtn_iv1.setImageResource(R.mipmap.circular_pressure);
        pay_tv = (TextView) view.findViewById(R.id.pay_tv);
        apliyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRestImageUI();
                payBtn_iv2.setImageResource(R.mipmap.circular_pressure);
                payStatus = 1;
            }
        });
        weChatPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRestImageUI();
                payBtn_iv1.setImageResource(R.mipmap.circular_pressure);
                payStatus = 2;
            }
        });
        selfPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRestImageUI();
                payBtn_iv3.setImageResource(R.mipmap.circular_pressure);
                payStatus = 3;
            }
        });
        // The choice is reported before dismiss, so the callback runs while the popup is still
        // showing. With no interface set, the tap only closes the popup.
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectSectorInterface != null) {
                    mSelectSectorInterface.getType(payStatus);
                }
                totalPay();
            }
        });
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow以外背景变暗
        backgroundAlpha(mContext, 0.5f);
        setAnimationStyle(R.style.PopupAnimation1);
        setOnDismissListener(new ChargeDismissListener());
        update();

    }

    //提交完成
    public void totalPay() {
        dismiss();
    }

    //让其他的状态图片恢复默认
    public void setRestImageUI() {
        // Resets all three icons instead of tracking the previous choice, so the caller must set
        // the new icon after this call.
        payBtn_iv1.setImageResource(R.mipmap.circular_normal);
        payBtn_iv2.setImageResource(R.mipmap.circular_normal);
        payBtn_iv3.setImageResource(R.mipmap.circular_normal);
    }

    /**
     * The text is shown exactly as passed; no formatting or currency sign is added here.
     */
    public void setTotalMoney(String num) {
        total_money.setText(num);
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    public selectSectorInterface getSelectSectorInterface() {
        return mSelectSectorInterface;
    }

    public void setSelectSectorInterface(selectSectorInterface selectSectorInterface) {
        mSelectSectorInterface = selectSectorInterface;
    }

    /**
     * Restores full window opacity however the popup is closed.
     */
    class ChargeDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(mContext, 1f);
        }
    }

}
