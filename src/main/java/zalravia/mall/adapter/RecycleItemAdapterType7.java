/*
 * Lists goods from HomeInfo, each with a picture, name, price, an optional rebate label and an
 * optional per-person purchase limit. bind fills each row from results. Tapping the rebate label
 * opens a RewardsMechanismDialog showing the rebate name. Tapping the picture opens
 * GoodDetailsActivity with the store id as "rid" and the goods id as "gid". Each visibility check
 * sets the view in both branches, because recycled holders would otherwise keep the previous row's
 * state.
 */
package zalravia.mall.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.RewardsMechanismDialog;
import zalravia.mall.model.HomeInfo;
import zalravia.mall.ui.GoodDetailsActivity;

public class RecycleItemAdapterType7 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

 public static final int TYPE_1 = 0xff61;
 public static final int TYPE_2 = 0xff62;
    private Context                             context;
    private List<HomeInfo.HomeInfoBean.GoodsBean.InfoBean>                          results;
    /**
     * Returns the list the adapter reads, not a copy.
     */
    public List<HomeInfo.HomeInfoBean.GoodsBean.InfoBean> getResults() {
        return results;
    }

    public RecycleItemAdapterType7(Context context, List<HomeInfo.HomeInfoBean.GoodsBean.InfoBean> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleItemAdapterType7.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type7_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns ItemViewHolder, so this check only guards the cast.
        if (holder instanceof RecycleItemAdapterType7.ItemViewHolder) {
            bind((RecycleItemAdapterType7.ItemViewHolder) holder, position);
        }
    }


    @Override
    public int getItemCount() {
        return results.size();
    }

    private void bind(final RecycleItemAdapterType7.ItemViewHolder holder, final int position) {

        //绑定
        Glide.with(context).load(Constant.ImageUrl + results.get(position).getGoods_thumb()).
                placeholder(R.mipmap.loading).error(R.mipmap.loading).into(holder.bg_iv);
        holder.name_tv.setText(results.get(position).getGoods_name());
        // The yuan sign is put in front of the price exactly as the getter returns it, with no
        // number formatting.
        holder.price_tv.setText("¥"+results.get(position).getShop_price());
        // An empty or null rebate name hides the label with INVISIBLE, which keeps its space so
        // the row layout does not shift. Otherwise the label shows the name.
        if(TextUtils.isEmpty(results.get(position).getRebate_name())){
            holder.rebate_type.setVisibility(View.INVISIBLE);
        }else{
            holder.rebate_type.setVisibility(View.VISIBLE);
            holder.rebate_type.setText(results.get(position).getRebate_name());
        }

        // The handler is set even when the label is hidden. It reads the rebate name from results
        // at the captured position when the click happens.
        holder.rebate_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardsMechanismDialog dialog = new RewardsMechanismDialog(context,results.get(position).getRebate_name());
                dialog.show();
                // The listener is attached after show(). Its positive callback only dismisses the
                // dialog.
                dialog.setListener(new RewardsMechanismDialog.DialogClickListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });

        holder.bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are read from the item at the bound position when the picture is
                // clicked.
                Intent intent = new Intent(context, GoodDetailsActivity.class);
                intent.putExtra("rid",results.get(position).getRid());
                intent.putExtra("gid",results.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });
        // Stores the bound position on the row view, so it can be read back with getTag.
        holder.itemView.setTag(position);

        // Only the exact string "1" marks a limited item, and "1".equals treats null as not
        // limited. The text states a per-person limit of getLimited_number items. Otherwise the
        // view is GONE, so it takes no space.
        if("1".equals(results.get(position).getIs_limited())){
            holder.tv_quota_num.setVisibility(View.VISIBLE);
            holder.tv_quota_num.setText("每人限购"+results.get(position).getLimited_number()+"件");
        }else {
            holder.tv_quota_num.setVisibility(View.GONE);
        }
    }



    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView bg_iv;
        public TextView name_tv;
        public TextView rebate_type;
        public TextView  price_tv;
        public TextView tv_quota_num;


        public ItemViewHolder(View itemView) {
            super(itemView);
            bg_iv = (ImageView) itemView.findViewById(R.id.bg_iv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            rebate_type = (TextView) itemView.findViewById(R.id.rebate_type);
            price_tv = (TextView) itemView.findViewById(R.id.price_tv);
            tv_quota_num = (TextView) itemView.findViewById(R.id.tv_quota_num);
        }
    }
}
