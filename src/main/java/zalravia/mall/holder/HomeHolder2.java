/*
 * Shows one ad image with its name and passes image taps, by position, to a listener supplied by
 * the caller.
 */
package zalravia.mall.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import zalravia.mall.R;
import zalravia.mall.callback.OnImagePostionClickListener;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.HomeCommonBean;

public class HomeHolder2 extends RecyclerView.ViewHolder {

    public ImageView item_recyc_type2_item_img;
    public TextView textView4;

    public HomeHolder2(View itemView) {
        super(itemView);
        item_recyc_type2_item_img = (ImageView) itemView.findViewById(R.id.item_recyc_type2_item_img);
        textView4 = (TextView) itemView.findViewById(R.id.textView4);
    }

    public void bind(final int position, Context context, HomeCommonBean homeCommonBean, final OnImagePostionClickListener mListenter) {
        // The listener is replaced on every bind, so a recycled holder reports the position it was
        // last bound to; with a null listener a tap does nothing.
        item_recyc_type2_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenter != null) {
                    mListenter.clickImagePostion(position);
                }
            }
        });
        // The image path is appended to Constant.ImageUrl, and the loading picture is shown while
        // fetching and on failure.
        Glide.with(context).load(Constant.ImageUrl + homeCommonBean.getAd_pic()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(item_recyc_type2_item_img);
        textView4.setText(homeCommonBean.getAd_name());
    }
}
