/*
 * Shows one row per referral record: a sentence naming the user, their ID and the order amount,
 * then the earned money with a plus sign, then the date.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.SilverRecomInfo;

public class RecomAdapter extends AdapterImpl<SilverRecomInfo.SilverRecomBean.RecommendListBean> {

    public RecomAdapter(List<SilverRecomInfo.SilverRecomBean.RecommendListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_recom;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Built by plain concatenation. For example, username "amy", member ID 12 and order amount
        // 30 give "amy(ID:12)" followed by a fixed label and "¥30".
        holder.recomTv.setText(list.get(position).getUsername() + "(ID:" + list.get(position).getMember_id() + ")" + "消费了¥" + list.get(position).getOrder_amount());
        // The trailing empty string turns the value into text, so a distribution money value of 5
        // shows as "+5".
        holder.fruitNum.setText("+" + list.get(position).getDistribution_money() + "");
        holder.recomTime.setText(list.get(position).getDate());
    }

    class ViewHolder {
        private TextView recomTv;
        private TextView fruitNum;
        private TextView recomTime;
    }
}
