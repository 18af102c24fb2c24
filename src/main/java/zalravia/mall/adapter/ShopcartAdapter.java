/*
 * Drives a two-level shopping-cart list: each group is a store, and its children are the goods
 * found in the children map under that store's rid. Group rows show the store name and a select
 * box, and child rows show one product with its price and quantity. The public is_editor flag
 * swaps child rows between a browse layout that opens product details and an edit layout with
 * quantity controls. Selection toggles are written into the beans and reported through
 * CheckInterface, and quantity changes go to ModifyCountInterface, so both interfaces must be set
 * before the user taps rows.
 */
package zalravia.mall.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.InputPayPswDialog;
import zalravia.mall.model.ShopInfo;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.StoreDetailsActivity;

public class ShopcartAdapter extends BaseExpandableListAdapter {

    private List<ShopInfo.ResultShopBean> groups;// group数据源
    private Map<String, List<ShopInfo.ResultShopBean.RestaurantGoodsBean>> children;// child数据源
    private Context context;
    /**
     * Receives every group and child selection change; it is called without a null check, so
     * setCheckInterface has to run before rows are tapped.
     */
    private CheckInterface checkInterface;
    /**
     * Receives quantity edits from edit mode; set it through setModifyCountInterface before edit
     * mode is shown.
     */
    private ModifyCountInterface modifyCountInterface;
    /**
     * Read only when a child row is bound, so toggling it takes effect after the list redraws its
     * rows, e.g. via notifyDataSetChanged.
     */
    public boolean is_editor = false;

    public ShopcartAdapter(List<ShopInfo.ResultShopBean> groups, Map<String, List<ShopInfo.ResultShopBean.RestaurantGoodsBean>> children, Context context) {

        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    // 获取分组的个数
    @Override
    public int getGroupCount() {

        return groups.size();

    }

    // 获取指定分组中的子选项的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are looked up by the store's rid, so a store with no entry in the map reports
        // zero goods instead of failing.
        String groupId = groups.get(groupPosition).getRid();
        return children.get(groupId) == null ? 0 : children.get(groupId).size();
    }

