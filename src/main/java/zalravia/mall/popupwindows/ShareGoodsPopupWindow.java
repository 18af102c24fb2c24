/*
 * Shows a share-target chooser from popupwindows_share_goods, with one tap-handling method
 * dispatching on view id. Each share view forwards an int code from 1 to 5 to the
 * OnShareChoseMethodsListener without closing the popup; the cancel view dismisses it. The
 * two-argument constructor can hide the ll_second_show row before the window is configured. The
 * overridden show methods dim the host activity to alpha 0.5 before displaying, and the dismiss
 * listener restores alpha 1.
 */
package zalravia.mall.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import zalravia.mall.R;
import zalravia.mall.callback.OnShareChoseMethodsListener;

public class ShareGoodsPopupWindow extends PopupWindow implements View.OnClickListener {
    private TextView tv_weixi;
    private TextView tv_pengyou;
    private TextView tv_qq;
    private TextView tv_qq_space;
    private TextView tv_qr;
    private TextView tv_cancel;
    private LinearLayout ll_second_show;//朋友圈、qq空间平台
    /**
     * Defaults to true, so the one-argument constructor keeps ll_second_show visible.
     */
    private boolean isSecond = true;
    private Activity mContext;

    public ShareGoodsPopupWindow(Activity context) {
        super(context);
        mContext = context;
        init();
    }

    public ShareGoodsPopupWindow(Activity context, boolean isSecond) {
        super(context);
        mContext = context;
        // Must be assigned before init(), because init reads it to decide whether to hide
        // ll_second_show.
        this.isSecond = isSecond;
        init();
    }

    private void init() {
        // 设置视图
        View view = View.inflate(mContext, R.layout.popupwindows_share_goods, null);
        tv_weixi = (TextView) view.findViewById(R.id.tv_weixi);
        tv_pengyou = (TextView) view.findViewById(R.id.tv_pengyou);
        tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        tv_qq_space = (TextView) view.findViewById(R.id.tv_qq_space);
        tv_qr = (TextView) view.findViewById(R.id.tv_qr);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        ll_second_show = (LinearLayout) view.findViewById(R.id.ll_second_show);

        if (!isSecond) {
            // GONE removes the row from layout entirely, so the WRAP_CONTENT height shrinks rather
            // than leaving a blank gap.
            ll_second_show.setVisibility(View.GONE);
        }

        // All six views share this object as their click handler, and onClick tells them apart by
        // view id.
        tv_weixi.setOnClickListener(this);
        tv_pengyou.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_qq_space.setOnClickListener(this);
        tv_qr.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // 设置Popwindow的View
        this.setContentView(view);
        // 设置点击外部可关闭弹出窗体
        this.setOutsideTouchable(true);
        // Focusable lets the popup take key input such as Back while it is shown.
        this.setFocusable(true); // 设置popWindow可获取焦点
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Dimming is applied each time the window is shown. ChargeDismissListener
        // restores alpha 1 on every dismissal, however it happens.
        this.setAnimationStyle(R.style.PopupAnimation1);
        this.setOnDismissListener(new ChargeDismissListener());
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity mContext, float bgAlpha) {
        // Changes only the alpha of the activity window's current attributes and writes them back.
        // The parameter shadows the mContext field.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before calling super, so the dimmed state is already in place when the popup
        // appears.
        backgroundAlpha(mContext, 0.5f);//0.0-1.0
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Dims the host here as well, the same way as showAtLocation.
        backgroundAlpha(mContext, 0.5f);//0.0-1.0
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void onClick(View view) {
        // Maps tv_weixi to 1, tv_pengyou to 2, tv_qq to 3, tv_qq_space to 4 and tv_qr to 5. None
        // of these cases dismiss the popup, so closing after a choice is left to the listener or
        // the user.
        switch (view.getId()) {
            case R.id.tv_weixi://微信
                if (listener != null) {
                    listener.onClick(1);
                }
                break;
            case R.id.tv_pengyou://微信朋友圈
                if (listener != null) {
                    listener.onClick(2);
                }
                break;
            case R.id.tv_qq:   //qq
                if (listener != null) {
                    listener.onClick(3);
                }
                break;
            case R.id.tv_qq_space: //qq空间
                if (listener != null) {
                    listener.onClick(4);
                }
                break;
            case R.id.tv_qr://二维码分享
                if (listener != null) {
                    listener.onClick(5);
                }
                break;
            case R.id.tv_cancel:
                // Dismissal runs ChargeDismissListener, which undoes the dimming.
                dismiss();
                break;
        }
    }


    //取消弹窗监听
    class ChargeDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {

            // Returns the host window to full opacity.
            backgroundAlpha(mContext, 1f);
        }
    }

    /**
     * Stays null until the setter is called; until then taps on share targets do nothing, and
     * cancel still works.
     */
    private OnShareChoseMethodsListener listener;

    /**
     * Replaces any earlier listener; onClick reads the field on each tap.
     */
    public void setOnShareChoseMethodsListener(OnShareChoseMethodsListener listener) {
        this.listener = listener;
    }

}
