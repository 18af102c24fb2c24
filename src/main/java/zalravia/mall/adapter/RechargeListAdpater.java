/*
 * Renders recharge records as rows of icon, payment-type label, pay time and paid total. The
 * record's pay type code picks the icon and the label, and the other two fields are copied as
 * text.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.RechargeDetails;

public class RechargeListAdpater extends AdapterImpl<RechargeDetails.RechargeInfoBean.RechargeRecordBean> {

    public RechargeListAdpater(List<RechargeDetails.RechargeInfoBean.RechargeRecordBean> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_recharge_list;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // Putting the constant first keeps a null pay type from throwing: code "2" gets the
        // pay_wechat icon and code "3" the platform_recharge icon. Anything else, null included,
        // falls through to the pay_zhifubao icon with its own label.
        if ("2".equals(list.get(position).getPay_type())) {
            holder.recharge_icon.setImageResource(R.mipmap.pay_wechat);
            holder.recharge_type.setText("微信充值");
        } else if ("3".equals(list.get(position).getPay_type())) {
            holder.recharge_icon.setImageResource(R.mipmap.platform_recharge);
            holder.recharge_type.setText("平台充值");

        } else {
            holder.recharge_icon.setImageResource(R.mipmap.pay_zhifubao);
            holder.recharge_type.setText("支付宝充值");
        }
        // Time and total are shown exactly as stored, with no formatting or currency handling.
        holder.pay_time.setText(list.get(position).getPay_time());
        holder.total_paid.setText(list.get(position).getTotal_paid());
    }

    private class ViewHolder {
        private ImageView recharge_icon;
        private TextView recharge_type;
        private TextView pay_time;
        private TextView total_paid;
    }
}
