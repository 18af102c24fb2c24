/*
 * Binds daily rebate rows, each with a today or yesterday icon, a consumption amount prefixed with
 * ¥, a flower count and a trimmed time label.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.MidRebateInfo;

/**
 * 功能：昨日流水
 */

public class YesterdayAdapter extends AdapterImpl<MidRebateInfo.MidReBean.RebateListBean> {
    public YesterdayAdapter(List<MidRebateInfo.MidReBean.RebateListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int i) {
        return R.layout.adapter_yesterday;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // Only the first row gets the today image; every later row gets the yesterday image.
        if(position == 0){
            holder.yes_img.setImageResource(R.mipmap.today);
        }else{
            holder.yes_img.setImageResource(R.mipmap.yesterday);
        }
        holder.yes_tv1.setText("¥"+list.get(position).getShop_total_consume_money());
        holder.yes_tv2.setText(list.get(position).getTotal_flower_num());
        // Drops everything up to and including the first '-', so "a-b-c" shows "b-c". With no
        // dash, indexOf returns -1 and index becomes 0, so the whole text shows. A null time
        // throws.
        int index = list.get(position).getTime().indexOf("-") + 1;
        holder.yes_time.setText(list.get(position).getTime().substring(index,list.get(position).getTime().length()));
    }

    /**
     * initView does not use root_ll.
     */
    private class ViewHolder {
        private TextView yes_time,yes_tv1,yes_tv2;
        private ImageView yes_img;
        private LinearLayout root_ll;
    }
}
