/*
 * Shows a shopping cart as an expandable list of shops and their goods, and lets the user select,
 * edit quantities, delete and check out goods, with a recommendations grid below. Cart data flows
 * from getLoadDatas through initDatas into the groups list and the children map. ShopcartAdapter
 * reads that same list and map, so each change is made in place and then followed by
 * notifyDataSetChanged and calculate. The adapter calls back into checkGroup, checkChild,
 * doIncrease, doDecrease and doChangNum, which update selection flags or quantities, keep the two
 * select-all boxes in step and recompute the totals. Quantity changes are shown at once and sent
 * to the server, and the callback then keeps them or rolls them back.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;
import com.privomex.framework.utils.SharedUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.PaySuccessAdapater;
import zalravia.mall.adapter.ShopcartAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.DeleteRemindDialog;
import zalravia.mall.model.General;
import zalravia.mall.model.Good;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.model.ShopInfo;
import zalravia.mall.ui.AffirmOrderActivity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.util.StatusBarUtil;
import zalravia.mall.view.CustomExpandableListView;

public class ShopCartFragment extends BaseFragment implements View.OnClickListener,
        ShopcartAdapter.CheckInterface, ShopcartAdapter.ModifyCountInterface {
    private TextView editor, total_money, all_num_tv, select_title, delete_tv;
    private SwipeRefreshLayout swipeLayout;
    private RelativeLayout delete_rl;
    private CheckBox all_chekbox, del_chekbox;
    private LinearLayout emptyLayout, select_bar_ll, all_chekbox_ll, del_chekbox_ll, item_select_ll;
    private CustomExpandableListView exListView;
    /**
     * This same list instance is handed to the adapter in initView, so it is only cleared and
     * refilled, never reassigned. The choosed flag of each shop group is what isAllCheck reads.
     */
    private List<ShopInfo.ResultShopBean> groups = new ArrayList<>();
    /**
     * Goods for each group, keyed by the group's rid. Every loop in this class looks up
     * children.get(group.getRid()) for each entry of groups, so each group in the list needs an
     * entry here. The map is shared with the adapter in the same way as groups.
     */
    private Map<String, List<ShopInfo.ResultShopBean.RestaurantGoodsBean>> children = new HashMap<>();
    private ShopcartAdapter selva;
    /**
     * Copied from selva.is_editor after each tap on the editor button. initDatas and
     * onHiddenChanged read it to restore edit mode after a reload or a hide.
     */
    private boolean isEdit = false;// 是否是编辑状态
    private double totalPrice = 0.00;// 购买的商品总价
    /**
     * calculate adds one per selected line, whatever that line's goods_number is.
     */
    private int totalCount = 0;// 购买的商品总数量
    /**
     * Comma-joined rec ids. Checkout and deleteDatas each rebuild it from empty. The delete
     * dialog's confirm button reads it at the moment it is tapped.
     */
    private String choose_ids = "";
    private RelativeLayout select_control_ll;
    private GridView mGridView;
    /**
     * Recommended goods for the grid. The same list object is given to PaySuccessAdapater, so
     * responses clear it and addAll into it.
     */
    private List<GoodInfo> mInfo;
    private PaySuccessAdapater adapater;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_shop_cart;
    }

    /**
     * Each time the fragment is shown, both select-all boxes are unchecked before the cart is
     * reloaded.
     */
    @Override
    public void onShow() {
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.white));
        all_chekbox.setChecked(false);
        del_chekbox.setChecked(false);
        getLoadDatas();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hiding, every group and child is deselected so the cart starts with nothing chosen
        // when it comes back. The totals and both checkboxes are then reset. Nothing happens when
        // groups is empty.
        if(hidden){
            if(groups.size()!=0){
                for (int i = 0; i < groups.size(); i++) {
                    groups.get(i).setChoosed(false);
                    ShopInfo.ResultShopBean group = groups.get(i);
                    List<ShopInfo.ResultShopBean.RestaurantGoodsBean> childs = children.get(group.getRid());
                    for (int j = 0; j < childs.size(); j++) {
                        childs.get(j).setChoosed(false);
                    }
                }
                selva.notifyDataSetChanged();
                calculate();
                all_chekbox.setChecked(false);
                del_chekbox.setChecked(false);
                // The label is set from isEdit so it matches the mode the adapter still holds.
                if (isEdit) {
                    editor.setText("完成");
                } else {
                    editor.setText("编辑");
                }
            }
        }
    }

    @Override
    public String setTitleString() {
        return "";
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        mInfo = new ArrayList<>();
        select_title = (TextView) onfindViewById(R.id.select_title);
        item_select_ll = (LinearLayout) onfindViewById(R.id.item_select_ll);
        emptyLayout = (LinearLayout) onfindViewById(R.id.emptyLayout);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped at once and the list is left as it is.
                // Otherwise the boxes are reset and the cart reloads, and the load's onAfter stops
                // the spinner.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    all_chekbox.setChecked(false);
                    del_chekbox.setChecked(false);
                    getLoadDatas();
                }

            }
        });
        editor = (TextView) onfindViewById(R.id.editor);
        exListView = (CustomExpandableListView) onfindViewById(R.id.exListView);
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                return true;// 消费分组点击，分组保持展开
            }
        });
        all_chekbox = (CheckBox) onfindViewById(R.id.all_chekbox);
        delete_tv = (TextView) onfindViewById(R.id.delete_tv);
        all_num_tv = (TextView) onfindViewById(R.id.all_num_tv);
        total_money = (TextView) onfindViewById(R.id.total_money);
        select_bar_ll = (LinearLayout) onfindViewById(R.id.select_bar_ll);
        delete_rl = (RelativeLayout) onfindViewById(R.id.delete_rl);
        all_chekbox_ll = (LinearLayout) onfindViewById(R.id.all_chekbox_ll);
        del_chekbox_ll = (LinearLayout) onfindViewById(R.id.del_chekbox_ll);
        del_chekbox = (CheckBox) onfindViewById(R.id.del_chekbox);
        select_control_ll = (RelativeLayout) onfindViewById(R.id.select_control_ll);
        // Both select-all rows, the editor, the checkout text and the delete text all go to
        // onClick, which switches on the view id.
        del_chekbox_ll.setOnClickListener(this);
        all_chekbox_ll.setOnClickListener(this);
        editor.setOnClickListener(this);
        all_num_tv.setOnClickListener(this);
        delete_tv.setOnClickListener(this);

        // adapter
        selva = new ShopcartAdapter(groups, children, getContext());
        selva.setCheckInterface(this);// 关键步骤1,设置复选框的接口
        selva.setModifyCountInterface(this); // 关键步骤2,设置数量增减的接口
        // The adapter was built on the groups and children fields themselves, so later in-place
        // edits show after notifyDataSetChanged.
        exListView.setAdapter(selva);
        // The spinner stays on until getLoadDatas stops it, either in its no-account branch or in
        // its request's onAfter.
        swipeLayout.setRefreshing(true);
        mGridView = (GridView) onfindViewById(R.id.mGridView);
        adapater = new PaySuccessAdapater(mInfo, getContext());
        mGridView.setAdapter(adapater);
    }

    /***
     * 猜你喜欢
     */
    public void getGuessWhatMemberLike() {
        // Runs only when an account is set, and posts the member mid as a map parameter.
        if (Constant.account != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("mid", Constant.account.getResult().getMid());
            MyHttpUtil.getInstance(getContext()).getData(117, params, new ResultCallback<Good>() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onAfter() {
                    // onAfter chooses the heading from the size of groups at the moment the
                    // request ends, with one text for an empty cart and another otherwise.
                    if (groups.size() == 0) {
                        select_title.setText("猜你喜欢");
                    } else {
                        select_title.setText("购物车帮您推荐");
                    }
                }

                @Override
                public void onResponse(Good response) {
                    // mInfo is cleared before the code is checked, so any response other than
                    // 10000 leaves the grid empty and hides its container.
                    mInfo.clear();
                    if (response.getErr_code().equals("10000")) {
                        item_select_ll.setVisibility(View.VISIBLE);
                        mInfo.addAll(response.getResult());
                        adapater.notifyDataSetChanged();
                    } else {
                        item_select_ll.setVisibility(View.GONE);
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    /**
     * 加载购物车数据:往分组和子item填充数据
     */
    private void getLoadDatas() {
        List<String> parameterList = new ArrayList<>();
        // Without an account nothing is requested. The spinner stops and the empty layout replaces
        // the list and the bottom bar.
        if (Constant.account == null) {
            swipeLayout.setRefreshing(false);
            emptyLayout.setVisibility(View.VISIBLE);
            exListView.setVisibility(View.GONE);
            select_control_ll.setVisibility(View.GONE);
        } else {
            parameterList.add(Constant.account.getResult().getMid());
            // The member mid is the only list parameter, and onAfter stops the spinner whichever
            // branch runs.
            MyHttpUtil.getInstance(getContext()).getData(15, parameterList, new ResultCallback<ShopInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(getContext(), "网络错误,请检查网络再刷新", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    swipeLayout.setRefreshing(false);
                }

                @Override
                public void onResponse(ShopInfo response) {
                    // On 10000 the cart is rebuilt first and the recommendations are fetched after
                    // it, so their heading sees the new groups count.
                    if (response.getErr_code().equals("10000")) {
                        initDatas(response);
                        getGuessWhatMemberLike();
                    } else if (response.getErr_code().equals("10032")) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        Constant.account = null;
                        SharedUtil.putString(getContext(), Constant.USER_KEY, "");
                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    private void initDatas(ShopInfo info) {
        // The adapter's edit flag is restored from isEdit so that a reload keeps the current mode.
        selva.is_editor = isEdit;
        // A null or empty result shows the empty layout and hides the editor button and the bottom
        // bar; the groups of an earlier load are dropped.
        if (info == null || info.getResult() == null || info.getResult().size() <= 0) {
            groups.clear();
            editor.setVisibility(View.GONE);
            select_control_ll.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            exListView.setVisibility(View.GONE);
        } else {
            editor.setVisibility(View.VISIBLE);
            select_control_ll.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            exListView.setVisibility(View.VISIBLE);
            // children is not cleared, so entries for rids from earlier loads remain. Only keys of
            // the current groups are read, and put replaces the list for each current rid.
            groups.clear();
            groups.addAll(info.getResult());
            for (int i = 0; i < info.getResult().size(); i++) {
                children.put(groups.get(i).getRid(), info.getResult().get(i).getRestaurant_goods());
            }
        }
        // Both branches end here, so the adapter and the totals refresh even when the cart has
        // become empty. With no groups, calculate shows ¥0.00 and a count of 0.
        exListView.setSelectedGroup(0);
        selva.notifyDataSetChanged();
        for (int i = 0; i < selva.getGroupCount(); i++) {// 初始化，默认为展开状态
            exListView.expandGroup(i);
        }
        calculate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editor:// 编辑
                // The adapter flag is flipped first and isEdit copies it. Edit mode swaps the
                // checkout bar for the delete bar.
                selva.is_editor = !selva.is_editor;
                isEdit = selva.is_editor;
                if (selva.is_editor) {
                    editor.setText("完成");
                    delete_rl.setVisibility(View.VISIBLE);
                    select_bar_ll.setVisibility(View.GONE);
                } else {
                    editor.setText("编辑");
                    delete_rl.setVisibility(View.GONE);
                    select_bar_ll.setVisibility(View.VISIBLE);
                }
                selva.notifyDataSetChanged();
                break;
            case R.id.all_chekbox_ll:
                // Both rows toggle all_chekbox and copy its new state to del_chekbox, so the
                // checkout bar and the delete bar always agree before doCheckAll applies that
                // state to every item.
                all_chekbox.setChecked(!all_chekbox.isChecked());
                del_chekbox.setChecked(all_chekbox.isChecked());
                doCheckAll();
                break;
            case R.id.del_chekbox_ll:
                all_chekbox.setChecked(!all_chekbox.isChecked());
                del_chekbox.setChecked(all_chekbox.isChecked());
                doCheckAll();
                break;
            case R.id.delete_tv:// 删除
                deleteDatas();
                break;
            case R.id.all_num_tv:// 结算
                // Checkout collects, group by group, only the goods whose choosed flag is set.
                List<ShopInfo.ResultShopBean> mOrderDatas = new ArrayList<>();
                for (int i = 0; i < groups.size(); i++) {
                    List<ShopInfo.ResultShopBean.RestaurantGoodsBean> child = new ArrayList<>();
                    ShopInfo.ResultShopBean group = groups.get(i);
                    List<ShopInfo.ResultShopBean.RestaurantGoodsBean> childs = children.get(group.getRid());
                    for (int j = 0; j < childs.size(); j++) {
                        ShopInfo.ResultShopBean.RestaurantGoodsBean product = childs.get(j);
                        if (product.isChoosed()) {
                            child.add(product);
                        }
                    }
                    // The group's goods are replaced by the selected subset. The children map
                    // still holds the full list, since child is a new list, so the cart view and
                    // the totals keep every item. A group with no selection also gets an empty
                    // goods list and is skipped.
                    group.setRestaurant_goods(child);
                    if (group.getRestaurant_goods() != null && group.getRestaurant_goods().size() > 0) {
                        mOrderDatas.add(group);
                    }
                }

                // When nothing is selected, a toast is shown and the switch exits without starting
                // an order.
                if (mOrderDatas.size() <= 0) {
                    showToast("请选择商品");
                    break;
                }

                // choose_ids gathers rec ids across all groups, and good_all_id gathers goods ids
                // within one group. For example, selected rec ids 5 and 9 give "5,9," and then
                // "5,9" after the trim.
                choose_ids = "";
                for (int i = 0; i < mOrderDatas.size(); i++) {
                    ShopInfo.ResultShopBean resultShopBean = mOrderDatas.get(i);
                    if (resultShopBean != null) {
                        String good_all_id = "";
                        for (int j = 0; j < resultShopBean.getRestaurant_goods().size(); j++) {
                            // Any selected item with status "0" stops checkout with a toast. The
                            // return leaves onClick, so no intent is started.
                            if ("0".equals(resultShopBean.getRestaurant_goods().get(j).getStatus())) {
                                showToast("亲,购物车有商品已失效,请先删除");
                                return;
                            }
                            choose_ids += resultShopBean.getRestaurant_goods().get(j).getRec_id() + ",";
                            good_all_id += resultShopBean.getRestaurant_goods().get(j).getGoods_id() + ",";
                        }
                        // Every group in mOrderDatas has at least one good, so there is always a
                        // trailing comma to trim.
                        good_all_id = good_all_id.substring(0, good_all_id.length() - 1);
                        mOrderDatas.get(i).setGoods_all_id(good_all_id);
                    }
                }
                choose_ids = choose_ids.substring(0, choose_ids.length() - 1);
                Intent intent = new Intent(activity, AffirmOrderActivity.class);
                // mOrderDatas is an ArrayList, which implements Serializable, so the cast holds
                // for the list itself.
                intent.putExtra("orderList", (Serializable) mOrderDatas);
                intent.putExtra("choose_ids", choose_ids);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Collects the rec ids of every selected child in every group. Nothing is removed locally
     * until the server confirms the deletion in delete.
     */
    public void deleteDatas() {
        choose_ids = "";
        for (int i = 0; i < groups.size(); i++) {
            ShopInfo.ResultShopBean group = groups.get(i);
            List<ShopInfo.ResultShopBean.RestaurantGoodsBean> childs = children.get(group.getRid());
            for (int j = 0; j < childs.size(); j++) {
                ShopInfo.ResultShopBean.RestaurantGoodsBean product = childs.get(j);
                if (product.isChoosed()) {
                    choose_ids += product.getRec_id() + ",";
                }
            }
        }
        if (TextUtils.isEmpty(choose_ids)) {
            Toast.makeText(getContext(), "请选择要删除的商品", Toast.LENGTH_SHORT).show();
        } else {
            // The trailing comma is trimmed. The confirm button passes choose_ids as it stands
            // when tapped, and the cancel button only closes the dialog.
            choose_ids = choose_ids.substring(0, choose_ids.length() - 1);
            DeleteRemindDialog.Builder builder = new DeleteRemindDialog.Builder(activity);
            builder.setMessage("您确定要删除购物车的商品吗?");
            builder.setTitle("温馨提示");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    delete(choose_ids);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * 删除货物
     */
    private void delete(String delete_ids) {
        // Sends the mid and the comma-joined ids. Only a success removes items locally, through
        // doDelete2, and then the recommendations are fetched again.
        List<String> parameterList = new ArrayList<>();
        parameterList.add(Constant.account.getResult().getMid());
        parameterList.add(delete_ids);
        MyHttpUtil.getInstance(activity).getData(18, parameterList, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast(activity.getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                // When the cart is now empty, onAfter switches to the empty layout and hides the
                // editor and the bottom bar, as initDatas does for an empty result.
                if (groups.size() == 0) {
                    select_title.setText("猜你喜欢");
                    editor.setVisibility(View.GONE);
                    select_control_ll.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    exListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(General response) {
                // Success is compared against Constant.code rather than a literal. Both boxes are
                // unchecked because the selected goods are gone.
                if (response.getErr_code().equals(Constant.code)) {
                    activity.showToast("删除成功");
                    del_chekbox.setChecked(false);
                    all_chekbox.setChecked(false);
                    doDelete2();
                    getGuessWhatMemberLike();
                } else if (response.getErr_code().equals("10032")) {
                    showToast(response.getErr_msg());
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * 删除操作<br>
     * 1.不要边遍历边删除，容易出现数组越界的情况<br>
     * 2.现将要删除的对象放进相应的列表容器中，待遍历完后，再一起删除
     */
    protected void doDelete2() {
        // A chosen group is dropped together with its map entry. Every other group gets a new list
        // of just its unchosen children. A group that is kept while all its children are chosen
        // ends up with an empty list.
        List<ShopInfo.ResultShopBean> toBeDeleteGroups = new ArrayList<>();// 待删除的组元素
        for (int i = 0; i < groups.size(); i++) {
            ShopInfo.ResultShopBean group = groups.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
                children.remove(group.getRid());
            } else {
                // 只保留未选中的子元素
                List<ShopInfo.ResultShopBean.RestaurantGoodsBean> toBeDeleteProducts = new ArrayList<>();// 保留的子元素
                List<ShopInfo.ResultShopBean.RestaurantGoodsBean> childs = children.get(group.getRid());
                for (int j = 0; j < childs.size(); j++) {
                    if (!childs.get(j).isChoosed()) {
                        toBeDeleteProducts.add(childs.get(j));
                    }
                }
                children.put(group.getRid(), toBeDeleteProducts);
            }
        }
        // 移除组元素
        groups.removeAll(toBeDeleteGroups);
        selva.notifyDataSetChanged();
        calculate();
    }

    /**
     * 全选与反选
     */
    private void doCheckAll() {
        // An empty cart returns without refreshing anything.
        if (groups.size() == 0) {
            return;
        } else {
            for (int i = 0; i < groups.size(); i++) {
                // Each group and child takes all_chekbox's current state, which onClick has
                // already toggled.
                groups.get(i).setChoosed(all_chekbox.isChecked());
                ShopInfo.ResultShopBean group = groups.get(i);
                List<ShopInfo.ResultShopBean.RestaurantGoodsBean> childs = children.get(group.getRid());
                for (int j = 0; j < childs.size(); j++) {
                    childs.get(j).setChoosed(all_chekbox.isChecked());
                }
            }
            selva.notifyDataSetChanged();
            calculate();
        }
    }

    /**
     * 统计操作<br>
     * 1.先清空全局计数器<br>
     * 2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br>
     * 3.给底部的textView进行数据填充
     */
    private void calculate() {
        // The counters are reset first so that repeated calls don't accumulate.
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < groups.size(); i++) {
            ShopInfo.ResultShopBean group = groups.get(i);
            List<ShopInfo.ResultShopBean.RestaurantGoodsBean> childs = children.get(group.getRid());
            for (int j = 0; j < childs.size(); j++) {
                ShopInfo.ResultShopBean.RestaurantGoodsBean product = childs.get(j);
                if (product.isChoosed()) {
                    // Price and quantity are parsed from strings on every call. For example,
                    // selected lines "12.5" × "2" and "3" × "1" give a totalPrice of 28.0 and a
                    // totalCount of 2.
                    totalCount++;
                    totalPrice += Double.valueOf(product.getShop_price()) * Integer.valueOf(product.getGoods_number());
                }
            }
        }
        // The pattern "###0.00" keeps at least one integer digit and exactly two decimals, so 28.0
        // becomes "28.00" and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("###0.00");
        String format = df.format(totalPrice);
        total_money.setText("¥" + format);
        all_num_tv.setText("结算(" + totalCount + ")");
    }

    /**
     * 校验是否全选
     */
    private boolean isAllCheck() {
        // Reads only the group flags, never the child flags, and returns true when groups is
        // empty.
        for (ShopInfo.ResultShopBean group : groups) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // Only the children's flags are set here. The group's own flag is not changed in this
        // method, so isAllCheck uses the group flags as they stand.
        ShopInfo.ResultShopBean group = groups.get(groupPosition);
        List<ShopInfo.ResultShopBean.RestaurantGoodsBean> childs = children.get(group.getRid());
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }
        if (isAllCheck()) {
            all_chekbox.setChecked(true);
            del_chekbox.setChecked(true);
        } else {
            all_chekbox.setChecked(false);
            del_chekbox.setChecked(false);
        }

        selva.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        boolean allChildSameState = true;// 判断改组下面的所有子元素是否是同一种状态

        ShopInfo.ResultShopBean group = groups.get(groupPosition);
        List<ShopInfo.ResultShopBean.RestaurantGoodsBean> childs = children.get(group.getRid());
        // Each child's current flag is compared with isChecked, and the first mismatch ends the
        // loop. For example, flags true, true, false with isChecked true give a mismatch, so the
        // group is unchecked.
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            group.setChoosed(isChecked);// 如果所有子元素状态相同，那么对应的组元素被设为这种统一状态
        } else {
            group.setChoosed(false);// 否则，组元素一律设置为未选中状态
        }

        if (isAllCheck()) {
            all_chekbox.setChecked(true);// 全选
            del_chekbox.setChecked(true);// 全选
        } else {
            all_chekbox.setChecked(false);// 反选
            del_chekbox.setChecked(false);// 反选
        }
        selva.notifyDataSetChanged();
        calculate();
    }


    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        // The quantity is raised locally and shown before the request, so the view responds at
        // once. The request sends the mid, the rec id, "up" and the new count.
        ShopInfo.ResultShopBean.RestaurantGoodsBean product = (ShopInfo.ResultShopBean.RestaurantGoodsBean) selva.getChild(
                groupPosition, childPosition);
        int currentCount = Integer.valueOf(product.getGoods_number());
        currentCount++;
        product.setGoods_number("" + currentCount);
        ((TextView) showCountView).setText("" + currentCount);
        List<String> parameterList = new ArrayList<>();
        parameterList.add(Constant.account.getResult().getMid());
        parameterList.add(product.getRec_id());
        parameterList.add("up");
        parameterList.add("" + currentCount);
        MyHttpUtil.getInstance(getContext()).getData(16, parameterList, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure one is subtracted from the stored count, which brings it back to its
                // value before the tap if nothing else has changed it since.
                int number = Integer.valueOf(product.getGoods_number());
                number--;
                product.setGoods_number("" + number);
                ((TextView) showCountView).setText("" + number);
                showToast(activity.getResources().getString(R.string.net_err));
                selva.notifyDataSetChanged();
                calculate();
            }

            @Override
            public void onResponse(General response) {
                // On 10000 the stored count is kept. For any other code one is subtracted back and
                // the server message is shown.
                int number = Integer.valueOf(product.getGoods_number());
                if (response.getErr_code().equals("10000")) {

                    product.setGoods_number("" + number);
                    ((TextView) showCountView).setText("" + number);
                } else {
                    number--;
                    product.setGoods_number("" + number);
                    ((TextView) showCountView).setText("" + number);
                    showToast(response.getErr_msg());
                }
                selva.notifyDataSetChanged();
                calculate();
            }
        });
        // Totals are recomputed immediately with the raised count, before the server answers.
        calculate();
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        ShopInfo.ResultShopBean.RestaurantGoodsBean product = (ShopInfo.ResultShopBean.RestaurantGoodsBean) selva.getChild(
                groupPosition, childPosition);
        int currentCount = Integer.valueOf(product.getGoods_number());
        // A count of 1 or less is not lowered. A toast is shown and no request is sent.
        if (currentCount <= 1) {
            Toast.makeText(getContext(), "受不了了,宝贝不能再减少了", Toast.LENGTH_SHORT).show();
        } else {
            currentCount--;
            product.setGoods_number("" + currentCount);
            ((TextView) showCountView).setText("" + currentCount);

            List<String> parameterList = new ArrayList<>();
            parameterList.add(Constant.account.getResult().getMid());
            parameterList.add(product.getRec_id());
            parameterList.add("down");
            parameterList.add("" + currentCount);
            MyHttpUtil.getInstance(getContext()).getData(16, parameterList, new ResultCallback<General>() {
                @Override
                public void onError(Call call, Exception e) {
                    // On failure the decrease is undone by adding one back.
                    int number = Integer.valueOf(product.getGoods_number());
                    number++;
                    product.setGoods_number("" + number);
                    ((TextView) showCountView).setText("" + number);
                    showToast(activity.getResources().getString(R.string.net_err));
                    selva.notifyDataSetChanged();
                    calculate();
                }

                @Override
                public void onResponse(General response) {
                    // number is the stored count plus one, which is the value before the decrease.
                    // It is applied only when the code isn't 10000, so a success keeps the lowered
                    // count. Code 10032 also opens the login screen.
                    int number = Integer.valueOf(product.getGoods_number());
                    number++;

                    if (!response.getErr_code().equals("10000")) {
                        if (response.getErr_code().equals("10032")) {
                            product.setGoods_number("" + number);
                            ((TextView) showCountView).setText("" + number);
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            product.setGoods_number("" + number);
                            ((TextView) showCountView).setText("" + number);
                            showToast(response.getErr_msg());
                        }
                    }
                    selva.notifyDataSetChanged();
                    calculate();
                }
            });
            selva.notifyDataSetChanged();
            calculate();
        }
    }


    @Override
    public void doChangNum(int groupPosition, int childPosition, String num, View showCountView) {
        // The keyboard is hidden through the editor view's window token, because the count was
        // typed in.
        HideKeyboard(editor);
        ShopInfo.ResultShopBean.RestaurantGoodsBean product = (ShopInfo.ResultShopBean.RestaurantGoodsBean) selva.getChild(
                groupPosition, childPosition);
        ((TextView) showCountView).setText("" + num);
        // The view shows num at once, but the product's goods_number stays unchanged until a
        // success. The totals computed at the end therefore still use the old count. The action is
        // always "up", whichever way the number changed.
        List<String> parameterList = new ArrayList<>();
        parameterList.add(Constant.account.getResult().getMid());
        parameterList.add(product.getRec_id());
        parameterList.add("up");
        parameterList.add("" + num);
        MyHttpUtil.getInstance(getContext()).getData(16, parameterList, new ResultCallback<General>() {
            // On failure the view is reset from goods_number, which still holds the old value.
            @Override
            public void onError(Call call, Exception e) {
                ((TextView) showCountView).setText("" + product.getGoods_number());
                showToast(activity.getResources().getString(R.string.net_err));
                selva.notifyDataSetChanged();
                calculate();
            }

            @Override
            public void onResponse(General response) {
                // number is the old count. 10000 stores num, 10032 opens login without resetting
                // the view, and any other code puts the old count back in the view.
                int number = Integer.valueOf(product.getGoods_number());
                if (response.getErr_code().equals("10000")) {
                    product.setGoods_number("" + num);
                    ((TextView) showCountView).setText("" + num);
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    ((TextView) showCountView).setText("" + number);
                    showToast(response.getErr_msg());
                }
                selva.notifyDataSetChanged();
                calculate();
            }
        });
        selva.notifyDataSetChanged();
        calculate();
    }

    /**
     * Static, so it can be called with any view. It gets the InputMethodManager from the view's
     * context and hides the keyboard only when the manager reports that it is active.
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
}
