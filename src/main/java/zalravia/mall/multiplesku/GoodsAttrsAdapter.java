package zalravia.mall.multiplesku;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.AttributesInfo;
import zalravia.mall.model.StockGoods;

/**
 * One row per attribute group (e.g. 颜色, 尺码): the group name over its values. A tap picks a
 * value, a tap on the picked value unpicks it; at most one value per group is picked. Each change
 * is reported through SKUInterface with the picked value of every group ("" where none), the
 * index in stockGoods of the entry matching a complete pick (else -1), the group index and the
 * value's index in its group, in the order ChooseSizePopupWindows reads them.
 */
public class GoodsAttrsAdapter extends RecyclerView.Adapter<GoodsAttrsAdapter.ViewHolder> {

    private Context mContext;
    private List<AttributesInfo> data;
    private List<StockGoods> stockGoods;
    private SKUInterface myInterface;
    /**
     * The picked value of each group, "" while the group has none.
     */
    private String[] selectedValue;

    public GoodsAttrsAdapter(Context context, List<AttributesInfo> data, List<StockGoods> stockGoods) {
        this.mContext = context;
        this.data = data;
        this.stockGoods = stockGoods;
        selectedValue = new String[data.size()];
        for (int i = 0; i < selectedValue.length; i++) {
            selectedValue[i] = "";
        }
    }

    public void setSKUInterface(SKUInterface myInterface) {
        this.myInterface = myInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_attrs, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_tab_name.setText(data.get(position).getTabName());
        holder.rv_attr_values.setLayoutManager(new GridLayoutManager(mContext, 3));
        holder.rv_attr_values.setNestedScrollingEnabled(false);
        holder.rv_attr_values.setAdapter(new ValueAdapter(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Picks or unpicks value indexInGroup of group groupIndex and reports the change.
     */
    private void onValueClick(int groupIndex, int indexInGroup) {
        String value = data.get(groupIndex).getAttributesItem().get(indexInGroup);
        if (value.equals(selectedValue[groupIndex])) {
            selectedValue[groupIndex] = "";
            if (myInterface != null) {
                myInterface.uncheckAttribute(selectedValue, -1, groupIndex, indexInGroup);
            }
        } else {
            selectedValue[groupIndex] = value;
            if (myInterface != null) {
                myInterface.selectedAttribute(selectedValue, getStockPosition(), groupIndex, indexInGroup);
            }
        }
    }

    /**
     * The index of the stock entry whose values (goodsInfo TabValue) are exactly the picked
     * values, or -1 while a group is unpicked or nothing matches.
     */
    private int getStockPosition() {
        if (stockGoods == null) {
            return -1;
        }
        for (String value : selectedValue) {
            if ("".equals(value)) {
                return -1;
            }
        }
        for (int k = 0; k < stockGoods.size(); k++) {
            StockGoods stock = stockGoods.get(k);
            if (stock.getGoodsInfo() == null || stock.getGoodsInfo().size() != selectedValue.length) {
                continue;
            }
            boolean match = true;
            for (String value : selectedValue) {
                boolean found = false;
                for (int j = 0; j < stock.getGoodsInfo().size(); j++) {
                    if (value.equals(stock.getGoodsInfo().get(j).getTabValue())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return k;
            }
        }
        return -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_tab_name;
        public RecyclerView rv_attr_values;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_tab_name = (TextView) itemView.findViewById(R.id.tv_tab_name);
            rv_attr_values = (RecyclerView) itemView.findViewById(R.id.rv_attr_values);
        }
    }

    /**
     * The values of one group; the picked one is drawn selected.
     */
    private class ValueAdapter extends RecyclerView.Adapter<ValueAdapter.ValueHolder> {
        private int groupIndex;

        ValueAdapter(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        @Override
        public ValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ValueHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_attrs_value, parent, false));
        }

        @Override
        public void onBindViewHolder(ValueHolder holder, final int position) {
            String value = data.get(groupIndex).getAttributesItem().get(position);
            holder.tv_attr_value.setText(value);
            holder.tv_attr_value.setSelected(value.equals(selectedValue[groupIndex]));
            holder.tv_attr_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onValueClick(groupIndex, position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.get(groupIndex).getAttributesItem().size();
        }

        class ValueHolder extends RecyclerView.ViewHolder {
            TextView tv_attr_value;

            ValueHolder(View itemView) {
                super(itemView);
                tv_attr_value = (TextView) itemView.findViewById(R.id.tv_attr_value);
            }
        }
    }
}
