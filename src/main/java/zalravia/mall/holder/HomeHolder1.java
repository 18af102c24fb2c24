/*
 * Binds a full-width image carousel to a list of HomeCommonBean ads and sends a tapped slide to a
 * screen chosen by that ad's type code. bindType1 sizes the carousel, builds the image URL array
 * in list order and starts playback. The click listener maps the tapped position back into the
 * same list and passes that bean to accessToGoal, which builds and starts the matching Intent.
 */
package zalravia.mall.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.privomex.framework.utils.AppUtil;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.callback.OnImagePostionClickListener;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.HomeCommonBean;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.GoodListActivity;
import zalravia.mall.ui.GoodsCategoryActivity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.ui.RedEnvelopeActivity;
import zalravia.mall.ui.StoreDetailsActivity;
import zalravia.mall.ui.TermsActivity;
import zalravia.mall.ui.TimePurchaseActivity;
import zalravia.mall.view.SlideShowView;

public class HomeHolder1 extends RecyclerView.ViewHolder {

    public SlideShowView slideShowView;


    public HomeHolder1(View itemView) {
        super(itemView);
        slideShowView = (SlideShowView) itemView.findViewById(R.id.slideShowView);

    }

    public void bindType1(int position, final List<HomeCommonBean> carousel_advertising, final Context context) {
        slideShowView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slideShowView.getLayoutParams();
        params.width = AppUtil.getDisplayMetrics(context).displayWidth;
        // Height is half the display width, giving a 2:1 frame; a display 1080 pixels wide gives a
        // height of 540.
        params.height = AppUtil.getDisplayMetrics(context).displayWidth / 2;
        slideShowView.setLayoutParams(params);
        // The URLs keep the order of carousel_advertising, so the index of a clicked slide picks
        // the matching bean.
        String[] imgs = new String[carousel_advertising.size()];
        for (int i = 0; i < carousel_advertising.size(); i++) {
            imgs[i] = Constant.ImageUrl_Original + carousel_advertising.get(i).getAd_pic();
        }
        slideShowView.setImageUrls(imgs);
        slideShowView.startPlay();
        slideShowView.setOnImagePostionClickListener(new OnImagePostionClickListener() {
            @Override
            public void clickImagePostion(int position) {
                // This position is the slide index, not the adapter position passed to bindType1.
                accessToGoal(context, carousel_advertising.get(position), carousel_advertising.get(position).getType());
            }
        });
    }

    // Opens the page that matches the ad's type code
    private void accessToGoal(Context context, HomeCommonBean bean, String type) {
        // An empty type or 1 does nothing, and so do 8 and any code not handled below.
        if (TextUtils.isEmpty(type) || type.equals("1")) {
            return;
        }
        if (type.equals("2")) {
            Intent intent = new Intent(context, GoodDetailsActivity.class);
            intent.putExtra("gid", bean.getAd_goods_id());
            context.startActivity(intent);
        } else if (type.equals("3")) {
            // Types 3 and 4 both open the goods list with the ad name as the title; 3 passes
            // goods_id and sets isHome, while 4 passes parent_id without isHome.
            Intent intent = new Intent(context, GoodListActivity.class);
            intent.putExtra("title", bean.getAd_name());
            intent.putExtra("id", bean.getGoods_id());
            intent.putExtra("isHome", true);
            context.startActivity(intent);
        } else if (type.equals("4")) {
            Intent intent = new Intent(context, GoodListActivity.class);
            intent.putExtra("title", bean.getAd_name());
            intent.putExtra("id", bean.getParent_id());
            context.startActivity(intent);
        } else if (type.equals("5")) {
            // Passes store_id as rid and the ad name as store_name.
            Intent intent = new Intent(context, StoreDetailsActivity.class);
            intent.putExtra("rid", bean.getStore_id());
            intent.putExtra("store_name", bean.getAd_name());
            context.startActivity(intent);
        } else if (type.equals("6")) {
            Intent intent = new Intent(context, TermsActivity.class);
            intent.putExtra("title_name", bean.getAd_name());
            intent.putExtra("url", bean.getAd_url());
            context.startActivity(intent);
        } else if (type.equals("7")) {
            Intent intent = new Intent(context, TimePurchaseActivity.class);
            context.startActivity(intent);
        } else if (type.equals("8")) {
            // no target page

        } else if (type.equals("9")) {
            Intent intent = new Intent(context, GoodsCategoryActivity.class);
            context.startActivity(intent);

        } else if (type.equals("10")) {
            // For type 10, a user with no Constant.account is sent to the login screen instead of
            // the red envelope screen.
            if (Constant.account==null){
                Intent intent=new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }else {
                Intent intent=new Intent(context, RedEnvelopeActivity.class);
                context.startActivity(intent);
            }
        }
    }
}
