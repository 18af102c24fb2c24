/*
 * Shows a product's GoodAttr list in a ListView inside a full-width popup that is 60% of the
 * screen tall, or an empty-state layout when the list is null or empty. The complete button
 * dismisses the popup, and dismissal sets the host window alpha to 1f.
 */
package zalravia.mall.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privomex.framework.utils.AppUtil;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.GoodMsgAdapter;
import zalravia.mall.model.GoodAttr;

/**
 * <p/>
 * Description:  商品参数
 */
public class SelectParameterPopupWindow extends PopupWindow {

    private Activity context;
    private ListView mListView;
    private GoodMsgAdapter mAdapter;
    /**
     * Passed straight to GoodMsgAdapter; a null list is accepted here and selects the empty view.
     */
    private List<GoodAttr> msgList;
    private LinearLayout ll_empty;

    public SelectParameterPopupWindow(Activity context, List<GoodAttr> attrs) {
        super(context);
        this.msgList = attrs;
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_parameter, null);
        mListView = (ListView) view.findViewById(R.id.mListView);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // The adapter is set even for an empty list, so only view visibility tells the two states
        // apart.
        mAdapter = new GoodMsgAdapter(msgList, context);
        mListView.setAdapter(mAdapter);
        if (msgList == null || msgList.size() == 0) {
            mListView.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        }
        view.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int screenHight = AppUtil.getDisplayMetrics(context).displayHeight;

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Example: a display height of 1920 pixels gives a popup height of 1152; the cast drops
        // any fraction.
        setHeight((int) (screenHight * 0.6));
        setAnimationStyle(R.style.PopupAnimation1);
        setOutsideTouchable(true);
        setFocusable(true);
        // The background drawable works with setOutsideTouchable so that outside touches dismiss
        // the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new ChargeDismissListener());
        update();
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * Sets the window alpha back to 1f on any dismiss. This class never lowers the alpha itself,
     * so the reset only has an effect if a caller dimmed the window.
     */
    class ChargeDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(context, 1f);
        }
    }

}
