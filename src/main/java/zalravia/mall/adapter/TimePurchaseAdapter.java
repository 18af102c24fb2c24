/*
 * Binds each flash-sale item row: it loads the thumbnail, shows the name, rebate label and price,
 * and draws a stock bar and text that depend on the public isStart flag. Tapping the image or the
 * snap-up button opens GoodDetailsActivity with the item's rid and gid. Tapping the rebate label
 * opens a RewardsMechanismDialog. initView casts the view's tag to ViewHolder, so each row view
 * must carry the holder that getHold creates.
 */
package zalravia.mall.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.RewardsMechanismDialog;
import zalravia.mall.model.PurchaseShopListInfo;
import zalravia.mall.ui.GoodDetailsActivity;

/**
 * 限时抢购的 ListView  适配器
 */

public class TimePurchaseAdapter extends AdapterImpl<PurchaseShopListInfo.PurchaseListBean> {

    /**
     * 抢购是否开始
     */
    public boolean isStart;

    public TimePurchaseAdapter(List<PurchaseShopListInfo.PurchaseListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int i) {
        return R.layout.adapter_time_purchase;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int pose) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The URL is Constant.ImageUrl followed by the item's thumb path, and the loading image is
        // shown both while loading and on failure.
        Glide.with(context).load(Constant.ImageUrl + list.get(pose).getGoods_thumb()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(holder.shop_iv);
        holder.tv_shop_describe.setText(list.get(pose).getGoods_name());
        holder.current_price2.setText(list.get(pose).getRebate_name());
        // Listeners capture pose and call list.get(pose) only when clicked, so they act on
        // whatever item sits at that index at click time.
        holder.current_price2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardsMechanismDialog dialog = new RewardsMechanismDialog(context, list.get(pose).getRebate_name());
                dialog.show();
                // The listener is attached after show(), and its one action is to dismiss the
                // dialog.
                dialog.setListener(new RewardsMechanismDialog.DialogClickListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        //我知道了
                        dialog.dismiss();
                    }
                });
            }
        });

        holder.tv_snap_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodDetailsActivity.class);
                intent.putExtra("rid", list.get(pose).getRid());
                intent.putExtra("gid", list.get(pose).getGoods_id());
                context.startActivity(intent);
            }
        });

        int good_Num;
        int good_sold = 0;
        // If either parse fails, good_Num falls back to 0 and good_sold stays 0 because its
        // assignment never ran. A started row then reads as sold out, and a pending row reads as 0
        // items.
        try {
            good_Num = Integer.valueOf(list.get(pose).getGoods_number());
            good_sold = Integer.valueOf(list.get(pose).getQuantity_sold());
        } catch (NumberFormatException numE) {
            good_Num = 0;
        }
        // isStart is read only while a row binds, so after it changes the rows must be rebound to
        // show the new state.
        if (isStart) {
            // A zero stock draws a full bar (5 of 5). Example: stock 20 and sold 15 give max 20,
            // progress 15 and the text 仅剩余5件.
            if (good_Num == 0) {
                holder.pb_shop_rate.setMax(5);
                holder.pb_shop_rate.setProgress(5);
            } else {
                holder.pb_shop_rate.setMax(good_Num);
                holder.pb_shop_rate.setProgress(good_sold);
            }
            // Only an exact zero remainder shows the sold-out text.
            if (good_Num - good_sold == 0) {
                holder.tv_shop_num.setText("已售磬");
            } else {
                holder.tv_shop_num.setText("仅剩余" + (good_Num - good_sold) + "件");
            }

        } else {
            // Before the sale starts the bar is empty (0 of 5), and the remaining count is shown
            // as the total: stock 20 and sold 0 give 共20件.
            holder.pb_shop_rate.setMax(5);
            holder.pb_shop_rate.setProgress(0);
            holder.tv_shop_num.setText("共" + (good_Num - good_sold) + "件");
        }
        holder.shop_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodDetailsActivity.class);
                intent.putExtra("rid", list.get(pose).getRid());
                intent.putExtra("gid", list.get(pose).getGoods_id());
                context.startActivity(intent);
            }
        });
        holder.shop_price.setText("¥ " + list.get(pose).getShop_price());
    }

    /**
     * Holds the row's widgets; initView never touches noLast_ll.
     */
    public class ViewHolder {
        //全体屏幕控件
        private LinearLayout noLast_ll;
        //商品图片
        private ImageView shop_iv;
        //商品描述
        private TextView tv_shop_describe;
        //商品数量
        private TextView tv_shop_num;
        //进度条
        private ProgressBar pb_shop_rate;
        //抢购按钮
        private TextView tv_snap_up;
        //返利机制
        private TextView current_price2;
        //商品价格
        private TextView shop_price;
    }
}
