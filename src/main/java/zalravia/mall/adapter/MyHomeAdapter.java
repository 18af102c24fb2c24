/*
 * Feeds a RecyclerView home page from a list of HomeMsg rows plus one trailing footer row.
 * getItemViewType turns each row's numeric type into one of eight view-type constants.
 * onCreateViewHolder inflates a matching layout and holder for that constant, and onBindViewHolder
 * picks the bind call by holder class. Image holders report taps through
 * OnImagePostionClickListener into accessToGoal, where the bean's string type chooses the screen
 * to open. The context passed to the constructor serves both for binding and for starting those
 * screens.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.callback.OnImagePostionClickListener;
import zalravia.mall.constant.Constant;
import zalravia.mall.holder.HomeHolde8;
import zalravia.mall.holder.HomeHolder1;
import zalravia.mall.holder.HomeHolder2;
import zalravia.mall.holder.HomeHolder3;
import zalravia.mall.holder.HomeHolder4;
import zalravia.mall.holder.HomeHolder5;
import zalravia.mall.holder.HomeHolder6;
import zalravia.mall.holder.HomeHolder7;
import zalravia.mall.model.HomeCommonBean;
import zalravia.mall.model.HomeMsg;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.GoodListActivity;
import zalravia.mall.ui.GoodsCategoryActivity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.ui.RedEnvelopeActivity;
import zalravia.mall.ui.StoreDetailsActivity;
import zalravia.mall.ui.TermsActivity;
import zalravia.mall.ui.TimePurchaseActivity;

public class MyHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied here; its size plus one is the row count.
     */
    private final List<HomeMsg> list;

    public MyHomeAdapter(Context context, List<HomeMsg> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * View-type codes 0xFF01 to 0xFF08; they are only compared with each other, so what matters is
     * that they stay distinct.
     */
    public static final int TYPE_1 = 0X0000FF01;
    public static final int TYPE_2 = 0X0000FF02;//首页公告
    public static final int TYPE_3 = 0X0000FF03;
    public static final int TYPE_4 = 0X0000FF04;
    public static final int TYPE_5 = 0X0000FF05;
    public static final int TYPE_6 = 0X0000FF06;
    public static final int TYPE_7 = 0X0000FF07;
    public static final int TYPE_8 = 0X0000FF08;//首页标题
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Constants and holder numbers do not line up: TYPE_2 gets HomeHolder5 with the type5
        // layout, TYPE_3 gets HomeHolder2, TYPE_4 gets HomeHolder3 and TYPE_5 gets HomeHolder4.
        // This table must stay in step with the holder checks in onBindViewHolder.
        switch(viewType){
            case TYPE_1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type1, parent,false);
                viewHolder = new HomeHolder1(view1);
                break;
            case TYPE_2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type5, parent,false);
                viewHolder = new HomeHolder5(view2);
                break;
            case TYPE_3:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type2_item, parent,false);
                viewHolder = new HomeHolder2(view3);
                break;
            case TYPE_4:
                View view4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type3_item, parent,false);
                viewHolder = new HomeHolder3(view4);
                break;
            case TYPE_5:
                View view5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type4_item, parent,false);
                viewHolder = new HomeHolder4(view5);
                break;
            case TYPE_6:
                View view6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type7_item, parent,false);
                viewHolder = new HomeHolder6(view6);
                break;
            case TYPE_7:
                View view7 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type7, parent,false);
                viewHolder = new HomeHolder7(view7);
                break;
            case TYPE_8:
                View view8 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type8_item, parent,false);
                viewHolder = new HomeHolde8(view8);
                break;
            default:
                // getItemViewType only ever returns one of the eight constants, so this adapter's
                // own types never reach this branch; if another value came in, null would be
                // returned.
                Log.d("error","viewholder is null");
        }
        return viewHolder;
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Dispatch is by holder class rather than view type, so each holder class must come
            // from exactly one case in onCreateViewHolder. The footer row at list.size() gets
            // HomeHolder7 and is handed the whole list, because list.get(position) would be out of
            // range there.
            if (holder instanceof HomeHolder1) {
                ((HomeHolder1) holder).bindType1(position, list.get(position).getHomeCommonBeanList(),context);
            }else if (holder instanceof HomeHolder2) {
                ((HomeHolder2) holder).bind(position,context,list.get(position).getHomeCommonBean(), new OnImagePostionClickListener() {
                    // The callback's own position argument shadows the bound position, so list is
                    // indexed by the value the holder passes back, not by the row being bound.
                    @Override
                    public void clickImagePostion(int position) {
                        accessToGoal(list.get(position).getHomeCommonBean(),
                                list.get(position).getHomeCommonBean().getType());
                    }
                });
            }else if (holder instanceof HomeHolder3) {
                ((HomeHolder3) holder).bind(position,context, list.get(position).getHomeCommonBean(), new OnImagePostionClickListener() {
                    // Same routing as the HomeHolder2 callback: the reported position picks the
                    // bean whose type drives accessToGoal.
                    @Override
                    public void clickImagePostion(int position) {
                        accessToGoal(list.get(position).getHomeCommonBean(),
                                list.get(position).getHomeCommonBean().getType());
                    }
                });
            }else if (holder instanceof HomeHolder4) {
                ((HomeHolder4) holder).bind(position,context, list.get(position).getHomeCommonBean(), new OnImagePostionClickListener() {
                    @Override
                    public void clickImagePostion(int position) {
                        accessToGoal(list.get(position).getHomeCommonBean(),
                                list.get(position).getHomeCommonBean().getType());
                    }
                });
            }else if (holder instanceof HomeHolder5) {
                ((HomeHolder5) holder).bindType5(position,context, list.get(position).getNotice());
            }else if (holder instanceof HomeHolder6) {
            ((HomeHolder6) holder).bind(position,context, list.get(position).getGoodsBean());
            }else if (holder instanceof HomeHolder7) {
            ((HomeHolder7) holder).bindType7(list);
            }else if (holder instanceof HomeHolde8) {
            ((HomeHolde8) holder).bindType8(list.get(position).getTitle());
            }
    }

    // type决定创建哪个视图ViewHolder
    @Override
    public int getItemViewType(int position) {
        // Any position at or past list.size() (the footer row) and any row type not matched below,
        // such as 6 or 7, fall back to TYPE_7.
        int type = TYPE_7;//默认一个
        if(position < list.size()){
            //获取viewType
            HomeMsg homeMsg = list.get(position);
            // Example: a HomeMsg with type 8 becomes TYPE_8 and so a HomeHolde8 title row; type 1
            // becomes TYPE_2 and so a HomeHolder5 notice row.
            int t = homeMsg.getType();
            if(t == 0){
                type = TYPE_1;
            }else if(t == 1){
                type = TYPE_2;
            }else if(t == 2){
                type = TYPE_3;
            }else if(t == 3){
                type = TYPE_4;
            }else if(t == 4){
                type = TYPE_5;
            }else if(t == 5){
                type = TYPE_6;
            }else if(t == 8){
                type = TYPE_8;
            }
        }

        return type;
    }

    /**
     * Opens the screen chosen by ad_type, a numeric code held as a string. A null or empty code,
     * "1", "8" and any unlisted code open nothing. Each branch passes only the extras it adds
     * itself.
     */
    private void accessToGoal(HomeCommonBean homeCommonBean,String ad_type) {
        if (!TextUtils.isEmpty(ad_type)) {
            if (ad_type.equals("1")) {
            } else if (ad_type.equals("2")) {//商品详情
                Intent intent = new Intent(context, GoodDetailsActivity.class);
                intent.putExtra("gid", homeCommonBean.getAd_goods_id());
                context.startActivity(intent);
            } else if (ad_type.equals("3")) {//商品列表
                // Codes 3 and 4 both open GoodListActivity under the same title and id keys. Code
                // 3 sends goods_id with isHome true, while code 4 sends parent_id and leaves
                // isHome unset.
                Intent intent = new Intent(context, GoodListActivity.class);
                intent.putExtra("title", homeCommonBean.getAd_name());
                intent.putExtra("id", homeCommonBean.getGoods_id());
                intent.putExtra("isHome", true);
                context.startActivity(intent);
            } else if (ad_type.equals("4")) {//分类
                Intent intent = new Intent(context, GoodListActivity.class);
                intent.putExtra("title", homeCommonBean.getAd_name());
                intent.putExtra("id", homeCommonBean.getParent_id());
                context.startActivity(intent);
            } else if (ad_type.equals("5")) {//商店
                Intent intent = new Intent(context, StoreDetailsActivity.class);
                intent.putExtra("rid", homeCommonBean.getStore_id());
                intent.putExtra("store_name", homeCommonBean.getAd_name());
                context.startActivity(intent);
            } else if (ad_type.equals("6")) {//条款网页
                Intent intent = new Intent(context, TermsActivity.class);
                intent.putExtra("title_name", homeCommonBean.getAd_name());
                intent.putExtra("url", homeCommonBean.getAd_url());
                context.startActivity(intent);
            } else if (ad_type.equals("7")) {//限时购买
                Intent intent = new Intent(context, TimePurchaseActivity.class);
                context.startActivity(intent);
            } else if (ad_type.equals("8")) {

            } else if (ad_type.equals("9")) {//商品分类
                Intent intent = new Intent(context, GoodsCategoryActivity.class);
                context.startActivity(intent);
            } else if (ad_type.equals("10")) {//红包大厅
                // With no account in Constant.account the user is sent to LoginActivity instead,
                // and this code does not open the red-envelope screen afterwards.
                if (Constant.account == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, RedEnvelopeActivity.class);
                    context.startActivity(intent);
                }
            }

        }
    }

    /**
     * An empty list still yields one row, the footer.
     */
    @Override
    public int getItemCount() {
        return list.size() + 1;//多出一个是因为foot view
    }
}
