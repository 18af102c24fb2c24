/*
 * Builds a home screen as a fixed list of seven sections, all fed from the one HomeInfo given to
 * the constructor. getItemViewType maps each position to a type constant, onCreateViewHolder
 * inflates the layout and holder for that type, and onBindViewHolder picks the bind method by
 * holder class. Each bind method checks its own part of the result for null or emptiness, then
 * hides the section or leaves it as it is. The carousel and the nested lists send taps to
 * accessToGoal, which turns an entry's type code into an activity launch.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.utils.AppUtil;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.callback.OnImagePostionClickListener;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.HomeCommonBean;
import zalravia.mall.model.HomeInfo;
import zalravia.mall.ui.AdvertiseActivity;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.GoodListActivity;
import zalravia.mall.ui.GoodsCategoryActivity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.ui.RedEnvelopeActivity;
import zalravia.mall.ui.StoreDetailsActivity;
import zalravia.mall.ui.TermsActivity;
import zalravia.mall.ui.TimePurchaseActivity;
import zalravia.mall.util.SpaceItemDecoration;
import zalravia.mall.view.FullyGridLayoutManager;
import zalravia.mall.view.MyTextView;
import zalravia.mall.view.SlideShowView;

public class RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Read at bind time and again at tap time by the click listeners; nothing in this class
     * replaces it after construction.
     */
    private HomeInfo info;

    /**
     * The type numbering does not follow the layout numbering. TYPE_2 inflates recycle_item_type5
     * with MyViewHolder5, TYPE_3 inflates recycle_item_type2 with MyViewHolder2, TYPE_4 uses type3
     * and TYPE_5 uses type4, so check onCreateViewHolder before moving a section.
     */
    public static final int TYPE_1 = 0x0000FF01;
    public static final int TYPE_2 = 0x0000FF02;
    public static final int TYPE_3 = 0x0000FF03;
    public static final int TYPE_4 = 0x0000FF04;
    public static final int TYPE_5 = 0x0000FF05;
    public static final int TYPE_6 = 0x0000FF06;
    public static final int TYPE_7 = 0x0000FF07;

    public RecycleAdapter(Context context, HomeInfo results) {
        this.context = context;
        this.info = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown type. getItemViewType only returns the seven constants, so the
        // default branch is not reached from this adapter.
        RecyclerView.ViewHolder holder = null;
        //根据viewType来判断要加载那一个布局
        switch (viewType) {
            case TYPE_1:
                holder = new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type1, parent, false));
                break;
            case TYPE_2:
                holder = new MyViewHolder5(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type5, parent, false));
                break;
            case TYPE_3:
                holder = new MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type2, parent, false));
                break;
            case TYPE_4:
                holder = new MyViewHolder3(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type3, parent, false));
                break;
            case TYPE_5:
                holder = new MyViewHolder4(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type4, parent, false));
                break;
            case TYPE_6:
                holder = new MyViewHolder6(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type6, parent, false));
                break;
            case TYPE_7:
                holder = new MyViewHolder7(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_type7, parent, false));
                break;

            default:
                Log.d("error", "viewholder is null");
                break;
        }
        //把加载出来的View传入MyViewHolder,返回MyViewHolder的对象
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by position, so each section's bind method
        // follows whichever holder onCreateViewHolder made for its type.
        if (holder instanceof MyViewHolder1) {
            bindType1((MyViewHolder1) holder, position);
        } else if (holder instanceof MyViewHolder2) {
            bindType2((MyViewHolder2) holder, position);
        } else if (holder instanceof MyViewHolder3) {
            bindType3((MyViewHolder3) holder, position);
        } else if (holder instanceof MyViewHolder4) {
            bindType4((MyViewHolder4) holder, position);
        } else if (holder instanceof MyViewHolder5) {
            bindType5((MyViewHolder5) holder, position);
        } else if (holder instanceof MyViewHolder6) {
            bindType6((MyViewHolder6) holder, position);
        } else if (holder instanceof MyViewHolder7) {
            bindType7((MyViewHolder7) holder, position);
        }

    }

    @Override
    public int getItemCount() {
        // Always seven sections, whether or not the data has content; each bind method decides
        // whether its empty section is hidden or left as inflated.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 5 map to TYPE_1 through TYPE_6 in order, and position 6 or any higher one
        // maps to TYPE_7. Combined with the holder mapping, the screen shows carousel, notice bar,
        // four-column ad grid, two-column selection grid, zone list, goods list and bottom bar, in
        // that order.
        return (position == 0) ? TYPE_1 : (position == 1) ? TYPE_2 : (position == 2) ? TYPE_3 : (position == 3) ? TYPE_4 : (position == 4) ? TYPE_5 : (position == 5) ? TYPE_6 : TYPE_7;
    }

    public class MyViewHolder1 extends RecyclerView.ViewHolder {

        public SlideShowView slideShowView;

        public MyViewHolder1(View itemView) {
            super(itemView);
            slideShowView = (SlideShowView) itemView.findViewById(R.id.slideShowView);
        }
    }

    /**
     * Nested grid for the mobile ad section, created for TYPE_3 at position 2.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        public RecyclerView item_recyc_type2;

        public MyViewHolder2(View itemView) {
            super(itemView);
            item_recyc_type2 = (RecyclerView) itemView.findViewById(R.id.item_recyc_type2);
        }
    }

    public class MyViewHolder3 extends RecyclerView.ViewHolder {
        /**
         * Selection block: an outer container that can be hidden, a title and a nested two-column
         * grid.
         */
        public RecyclerView item_recyc_type2;
        public LinearLayout item_type3_ll;
        public LinearLayout item_select_ll;
        public TextView select_title;

        public MyViewHolder3(View itemView) {
            super(itemView);
            item_recyc_type2 = (RecyclerView) itemView.findViewById(R.id.item_recyc_type2);
            select_title = (TextView) itemView.findViewById(R.id.select_title);
            // The spacing decoration is added once, when the holder is created, so rebinding the
            // same holder does not stack decorations. It reads the adapter's context field, so the
            // holder must be created through an adapter instance.
            item_recyc_type2.addItemDecoration(new SpaceItemDecoration(3, context.getResources().getColor(R.color.white), context));
            item_type3_ll = (LinearLayout) itemView.findViewById(R.id.item_type3_ll);
            item_select_ll = (LinearLayout) itemView.findViewById(R.id.item_select_ll);
        }
    }

    public class MyViewHolder4 extends RecyclerView.ViewHolder {
        public RecyclerView item_recyc_type2;

        public MyViewHolder4(View itemView) {
            super(itemView);
            item_recyc_type2 = (RecyclerView) itemView.findViewById(R.id.item_recyc_type2);
        }
    }

    /**
     * Notice bar holder, created for TYPE_2 at position 1.
     */
    public class MyViewHolder5 extends RecyclerView.ViewHolder {
        public MyTextView vpText;
        public LinearLayout second_part_ll;

        public MyViewHolder5(View itemView) {
            super(itemView);
            vpText = (MyTextView) itemView.findViewById(R.id.vpText);
            second_part_ll = (LinearLayout) itemView.findViewById(R.id.second_part_ll);
        }
    }


    public class MyViewHolder6 extends RecyclerView.ViewHolder {
        public RecyclerView item_recyc_type2;

        public MyViewHolder6(View itemView) {
            super(itemView);
            item_recyc_type2 = (RecyclerView) itemView.findViewById(R.id.item_recyc_type2);
        }
    }

    public class MyViewHolder7 extends RecyclerView.ViewHolder {
        public LinearLayout home_bottom;

        public MyViewHolder7(View itemView) {
            super(itemView);
            home_bottom = (LinearLayout) itemView.findViewById(R.id.home_bottom);
        }
    }

    /**
     * Hides the carousel when there is no result or no carousel entries. Otherwise it sizes the
     * carousel, builds the image URLs, starts playback and wires taps.
     */
    private void bindType1(MyViewHolder1 holder, final int position) {
        if (info == null || info.getResult() == null || info.getResult().getCarousel_advertising() == null || info.getResult().getCarousel_advertising().size() == 0) {
            holder.slideShowView.setVisibility(View.GONE);
        } else {
            holder.slideShowView.setVisibility(View.VISIBLE);
            //设置轮播视图的宽高
            LinearLayout.LayoutParams ivPG3Params = (LinearLayout.LayoutParams) holder.slideShowView.getLayoutParams();
            // Full screen width at a 2:1 ratio, e.g. a 1080-pixel-wide display gives a
            // 540-pixel-tall carousel.
            ivPG3Params.width = AppUtil.getDisplayMetrics(context).displayWidth;
            ivPG3Params.height = AppUtil.getDisplayMetrics(context).displayWidth / 2;
            holder.slideShowView.setLayoutParams(ivPG3Params);
            //设置轮播图片
            if (info.getResult().getCarousel_advertising() == null || info.getResult().getCarousel_advertising().size() == 0) {

            } else {
                List<HomeCommonBean> homeCommonBeanList = info.getResult().getCarousel_advertising();
                String[] strUrls = new String[homeCommonBeanList.size()];
                for (int i = 0; i < homeCommonBeanList.size(); i++) {
                    // Each URL is Constant.ImageUrl_Original plus the entry's ad_pic path, kept in
                    // list order, so image index i matches entry i when a tap comes back.
                    strUrls[i] = Constant.ImageUrl_Original + homeCommonBeanList.get(i).getAd_pic();
                }
                //设置幻灯片图片地址
                holder.slideShowView.setImageUrls(strUrls);
                //开始轮播
                holder.slideShowView.startPlay();
                //设置幻灯片点击事件
                holder.slideShowView.setOnImagePostionClickListener(new OnImagePostionClickListener() {
                    @Override
                    public void clickImagePostion(int position) {
                        // This position is the tapped image's index in the carousel list, not the
                        // adapter position it shadows; the entry is looked up again at tap time.
                        accessToGoal(info.getResult().getCarousel_advertising().get(position), info.getResult().getCarousel_advertising().get(position).getType());
                    }
                });
            }

        }

    }


    /**
     * With no result or no mobile ads nothing happens, so the section keeps its inflated look and
     * any adapter set on an earlier bind. Otherwise a fresh grid, item adapter and click listener
     * are built on every bind.
     */
    private void bindType2(MyViewHolder2 holder, final int position) {
        if (info == null || info.getResult() == null || info.getResult().getMobilie_adv() == null || info.getResult().getMobilie_adv().size() <= 0) {

        } else {
            // Four columns, so for example eight ads fill two rows.
            holder.item_recyc_type2.setLayoutManager(new FullyGridLayoutManager(holder.item_recyc_type2.getContext(), 4, OrientationHelper.VERTICAL, false));
            holder.item_recyc_type2.setItemAnimator(new DefaultItemAnimator());
            RecycleItemAdapterType2 itemAdapterType2 = new RecycleItemAdapterType2(context, info.getResult().getMobilie_adv());
            itemAdapterType2.setOnImagePostionClickListener(new OnImagePostionClickListener() {
                @Override
                public void clickImagePostion(int position) {
                    accessToGoal(info.getResult().getMobilie_adv().get(position), info.getResult().getMobilie_adv().get(position).getType());
                }
            });
            holder.item_recyc_type2.setAdapter(itemAdapterType2);
            // Turning off nested scrolling leaves scrolling to the outer list, so the inner grid
            // moves with the page instead of scrolling on its own.
            holder.item_recyc_type2.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Hides the whole selection block when best_selection is missing or empty. Otherwise it shows
     * the block as a two-column grid under a fixed title, with taps routed through accessToGoal.
     */
    private void bindType3(MyViewHolder3 holder, int position) {
        if (info == null || info.getResult() == null || info.getResult().getBest_selection() == null || info.getResult().getBest_selection().size() == 0) {
            holder.item_type3_ll.setVisibility(View.GONE);
        } else {
            holder.item_type3_ll.setVisibility(View.VISIBLE);
            holder.item_select_ll.setVisibility(View.VISIBLE);
            holder.item_recyc_type2.setLayoutManager(new FullyGridLayoutManager(holder.item_recyc_type2.getContext(), 2, OrientationHelper.VERTICAL, false));
            RecycleItemAdapterType3 itemAdapterType2 = new RecycleItemAdapterType3(context, info.getResult().getBest_selection());
            itemAdapterType2.setOnImagePostionClickListener(new OnImagePostionClickListener() {
                @Override
                public void clickImagePostion(int position) {
                    accessToGoal(info.getResult().getBest_selection().get(position), info.getResult().getBest_selection().get(position).getType());
                }
            });
            holder.item_recyc_type2.setAdapter(itemAdapterType2);
            holder.item_recyc_type2.setNestedScrollingEnabled(false);
            holder.select_title.setText("精选专题");

        }
    }

    /**
     * Like bindType2, this leaves the section untouched when general_zone is missing or empty.
     * Otherwise it builds a vertical list whose taps go to accessToGoal.
     */
    private void bindType4(MyViewHolder4 holder, int position) {
        if (info == null || info.getResult() == null || info.getResult().getGeneral_zone() == null || info.getResult().getGeneral_zone().size() == 0) {

        } else {
            // The layout manager and adapter are replaced on each bind, so nothing from an earlier
            // bind carries over into the list.
            holder.item_recyc_type2.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
            holder.item_recyc_type2.setItemAnimator(new DefaultItemAnimator());
            RecycleItemAdapterType4 itemAdapterType2 = new RecycleItemAdapterType4(context, info.getResult().getGeneral_zone());
            itemAdapterType2.setOnImagePostionClickListener(new OnImagePostionClickListener() {
                @Override
                public void clickImagePostion(int position) {
                    accessToGoal(info.getResult().getGeneral_zone().get(position), info.getResult().getGeneral_zone().get(position).getType());
                }
            });
            holder.item_recyc_type2.setAdapter(itemAdapterType2);
            holder.item_recyc_type2.setNestedScrollingEnabled(false);

        }
    }

    /**
     * Only a null notice hides the bar; whenever a notice is present it is shown, and a tap
     * anywhere on the bar opens AdvertiseActivity without passing the notice along.
     */
    private void bindType5(MyViewHolder5 holder, int position) {
        if (info == null || info.getResult() == null || info.getResult().getNotice() == null) {

            holder.second_part_ll.setVisibility(View.GONE);
        } else {
            holder.second_part_ll.setVisibility(View.VISIBLE);
            holder.vpText.setText(info.getResult().getNotice().getContent());

            holder.second_part_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AdvertiseActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows goods in a vertical list when the list exists and is not empty. No click listener is
     * attached here, unlike the other list sections.
     */
    private void bindType6(MyViewHolder6 holder, int position) {
        if (info == null || info.getResult() == null || info.getResult().getGoods() == null || info.getResult().getGoods().size() == 0) {
        } else {

            holder.item_recyc_type2.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
            holder.item_recyc_type2.setItemAnimator(new DefaultItemAnimator());
            holder.item_recyc_type2.setAdapter(new RecycleItemAdapterType6(context, info.getResult().getGoods()));
            holder.item_recyc_type2.setNestedScrollingEnabled(false);
        }
    }

    /**
     * The bottom bar depends only on a result being present, not on any list inside it.
     */
    private void bindType7(MyViewHolder7 holder, int position) {
        if (info == null || info.getResult() == null) {

            holder.home_bottom.setVisibility(View.GONE);
        } else {
            holder.home_bottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 轮播跳转
     *
     * @param carBean
     */
    private void accessToGoal(HomeCommonBean carBean, String type) {

        // Routes a tapped entry by its type code. A null or empty code, codes "1" and "8", and any
        // code not listed do nothing. For example, code "2" opens GoodDetailsActivity with gid set
        // to the entry's ad_goods_id.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {

            } else if (type.equals("2")) {
                Intent intent = new Intent(context, GoodDetailsActivity.class);
                intent.putExtra("gid", carBean.getAd_goods_id());
                context.startActivity(intent);
            } else if (type.equals("3")) {
                Intent intent = new Intent(context, GoodListActivity.class);
                intent.putExtra("title", carBean.getAd_name());
                // Type "3" passes goods_id as id plus isHome true, while type "4" below passes
                // parent_id and no isHome flag.
                intent.putExtra("id", carBean.getGoods_id());
                intent.putExtra("isHome", true);
                context.startActivity(intent);
            } else if (type.equals("4")) {
                Intent intent = new Intent(context, GoodListActivity.class);
                intent.putExtra("title", carBean.getAd_name());
                intent.putExtra("id", carBean.getParent_id());
                context.startActivity(intent);
            } else if (type.equals("5")) {
                // Type "5" passes store_id as rid and the entry's name as store_name; type "6"
                // passes the name and ad_url to TermsActivity.
                Intent intent = new Intent(context, StoreDetailsActivity.class);
                intent.putExtra("rid", carBean.getStore_id());
                intent.putExtra("store_name", carBean.getAd_name());
                context.startActivity(intent);
            } else if (type.equals("6")) {
                Intent intent = new Intent(context, TermsActivity.class);
                intent.putExtra("title_name", carBean.getAd_name());
                intent.putExtra("url", carBean.getAd_url());
                context.startActivity(intent);
            } else if (type.equals("7")) {
                // Types "7" and "9" open their screens with no extras, so the entry's fields are
                // not used.
                Intent intent = new Intent(context, TimePurchaseActivity.class);
                context.startActivity(intent);
            } else if (type.equals("8")) {

            } else if (type.equals("9")) {
                Intent intent = new Intent(context, GoodsCategoryActivity.class);
                context.startActivity(intent);
            } else if (type.equals("10")) {
                // A null Constant.account sends the user to LoginActivity instead of the red
                // envelope screen.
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



}
