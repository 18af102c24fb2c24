/*
 * Shows each distribution record of a silver consumption report as an adapter_silver row. The date
 * goes in the first text view, getRebate_flowers in the second, and getRebate_fruits with a
 * leading plus sign in the third.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.SilverConsumptionInfo;

public class SilverDetailsAdapter extends AdapterImpl<SilverConsumptionInfo.SilverConsumptionBean.DistributionBean> {
    public SilverDetailsAdapter(List<SilverConsumptionInfo.SilverConsumptionBean.DistributionBean> list, Context context) {
        super(list, context);

    }

    public int getViewId(int position) {

        return R.layout.adapter_silver;

    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    public void initView(View convertView, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.text1.setText((list.get(position).getDate()));
        holder.text2.setText(list.get(position).getRebate_flowers());
        // The value is joined as returned, e.g. "12" is shown as "+12", with no number formatting.
        holder.text3.setText("+"+list.get(position).getRebate_fruits());



    }

    public class ViewHolder {
        private TextView text1;
        private TextView text2;
        private TextView text3;
    }

}
