/*
 * Shows one ad image whose height is a quarter of the screen width and passes taps, by position,
 * to an optional listener.
 */
package zalravia.mall.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import zalravia.mall.R;
import zalravia.mall.callback.OnImagePostionClickListener;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.HomeCommonBean;

public class HomeHolder3 extends RecyclerView.ViewHolder {
    private final ImageView item_recyc_type3_item_img;


    public HomeHolder3(View itemView) {
        super(itemView);
        item_recyc_type3_item_img = (ImageView) itemView.findViewById(R.id.item_recyc_type3_item_img);

    }

    public void bind(final int position, Context context, HomeCommonBean homeCommonBean, final OnImagePostionClickListener mListenter) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = item_recyc_type3_item_img.getLayoutParams();
        // Only the height is set, so a display 1080 pixels wide gives an image 270 pixels tall;
        // the width comes from the layout.
        params.height = width / 4;
        item_recyc_type3_item_img.setLayoutParams(params);

        // load_img serves as both the placeholder and the error image.
        Glide.with(context).load(Constant.ImageUrl + homeCommonBean.getAd_pic()).placeholder(R.mipmap.load_img).error(R.mipmap.load_img).into(item_recyc_type3_item_img);

        item_recyc_type3_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the tap does nothing.
                if (mListenter != null) {
                    mListenter.clickImagePostion(position);
                }
            }
        });
    }
}
