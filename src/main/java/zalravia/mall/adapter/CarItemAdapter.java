/*
 * Binds GoodInfo entries into a RecyclerView with a single item layout: a Picasso-loaded
 * thumbnail, the name, a ¥-prefixed price and an optional rebate label. Tapping the rebate label
 * opens a RewardsMechanismDialog showing the rebate name. Tapping the thumbnail starts
 * GoodDetailsActivity with the goods' rid and gid. results is kept as given and returned by
 * getResults, so the item count follows that list's size.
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

import com.squareup.picasso.Picasso;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.RewardsMechanismDialog;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.ui.GoodDetailsActivity;

public class CarItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GoodInfo> results;
    private Context context;

    public List<GoodInfo> getResults() {
        return results;
    }

    public CarItemAdapter(Context context, List<GoodInfo> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type7_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ItemViewHolder, so this check guards the cast in
        // bind and always passes.
        if (holder instanceof ItemViewHolder) {
            bind((ItemViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    private void bind(ItemViewHolder itemViewHolder, final int position) {
        // The thumbnail URL is Constant.ImageUrl followed by the entry's goods_thumb; the loading
        // image shows while the image is fetched and also when the fetch fails.
        Picasso.with(context)
                .load(Constant.ImageUrl + results.get(position).getGoods_thumb())
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.loading)
                .into(itemViewHolder.bg_iv);
        itemViewHolder.name_tv.setText(results.get(position).getGoods_name());
        // A shop price of 99.00 is shown as ¥99.00.
        itemViewHolder.price_tv.setText("¥"+results.get(position).getShop_price());
        // An empty or null rebate name hides the label with INVISIBLE, which keeps its space in
        // the row, while a bound name makes it visible again on reused rows.
        if (TextUtils.isEmpty(results.get(position).getRebate_name())){
            itemViewHolder.rebate_type.setVisibility(View.INVISIBLE);
        }else {
            itemViewHolder.rebate_type.setVisibility(View.VISIBLE);
            itemViewHolder.rebate_type.setText(results.get(position).getRebate_name());
        }
        itemViewHolder.rebate_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap with the entry's rebate name, and its positive
                // action only dismisses it.
                RewardsMechanismDialog dialog = new RewardsMechanismDialog(context,results.get(position).getRebate_name());
                dialog.show();
                dialog.setListener(new RewardsMechanismDialog.DialogClickListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
        //商品详情
        itemViewHolder.bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras rid and gid carry the entry's rid and goods id to the details screen.
                Intent intent1 = new Intent(context, GoodDetailsActivity.class);
                intent1.putExtra("rid", results.get(position).getRid());
                intent1.putExtra("gid",results.get(position).getGoods_id());
                context.startActivity(intent1);
            }
        });
        itemViewHolder.itemView.setTag(position);
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView bg_iv;
        public TextView
                name_tv,
                rebate_type,
                price_tv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            bg_iv = (ImageView) itemView.findViewById(R.id.bg_iv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            rebate_type = (TextView) itemView.findViewById(R.id.rebate_type);
            price_tv = (TextView) itemView.findViewById(R.id.price_tv);
        }
    }
}
