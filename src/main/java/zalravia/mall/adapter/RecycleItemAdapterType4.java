/*
 * Shows HomeCommonBean ads as a list of pictures with titles, each picture as tall as half the
 * screen width. The constructor reads the screen width once from the WindowManager. bind then
 * sizes the image, loads the ad picture with Glide from Constant.ImageUrl plus the ad's path, and
 * sets the title. It also wires a click that reports the row position to the optional listener.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.callback.OnImagePostionClickListener;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.HomeCommonBean;

public class RecycleItemAdapterType4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
 
    private Context                             context;
    private List<HomeCommonBean>                results;
    private WindowManager                       wm;
    /**
     * Display width in pixels, read once in the constructor and never updated after that.
     */
    private int width;
    public List<HomeCommonBean> getResults() {
        return results;
    }

    public RecycleItemAdapterType4(Context context, List<HomeCommonBean> results) {
        this.context = context;
        this.results = results;
        //获取屏幕的宽度
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The Context must supply WINDOW_SERVICE. getDefaultDisplay().getWidth() gives the width
        // in pixels, which bind later halves.
        width = wm.getDefaultDisplay().getWidth();
    }
    /**
     * Null until set. It is checked when the click happens, so taps before a listener exists are
     * ignored.
     */
    private OnImagePostionClickListener mListenter;

    public void setOnImagePostionClickListener(OnImagePostionClickListener listener) {
        mListenter = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleItemAdapterType4.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type4_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecycleItemAdapterType4.ItemViewHolder) {
            bind((RecycleItemAdapterType4.ItemViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    private void bind(RecycleItemAdapterType4.ItemViewHolder holder, final int position) {
        // The layout params are changed and then set back, so the image height follows the stored
        // width and not the inflated layout. For example, a width of 1080 px gives a height of 540
        // px. Integer division drops any odd pixel, so 1081 also gives 540.
        ViewGroup.LayoutParams para = holder.item_recyc_type4_item_img.getLayoutParams();
        para.height = width/2;
        holder.item_recyc_type4_item_img.setLayoutParams(para);

        Glide.with(context).load(Constant.ImageUrl + results.get(position).getAd_pic()).
                placeholder(R.mipmap.load_img).error(R.mipmap.load_img).into(holder.item_recyc_type4_item_img);
        // Holders are recycled, so a new handler is set on every bind, and it carries this
        // binding's position.
        holder.item_recyc_type4_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListenter!=null){
                    mListenter.clickImagePostion(position);
                }
            }
        });
        // Rewritten on every bind so a reused row shows the current ad's name.
        holder.select_title.setText(results.get(position).getAd_name());

    }



    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView item_recyc_type4_item_img;
        public TextView select_title;


        public ItemViewHolder(View itemView) {
            super(itemView);
            select_title = (TextView) itemView.findViewById(R.id.select_title);
            item_recyc_type4_item_img = (ImageView) itemView.findViewById(R.id.item_recyc_type4_item_img);
        }
    }
}
