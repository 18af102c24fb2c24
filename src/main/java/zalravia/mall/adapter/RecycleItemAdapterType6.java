/*
 * Lays out the home goods sections: for each GoodsBean the outer list shows its title, and bind
 * hands that bean's info list to a new RecycleItemAdapterType7 inside a two-column grid. The outer
 * list is kept by reference, so changes to it show only after the owner notifies this adapter.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.HomeInfo;

/**
 * Home goods sections: each row is one GoodsBean, its title over a two-column grid of its goods
 * (RecycleItemAdapterType7 cards, which open the goods themselves).
 */
public class RecycleItemAdapterType6 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Read by reference on every bind and count; one row per entry.
     */
    private List<HomeInfo.HomeInfoBean.GoodsBean> results;

    public RecycleItemAdapterType6(Context context, List<HomeInfo.HomeInfoBean.GoodsBean> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleItemAdapterType6.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type6_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds only ItemViewHolder, so the check always passes here.
        if (holder instanceof RecycleItemAdapterType6.ItemViewHolder) {
            bind((RecycleItemAdapterType6.ItemViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * A recycled holder gets a new layout manager and a new inner adapter on every bind, and these
     * replace the ones from its earlier row, so no goods from another section stay in the grid.
     */
    private void bind(RecycleItemAdapterType6.ItemViewHolder holder, int position) {
        HomeInfo.HomeInfoBean.GoodsBean goodsBean = results.get(position);
        holder.select_title.setText(goodsBean.getTitle());
        // The inner grid does not scroll on its own; it moves with the home list.
        holder.item_recyc_type7.setLayoutManager(new GridLayoutManager(context, 2));
        holder.item_recyc_type7.setNestedScrollingEnabled(false);
        holder.item_recyc_type7.setAdapter(new RecycleItemAdapterType7(context, goodsBean.getInfo()));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView select_title;
        /**
         * The nested grid that the bound row's goods fill.
         */
        public RecyclerView item_recyc_type7;

        public ItemViewHolder(View itemView) {
            super(itemView);
            select_title = (TextView) itemView.findViewById(R.id.select_title);
            item_recyc_type7 = (RecyclerView) itemView.findViewById(R.id.item_recyc_type7);
        }
    }
}
