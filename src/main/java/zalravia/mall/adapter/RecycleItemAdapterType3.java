package zalravia.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.callback.OnImagePostionClickListener;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.HomeCommonBean;

/**
 * Best-selection images ("精选专题"), one picture per HomeCommonBean. Taps are reported by
 * position, as in RecycleItemAdapterType2.
 */
public class RecycleItemAdapterType3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HomeCommonBean> results;
    private int width;

    public RecycleItemAdapterType3(Context context, List<HomeCommonBean> results) {
        this.context = context;
        this.results = results;
        // The screen width is read once, when the adapter is built.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    private OnImagePostionClickListener mListenter;

    public void setOnImagePostionClickListener(OnImagePostionClickListener listener) {
        mListenter = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleItemAdapterType3.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type3_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecycleItemAdapterType3.ItemViewHolder) {
            bind((RecycleItemAdapterType3.ItemViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    private void bind(RecycleItemAdapterType3.ItemViewHolder holder, final int position) {
        // Same height as HomeHolder3: a quarter of the screen width, e.g. 270 px on a 1080 px
        // wide screen. Set on every bind, since holders are recycled.
        ViewGroup.LayoutParams params = holder.item_recyc_type3_item_img.getLayoutParams();
        params.height = width / 4;
        holder.item_recyc_type3_item_img.setLayoutParams(params);

        Glide.with(context).load(Constant.ImageUrl + results.get(position).getAd_pic()).
                placeholder(R.mipmap.load_img).error(R.mipmap.load_img).into(holder.item_recyc_type3_item_img);
        holder.item_recyc_type3_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time. Without one, taps do nothing.
                if (mListenter != null) {
                    mListenter.clickImagePostion(position);
                }
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView item_recyc_type3_item_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item_recyc_type3_item_img = (ImageView) itemView.findViewById(R.id.item_recyc_type3_item_img);
        }
    }
}
