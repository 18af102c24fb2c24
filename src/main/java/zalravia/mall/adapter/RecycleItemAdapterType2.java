/*
 * Shows a list of HomeCommonBean ads in a RecyclerView, each row holding a picture and the ad's
 * name. onCreateViewHolder inflates one row layout into an ItemViewHolder, and onBindViewHolder
 * passes it to bind. bind loads the picture from Constant.ImageUrl plus the ad's path and sets a
 * click handler. That handler reports the row position to the listener given through
 * setOnImagePostionClickListener.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.callback.OnImagePostionClickListener;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.HomeCommonBean;

public class RecycleItemAdapterType2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HomeCommonBean> results;

    /**
     * Returns the list the adapter reads, not a copy, so edits made through it show only after the
     * caller sends a notify call.
     */
    public List<HomeCommonBean> getResults() {
        return results;
    }

    public RecycleItemAdapterType2(Context context, List<HomeCommonBean> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type2_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ItemViewHolder, so this check just guards the cast.
        if (holder instanceof ItemViewHolder) {
            bind((ItemViewHolder) holder, position);
        }
    }

    /**
     * Stays null until set. bind reads it when a click happens, not when the row is bound, so
     * clicks before it is set do nothing and a later listener also covers rows already bound.
     */
    private OnImagePostionClickListener mListenter;
    public void setOnImagePostionClickListener(OnImagePostionClickListener listener) {
        mListenter = listener;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    private void bind(RecycleItemAdapterType2.ItemViewHolder holder, final int position) {
        // Holders are recycled, so the handler is replaced on every bind, and each one captures
        // the position of its own binding. The same loading image serves as both placeholder and
        // error image below.
        holder.item_recyc_type2_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListenter!=null)
                    mListenter.clickImagePostion(position);
            }
        });

        //绑定
        Glide.with(context).load(Constant.ImageUrl + results.get(position).getAd_pic()).
                placeholder(R.mipmap.loading).error(R.mipmap.loading).into(holder.item_recyc_type2_item_img);
        // Set on every bind so a recycled row never keeps the previous ad's name.
        holder.textView4.setText(results.get(position).getAd_name());

    }



    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView item_recyc_type2_item_img;
        public TextView  textView4;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item_recyc_type2_item_img = (ImageView) itemView.findViewById(R.id.item_recyc_type2_item_img);
            textView4 = (TextView) itemView.findViewById(R.id.textView4);
        }
    }
}
