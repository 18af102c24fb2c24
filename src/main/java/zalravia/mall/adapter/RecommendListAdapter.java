/*
 * Shows referred members with avatar, ID, a masked phone number, date, earned money and order
 * amount, each money value followed by a fixed unit suffix. Avatars load through Glide from
 * Constant.ImageUrl plus the entry's avatar path.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.RecommendInfo;

public class RecommendListAdapter extends AdapterImpl<RecommendInfo.RecomBean.DistributionRecordBean> {

    private String phone;

    public RecommendListAdapter(List<RecommendInfo.RecomBean.DistributionRecordBean> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_recommend_list;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The same personal_img resource is both the placeholder and the error image, so a missing
        // or failed avatar still shows a default picture.
        Glide.with(context).load(Constant.ImageUrl + list.get(position).getAvatar()).placeholder(R.mipmap.personal_img).error(R.mipmap.personal_img).into(holder.user_img);
        holder.id.setText("ID" + list.get(position).getMember_id());
        // Reset first so that an empty phone shows nothing instead of the previous row's masked
        // number.
        phone = null;
        if (!TextUtils.isEmpty(list.get(position).getPhone())) {
            // Keeps the first three and the last four characters, e.g. "12345678901" becomes
            // "123****8901". The number needs at least four characters for the second substring.
            String index = list.get(position).getPhone().substring(0, 3);
            String end = list.get(position).getPhone().substring(list.get(position).getPhone().length() - 4, list.get(position).getPhone().length());
            phone = index + "****" + end;
        }

        holder.phone.setText(phone);
        holder.date.setText(list.get(position).getDate());
        holder.distribution_money.setText(list.get(position).getDistribution_money() + "元");
        holder.other_money.setText(list.get(position).getOrder_amount() + "元");
    }

    public class ViewHolder {
        private ImageView user_img;
        private TextView id;
        private TextView phone;
        private TextView date;
        private TextView distribution_money;
        private TextView other_money;
    }
}
