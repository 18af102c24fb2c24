/*
 * Popup that explains one rebate tier. Given a rebate name, onCreate scans the app config's rebate
 * series for the matching remark, fills the title and body, and sizes the content area and the
 * window from the display metrics. The "know" button only notifies DialogClickListener with this
 * dialog, so closing it is left to the listener. Because setCancelable(true) is called, the back
 * key can also close it.
 */
package zalravia.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.utils.AppUtil;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.util.FanliUtil;

public class RewardsMechanismDialog extends Dialog {

    private Context mContext;
    private DialogClickListener mListener;
    private String rebate_name;
    /**
     * Remark text for the matching tier; it stays null if no tier name contains rebate_name, and
     * the body text is then empty.
     */
    private String rebate_content;

    public interface DialogClickListener {
        void positiveListener(Dialog dialog);
    }

    public RewardsMechanismDialog(Context context, String rebate_name) {
        super(context, R.style.dialog);
        mContext = context;
        this.rebate_name = rebate_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfigInfo.AppConfigbean appConfig = FanliUtil.getAppConfig(mContext);
        List<AppConfigInfo.AppConfigbean.RebateSeriesBean> rebateSeries = appConfig.getRebateSeries();
        // This is a substring match with no break, so when several tier names contain rebate_name
        // the last one wins; searching "A" over "A1" then "A2" picks the remark of "A2".
        for (int i = 0; i < rebateSeries.size(); i++) {
            if (rebateSeries.get(i).getRebate_name().contains(rebate_name)) {
                rebate_content = rebateSeries.get(i).getRebate_remark();
            }
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_reward, null);
        TextView btn_know = (TextView) view.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The dialog passes itself so the listener can dismiss it or act on it.
                    mListener.positiveListener(RewardsMechanismDialog.this);
                }
            }
        });
        int screenWidth = AppUtil.getDisplayMetrics(mContext).displayWidth;
        int screenHight = AppUtil.getDisplayMetrics(mContext).displayHeight;
        LinearLayout reward_content_ll = (LinearLayout) view.findViewById(R.id.reward_content_ll);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) reward_content_ll.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The content area is 30% of the display height, truncated; an 1800-pixel display gives
        // 540.
        params.height = (int) (screenHight * 0.3);
        reward_content_ll.setLayoutParams(params);
        TextView reward_tv1 = (TextView) view.findViewById(R.id.reward_tv1);
        reward_tv1.setText(rebate_name);
        TextView reward_tv3 = (TextView) view.findViewById(R.id.reward_tv3);
        reward_tv3.setText(rebate_content);
        setContentView(view);
        setCancelable(true);
        // The window width is 80% of the display width, set after setContentView, and the height
        // wraps the content; a 1080-pixel display gives 864.
        getWindow().setLayout((int) (screenWidth * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);

    }

    public DialogClickListener getListener() {
        return mListener;
    }

    public void setListener(DialogClickListener listener) {
        this.mListener = listener;
    }
}
