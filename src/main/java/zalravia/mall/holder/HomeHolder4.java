/*
 * Shows an ad image whose height is half the screen width, with a title, and passes image taps by
 * position to an optional listener.
 */
package zalravia.mall.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import zalravia.mall.R;
import zalravia.mall.callback.OnImagePostionClickListener;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.HomeCommonBean;

public class HomeHolder4 extends RecyclerView.ViewHolder {

    public ImageView item_recyc_type4_item_img;
    public TextView select_title;

    public HomeHolder4(View itemView) {
        super(itemView);
        item_recyc_type4_item_img = (ImageView) itemView.findViewById(R.id.item_recyc_type4_item_img);
        select_title = (TextView) itemView.findViewById(R.id.select_title);
    }

    public void bind(final int position, Context context, HomeCommonBean homeCommonBean, final OnImagePostionClickListener mListenter) {
        // A null bean returns before anything is set, so a recycled holder keeps whatever it
        // showed before.
        if (homeCommonBean == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = item_recyc_type4_item_img.getLayoutParams();
        // A display 1080 pixels wide gives an image 540 pixels tall; the width is left to the
        // layout.
        params.height = width / 2;
        item_recyc_type4_item_img.setLayoutParams(params);
        Glide.with(context).load(Constant.ImageUrl + homeCommonBean.getAd_pic()).placeholder(R.mipmap.load_img).error(R.mipmap.load_img).into(item_recyc_type4_item_img);

        // The handler is set again on each call, so the reported position matches the latest bind;
        // nothing happens when mListenter is null.
        item_recyc_type4_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenter != null) {
                    mListenter.clickImagePostion(position);
                }
            }
        });
        select_title.setText(homeCommonBean.getAd_name());
    }
}
