/*
 * Binds one goods card: thumbnail, name, price, an optional rebate label that opens a dialog built
 * from the rebate name, and an optional per-person purchase-limit line. Tapping the thumbnail
 * opens GoodDetailsActivity with the goods' rid and gid. The bean is captured as final, so both
 * click handlers read the item bound last.
 */
package zalravia.mall.holder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.RewardsMechanismDialog;
import zalravia.mall.model.HomeInfo;
import zalravia.mall.ui.GoodDetailsActivity;

public class HomeHolder6 extends RecyclerView.ViewHolder {
    public ImageView bg_iv;
    public TextView name_tv;
    public TextView rebate_type;

    public TextView price_tv;

    public TextView tv_quota_num;

    public HomeHolder6(View itemView) {
        super(itemView);
        bg_iv = (ImageView) itemView.findViewById(R.id.bg_iv);
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        rebate_type = (TextView) itemView.findViewById(R.id.rebate_type);
        price_tv = (TextView) itemView.findViewById(R.id.price_tv);
        tv_quota_num = (TextView) itemView.findViewById(R.id.tv_quota_num);
    }

    public void bind(int position, final Context context, final HomeInfo.HomeInfoBean.GoodsBean.InfoBean goodsBean) {


        Glide.with(context).load(Constant.ImageUrl + goodsBean.getGoods_thumb()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(bg_iv);
        name_tv.setText(goodsBean.getGoods_name());
        // The price is the shop_price string with a yuan sign in front.
        price_tv.setText("¥" + goodsBean.getShop_price());
        if (TextUtils.isEmpty(goodsBean.getRebate_name())) {
            // INVISIBLE keeps the label's space, so the card layout stays the same for goods with
            // and without a rebate.
            rebate_type.setVisibility(View.INVISIBLE);
        } else {
            rebate_type.setVisibility(View.VISIBLE);
            rebate_type.setText(goodsBean.getRebate_name());
        }


        rebate_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardsMechanismDialog dialog = new RewardsMechanismDialog(context, goodsBean.getRebate_name());
                dialog.show();
                // The listener is set after show(); its positive action only dismisses the dialog.
                dialog.setListener(new RewardsMechanismDialog.DialogClickListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });

        bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodDetailsActivity.class);
                intent.putExtra("rid", goodsBean.getRid());
                intent.putExtra("gid", goodsBean.getGoods_id());
                context.startActivity(intent);
            }
        });

       // The tag holds the adapter position given to bind.
       itemView.setTag(position);


        // Comparing against the literal "1" also handles a null is_limited, which goes to the
        // hidden branch; the text shown includes getLimited_number().
        if ("1".equals(goodsBean.getIs_limited())) {
            tv_quota_num.setVisibility(View.VISIBLE);

            tv_quota_num.setText("每人限购" + goodsBean.getLimited_number() + "件");

        } else {
            tv_quota_num.setVisibility(View.GONE);

        }

    }
}
