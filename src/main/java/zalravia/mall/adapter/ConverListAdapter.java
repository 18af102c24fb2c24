/*
 * Renders coin conversion records, one adapter_conver_list row per record, with four text fields
 * filled from each record.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.TransformCoinRecordInfo;

public class ConverListAdapter extends AdapterImpl<TransformCoinRecordInfo.TransformCoinRecordList.TransformCoinRecord> {

    public ConverListAdapter(List<TransformCoinRecordInfo.TransformCoinRecordList.TransformCoinRecord> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_conver_list;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The recommended coin is shown as a deduction and the consumption coin as a gain, e.g. 10
        // and 9 give "推荐银果-10" and "消费银果+9". The service charge is also shown with a minus sign.
        holder.text1.setText("推荐银果-"+list.get(position).getRecommend_coin());
        holder.text2.setText("消费银果+"+list.get(position).getCoin());
        // The time string is shown as received, with no formatting.
        holder.text3.setText(list.get(position).getTime());
        holder.text4.setText("手续费-"+list.get(position).getService_charge());
    }

    private class ViewHolder {
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;

    }
}
