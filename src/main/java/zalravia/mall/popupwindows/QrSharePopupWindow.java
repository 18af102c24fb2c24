/*
 * Builds a full-width sheet, as tall as its content, that loads a QR image from
 * Constant.ImageUrl2_Original plus the given path and offers save and four share targets. The host
 * Activity window is dimmed to alpha 0.15 as soon as the constructor runs, not when the popup is
 * shown, and ChargeDismissListener sets it back to 1 on dismiss. Each tap on save or a share
 * target passes a numeric code to the OnShareChoseMethodsListener given through
 * setOnShareChoseMethodsListener. With no listener set, those taps only close the window or do
 * nothing.
 */
package zalravia.mall.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import zalravia.mall.R;
import zalravia.mall.callback.OnShareChoseMethodsListener;
import zalravia.mall.constant.Constant;

/**
 * <p/>
 * Description:  二维码分享弹出框
 */
public class QrSharePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Image path appended to Constant.ImageUrl2_Original; it is read once, during init.
     */
    private String url;

    private Activity mContext;

    /**
     * Null until setOnShareChoseMethodsListener is called; onClick checks for null before each
     * callback.
     */
    private OnShareChoseMethodsListener listener;

    public QrSharePopupWindow(Activity context, String url) {
        super(context);
        mContext = context;
        this.url = url;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.popupwindow_qr_share, null);
        ImageView iv_share = (ImageView) view.findViewById(R.id.iv_share);
        // Picasso loads asynchronously, so the image can appear after the popup is already on
        // screen.
        Picasso.with(mContext).load(Constant.ImageUrl2_Original + url).into(iv_share);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
        TextView tv_weixi = (TextView) view.findViewById(R.id.tv_weixi);
        TextView tv_pengyou = (TextView) view.findViewById(R.id.tv_pengyou);
        TextView tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        TextView tv_qq_space = (TextView) view.findViewById(R.id.tv_qq_space);

        iv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_weixi.setOnClickListener(this);
        tv_pengyou.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_qq_space.setOnClickListener(this);

        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background drawable is set together with setOutsideTouchable(true) so that
        // touches outside the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow以外背景变暗
        backgroundAlpha(mContext, 0.15f);
        setAnimationStyle(R.style.PopupAnimation1);
        setOnDismissListener(new ChargeDismissListener());

    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole Activity window beneath the popup. The value stays until
        // it is set again, so every dim needs a matching reset to 1f.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * Codes sent to the listener are 1 for tv_save, 2 for tv_weixi, 3 for tv_pengyou, 4 for tv_qq
     * and 5 for tv_qq_space. Save leaves the popup open. The four share targets close it after
     * notifying, and iv_cancel closes it without notifying.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_save:
                if (listener != null) listener.onClick(1);
                break;
            case R.id.tv_weixi:
                if (listener != null) listener.onClick(2);
                dismiss();
                break;
            case R.id.tv_pengyou:
                if (listener != null) listener.onClick(3);
                dismiss();
                break;
            case R.id.tv_qq:
                if (listener != null) listener.onClick(4);
                dismiss();
                break;
            case R.id.tv_qq_space:
                if (listener != null) listener.onClick(5);
                dismiss();
                break;
        }
    }

    public void setOnShareChoseMethodsListener(OnShareChoseMethodsListener listener) {
        this.listener = listener;
    }

    /**
     * Restores full window opacity on every dismiss, whichever path closed the popup.
     */
    class ChargeDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(mContext, 1f);
        }
    }
}