    // 获取指定的分组数据
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    // 获取指定分组中的指定子选项数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Expects a child position below getChildrenCount, which guarantees that the rid has a
        // list in the map.
        List<ShopInfo.ResultShopBean.RestaurantGoodsBean> childs = children.get(groups.get(groupPosition).getRid());
        return childs.get(childPosition);
    }

    // 获取指定分组的ID, 这个ID必须是唯一的
    @Override
    public long getGroupId(int groupPosition) {
        // The group position doubles as its id, which matches hasStableIds returning false.
        return groupPosition;
    }

    // 获取子选项的ID, 这个ID必须是唯一的
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // getCombinedChildId from BaseExpandableListAdapter packs the group and child values into
        // one long, so the same child position in two groups gets different ids.
        return getCombinedChildId(groupPosition, childPosition);
    }

    // 分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们
    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 获取显示指定分组的视图

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder gholder;
        final GroupHolder grholder;
        // A recycled view without a tag holds no GroupHolder, so it is dropped and a new row is
        // inflated below instead of failing the cast.
        if (groupPosition < groups.size()) {
            if (convertView != null && convertView.getTag() == null) {
                convertView = null;
            }
        }
        if (convertView == null) {
            gholder = new GroupHolder();
            convertView = View.inflate(context, R.layout.item_shopcart_group, null);
            gholder.group_check = (CheckBox) convertView.findViewById(R.id.group_check);
            gholder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            gholder.group_check_ll = (LinearLayout) convertView.findViewById(R.id.group_check_ll);
            gholder.space_item = (View) convertView.findViewById(R.id.space_item);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupHolder) convertView.getTag();
        }
        // Alias captured by the group click listener to reach this row's checkbox.
        grholder = gholder;
        // The first store gets no top spacer, and every later store is separated from the one
        // above. Both branches are needed because recycled views keep their previous visibility.
        if (groupPosition == 0) {
            gholder.space_item.setVisibility(View.GONE);
        } else {
            gholder.space_item.setVisibility(View.VISIBLE);
        }
        final ShopInfo.ResultShopBean group = (ShopInfo.ResultShopBean) getGroup(groupPosition);

        if (group != null) {
            gholder.store_name.setText(group.getRestaurant_name());
            gholder.group_check_ll.setOnClickListener(new View.OnClickListener() {
                // 改变选择状态

                @Override
                public void onClick(View v) {
                    // The checkbox is set to the negated flag before the flag itself is flipped,
                    // so both end on the same new value. For example, false becomes true in the
                    // view and then in the bean, and the listener receives true.
                    grholder.group_check.setChecked(!group.isChoosed());
                    group.setChoosed(!group.isChoosed());
                    checkInterface.checkGroup(groupPosition, group.isChoosed());// 暴露组选接口
                }
            });
            // Re-applied on each bind so a recycled row shows this store's stored selection, not
            // the previous store's.
            gholder.group_check.setChecked(group.isChoosed());
            gholder.store_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the store name opens that store's page, passing its rid and name as
                    // extras.
                    Intent intent = new Intent(context, StoreDetailsActivity.class);
                    intent.putExtra("rid", group.getRid());
                    intent.putExtra("store_name", group.getRestaurant_name());

                    context.startActivity(intent);
                }
            });

        }

        return convertView;
    }

    // 获取显示指定分组中的指定子选项的视图

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder cholder;
        // Unlike group rows, any non-null recycled view is assumed to carry a ChildHolder tag.
        if (convertView == null) {
            cholder = new ChildHolder();
            convertView = View.inflate(context, R.layout.item_shopcart_product, null);
            cholder.item_shixiao = (ImageView) convertView.findViewById(R.id.item_shixiao);
            cholder.shopping_item_ll = (LinearLayout) convertView.findViewById(R.id.shopping_item_ll);
            cholder.child_check = (CheckBox) convertView.findViewById(R.id.child_check);
            cholder.cover_iv = (ImageView) convertView.findViewById(R.id.cover_iv);
            cholder.circle_iv_ll = (LinearLayout) convertView.findViewById(R.id.circle_iv_ll);
            cholder.car_content = (TextView) convertView.findViewById(R.id.car_content);
            cholder.car_type_tv = (TextView) convertView.findViewById(R.id.car_type_tv);
            cholder.num_money = (RelativeLayout) convertView.findViewById(R.id.num_money);
            cholder.car_type_down = (ImageView) convertView.findViewById(R.id.car_type_down);
            cholder.car_money = (TextView) convertView.findViewById(R.id.car_money);
            cholder.car_num = (TextView) convertView.findViewById(R.id.car_num);
            cholder.select_type_ll = (LinearLayout) convertView.findViewById(R.id.select_type_ll);

            cholder.editor_num_ll = (LinearLayout) convertView.findViewById(R.id.editor_num_ll);
            cholder.editor_minus = (ImageView) convertView.findViewById(R.id.editor_minus);
            cholder.editor_add = (ImageView) convertView.findViewById(R.id.editor_add);
            cholder.editor_num = (TextView) convertView.findViewById(R.id.editor_num);
            cholder.item_shop_ll = (LinearLayout) convertView.findViewById(R.id.item_shop_ll);
            convertView.setTag(cholder);
        } else {
            cholder = (ChildHolder) convertView.getTag();
        }
        final ShopInfo.ResultShopBean.RestaurantGoodsBean goodsBean = (ShopInfo.ResultShopBean.RestaurantGoodsBean) getChild(groupPosition, childPosition);

        if (goodsBean != null) {
            // Status "1" marks a live item; any other status shows the item_shixiao overlay and
            // grays the name, price and quantity. The edit handlers below block only status "0".
            if ("1".equals(goodsBean.getStatus())) {
                cholder.item_shixiao.setVisibility(View.GONE);
                cholder.car_money.setTextColor(context.getResources().getColor(R.color.title_color));
                cholder.car_content.setTextColor(context.getResources().getColor(R.color.text));
                cholder.car_num.setTextColor(context.getResources().getColor(R.color.text));
            } else {
                cholder.item_shixiao.setVisibility(View.VISIBLE);
                cholder.car_money.setTextColor(context.getResources().getColor(R.color.hintText));
                cholder.car_content.setTextColor(context.getResources().getColor(R.color.hintText));
                cholder.car_num.setTextColor(context.getResources().getColor(R.color.hintText));
            }
            cholder.car_content.setText(goodsBean.getGoods_name());
            cholder.car_type_tv.setText(goodsBean.getGoods_item_name());
            cholder.car_money.setText("¥" + goodsBean.getShop_price());
            cholder.car_num.setText("X" + goodsBean.getGoods_number());
            // The editor shows the bare count, which the quantity dialog later reads back as its
            // starting value.
            cholder.editor_num.setText(goodsBean.getGoods_number());

            // Thumbnails are relative paths joined to Constant.ImageUrl; the loading image serves
            // both while loading and on error.
            Glide.with(context).load(Constant.ImageUrl + goodsBean.getGoods_thumb()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(cholder.cover_iv);
            cholder.child_check.setChecked(goodsBean.isChoosed());
            final ChildHolder holder = cholder;
            // Flips the bean first and then mirrors it onto the checkbox, so the reported
            // isChecked always matches the stored choice.
            cholder.circle_iv_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodsBean.setChoosed(!goodsBean.isChoosed());
                    holder.child_check.setChecked(goodsBean.isChoosed());

                    checkInterface.checkChild(groupPosition, childPosition, goodsBean.isChoosed());// 暴露子选接口
                }
            });
            if (!is_editor) {//普通状态下
                cholder.editor_num_ll.setVisibility(View.GONE);
                cholder.car_content.setVisibility(View.VISIBLE);
                cholder.num_money.setVisibility(View.VISIBLE);
                cholder.car_type_down.setVisibility(View.GONE);
                cholder.editor_num_ll.setVisibility(View.GONE);
                // Browse mode re-enables the row, undoing the disable that edit mode may have left
                // on a recycled view. A tap then opens product details with the goods id and the
                // store rid.
                cholder.item_shop_ll.setEnabled(true);
                cholder.item_shop_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GoodDetailsActivity.class);
                        intent.putExtra("gid", goodsBean.getGoods_id());
                        intent.putExtra("rid", goodsBean.getRid());
                        context.startActivity(intent);
                    }
                });

            } else {
                // Edit mode turns off row clicks and replaces the name and price block with the
                // quantity editor.
                cholder.item_shop_ll.setEnabled(false);
                cholder.car_content.setVisibility(View.GONE);
                cholder.num_money.setVisibility(View.GONE);
                cholder.editor_num_ll.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(goodsBean.getGoods_item_name())) {
                    cholder.car_type_tv.setText(goodsBean.getGoods_item_name());
                    cholder.car_type_down.setVisibility(View.GONE);
                } else {
                    cholder.car_type_down.setVisibility(View.GONE);
                }
                cholder.editor_num_ll.setVisibility(View.VISIBLE);


                // Tapping the count opens InputPayPswDialog, seeded with the shown count and
                // getGoods_total_number. The string confirmed in the dialog goes to doChangNum
                // together with the count view, so the listener can update it. Items with status
                // "0" only show a toast.
                cholder.editor_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(goodsBean.getStatus())) {
                            Toast.makeText(context, "亲,购物车有商品已失效,请删除", Toast.LENGTH_SHORT).show();
                        } else {
                            InputPayPswDialog dialog = new InputPayPswDialog(context, holder.editor_num.getText().toString(), goodsBean.getGoods_total_number());
                            dialog.setListener(new InputPayPswDialog.DialogClickListener() {
                                @Override
                                public void positiveListener(Dialog dialog, String psw) {

                                    // Positions are those captured at bind time; if the lists
                                    // change without a redraw, the callback receives stale
                                    // positions.
                                    modifyCountInterface.doChangNum(groupPosition, childPosition, psw, holder.editor_num);
                                }

                                @Override
                                public void negativeButton(Dialog dialog) {

                                }
                            });
                            dialog.show();
                        }


                    }
                });
                // Plus and minus forward the count view and the current checkbox state, so the
                // listener can redraw the number and knows whether the item is selected.
                cholder.editor_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(goodsBean.getStatus())) {
                            Toast.makeText(context, "亲,该商品已失效,请删除", Toast.LENGTH_SHORT).show();
                        } else {
                            modifyCountInterface.doIncrease(groupPosition, childPosition, holder.editor_num, holder.child_check.isChecked());// 暴露增加接口
                        }
                    }
                });
                cholder.editor_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(goodsBean.getStatus())) {
                            Toast.makeText(context, "亲,该商品已失效,请删除", Toast.LENGTH_SHORT).show();
                        } else {
                            modifyCountInterface.doDecrease(groupPosition, childPosition, holder.editor_num, holder.child_check.isChecked());// 暴露删减接口
                        }
                    }
                });

            }
        }
        return convertView;
    }

    // 是否可以获得点选，在这里返回false

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Returning false means the list itself does not treat child taps as selections; child
        // interaction happens only through the click listeners set in getChildView.
        return false;
    }

    //选择框接口
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param groupPosition 组元素的位置
         * @param isChecked     组元素的选择框的选中状态
         */
        public void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 子选框状态改变时触发的事件
         *
         * @param groupPosition 组元素的位置
         * @param childPosition 子元素的位置
         * @param isChecked     子元素选择框的选中状态
         */
        public void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    // 编辑View接口
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param groupPosition 组元素的位置
         * @param childPosition 子元素的位置
         * @param showCountView 用于展示商品数量的视图
         * @param isChecked     子元素选择框的选中状态
         */
        public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         * 删减操作
         *
         * @param groupPosition 组元素的位置
         * @param childPosition 子元素的位置
         * @param showCountView 用于展示商品数量的视图
         * @param isChecked     子元素选择框的选中状态
         */
        public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         * 手动更改商品数量
         *
         * @param groupPosition
         * @param childPosition
         */
        public void doChangNum(int groupPosition, int childPosition, String num, View envie);

    }

    /**
     * Views of a store row, cached in the row's tag so recycled rows skip findViewById.
     */
    private class GroupHolder {
        CheckBox group_check;
        LinearLayout group_check_ll;
        TextView store_name;
        View space_item;
    }

    /**
     * Views of a product row, looked up once on inflation and reused through the tag; the editor_
     * views belong to the edit-mode quantity controls.
     */
    private class ChildHolder {
        CheckBox child_check;
        LinearLayout shopping_item_ll;
        ImageView item_shixiao;
        ImageView cover_iv;
        TextView car_content;
        TextView car_type_tv;
        ImageView car_type_down;
        TextView car_money;
        TextView car_num;
        LinearLayout circle_iv_ll;
        RelativeLayout num_money;
        LinearLayout select_type_ll;

        ImageView editor_minus;
        ImageView editor_add;
        TextView editor_num;
        LinearLayout editor_num_ll;
        LinearLayout item_shop_ll;

    }


}
