/*
 * Fills the grid of goods recommended after a successful payment. Each cell loads its thumbnail
 * with Glide from Constant.ImageUrl plus the goods_thumb path and shows the loading image both
 * while waiting and on error. It also shows the name, the price and, when set, a rebate label and
 * a purchase-limit label. Tapping the image opens the good's detail page with rid and gid; tapping
 * the rebate label opens a RewardsMechanismDialog for that rebate name.
 */
package zalravia.mall.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.RewardsMechanismDialog;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.ui.GoodDetailsActivity;

/**
 * 支付成功推荐的商品
 */
public class PaySuccessAdapater extends AdapterImpl<GoodInfo> {
    public PaySuccessAdapater(List<GoodInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_good;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int position) {

        ViewHolder holder = (ViewHolder) view.getTag();

        Glide.with(context).load(Constant.ImageUrl + list.get(position).getGoods_thumb()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(holder.bg_iv);

        holder.name_tv.setText(list.get(position).getGoods_name());

        // An empty or null rebate name makes the label INVISIBLE, which keeps its space in the
        // cell; a non-empty name is written on each bind because cells are reused.
        if (TextUtils.isEmpty(list.get(position).getRebate_name())) {
            holder.rebate_type.setVisibility(View.INVISIBLE);
        } else {
            holder.rebate_type.setVisibility(View.VISIBLE);
            holder.rebate_type.setText(list.get(position).getRebate_name());
        }

        holder.rebate_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                RewardsMechanismDialog dialog = new RewardsMechanismDialog(context, list.get(position).getRebate_name());
                dialog.show();
                // The listener is attached after show; its positive callback only dismisses the
                // dialog it is given.
                dialog.setListener(new RewardsMechanismDialog.DialogClickListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

            }
        });

        holder.price_tv.setText("¥" + list.get(position).getShop_price());

        holder.bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodDetailsActivity.class);
                intent.putExtra("rid", list.get(position).getRid());
                intent.putExtra("gid", list.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });

        // The limit text appears only when is_limited is exactly "1": limited_number 2 gives
        // "每人限购2件". Any other value, including null, removes the label with GONE.
        if ("1".equals(list.get(position).getIs_limited())) {
            holder.tv_quota_num.setVisibility(View.VISIBLE);
            holder.tv_quota_num.setText("每人限购" + list.get(position).getLimited_number() + "件");
        } else {
            holder.tv_quota_num.setVisibility(View.GONE);
        }
    }

    public class ViewHolder {
        private ImageView bg_iv;
        private TextView rebate_type;
        private TextView name_tv;
        private TextView price_tv;
        private TextView tv_quota_num;
    }
}
