/*
 * Shows one store's goods in two linked lists: a category list and a paged goods list for the
 * chosen category. initView binds both lists and their adapters, getData wires the pull-to-refresh
 * and load-more listeners, and then the category request runs. A successful category reply selects
 * the first category and starts a goods request. Goods requests either replace the list (refresh,
 * offset 0) or append the next page, sharing the index page counter and the mLoading flag, and
 * each reply's onAfter swaps between the normal and the empty pull-to-refresh layouts.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.ProductTypesAdapter;
import zalravia.mall.adapter.StoreChildAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Stair;
import zalravia.mall.model.StoreClassifyItem;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.LoadMoreListView;

/**
 * 商家详情 列表
 *
 */
public class StoreDetailsFragment extends OrderBaseFragment {

    private Context context;
    private TextView tv_content;
    private ListView store_item;
    /**
     * Goods list; its load-more callback and the doneMore and noMoreDataEmty calls drive the
     * paging.
     */
    private LoadMoreListView store_item_child;
    private ProductTypesAdapter typeAdapter;
    private StoreChildAdapter childAdapter;
    private List<Stair.StairInfo> typList;
    private List<StoreClassifyItem.StoreItem> childList;
    /**
     * Position of the selected category in typList; refreshes and load-more requests use it to
     * choose the category.
     */
    private int currentPosition = 0;

    private SwipeRefreshLayout swipeLayout;
    private SwipeRefreshLayout emptyswipeLayout;
    /**
     * Zero-based number of the last goods page requested when appending; the request offset is
     * index * Constant.LoadNum.
     */
    private int index;
    private String rid;
    /**
     * Set true when a pull-to-refresh starts and cleared in onAfter; while it is true, load-more
     * requests are skipped.
     */
    private boolean mLoading;

    /**
     * Keeps rid both in a field and in the arguments Bundle so initView can read it back from the
     * arguments; context is kept only in the field, and initView falls back to getActivity when it
     * is null.
     */
    public static StoreDetailsFragment newInstance(Context context, String rid) {
        StoreDetailsFragment fragment = new StoreDetailsFragment();
        fragment.context = context;
        fragment.rid = rid;
        Bundle args = new Bundle();
        args.putString("rid", rid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_store_details;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void getData() {
        // Uses store_item_child, which initView finds before calling this method, so this must not
        // run before those lookups.
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        emptyswipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.emptyswipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        emptyswipeLayout.setColorSchemeResources(R.color.title_bg);

        //加载更多回调
        store_item_child.setOnLoadMoreListViewListener(new LoadMoreListView.OnLoadMoreListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more is ignored with no network or while a refresh is running; otherwise it
                // requests the next page of the current category.
                if(NetworkUtil.isNetworkAvailable(getContext())) {
                    if(!mLoading) {
                        getRestaurantCategoryGoods(false,currentPosition);
                    }
                }
            }
        });

        //重新载入
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!NetworkUtil.isNetworkAvailable(getContext())) {
                    showToast(getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    // Marks a refresh as running so load-more is skipped until onAfter clears the
                    // flag.
                    mLoading = true;
                    getRestaurantCategoryGoods(true,currentPosition);
                }
            }
        });

        //空列表下拉重新载入
        emptyswipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!NetworkUtil.isNetworkAvailable(getContext())) {
                    showToast(getResources().getString(R.string.net_err));
                    emptyswipeLayout.setRefreshing(false);
                } else {
                    mLoading = true;
                    getRestaurantCategoryGoods(true,currentPosition);
                }
            }
        });
    }

    /**
     * Category id sent with each goods request; it keeps its last value, empty at first, when
     * typList is empty.
     */
    String cat_id = "";

    @Override
    public void initView() {
        // A value in the arguments wins; the field set by newInstance is only the default when the
        // key is absent.
        if (getArguments() != null) {
            rid = getArguments().getString("rid", rid);
        }
        if (context == null) {
            context = getActivity();
        }
        setVisibleTitleLayout(true);
        tv_content = (TextView) onfindViewById(R.id.tv_content);
        tv_content.setText("空空如也~");
        store_item = (ListView) onfindViewById(R.id.store_item);
        store_item_child = (LoadMoreListView) onfindViewById(R.id.store_item_child);
        typList = new ArrayList<>();
        childList = new ArrayList<>();
        typeAdapter = new ProductTypesAdapter(typList, activity);
        store_item.setAdapter(typeAdapter);
        store_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                typeAdapter.setChooseIndex(position);
                typeAdapter.notifyDataSetChanged();
                // Tapping the category that is already selected only updates the highlight; a
                // different one becomes current and reloads its goods from offset 0.
                if (currentPosition != position) {
                    currentPosition = position;
                    swipeLayout.setRefreshing(true);
                    getRestaurantCategoryGoods(true,position);
                }
            }
        });

        childAdapter = new StoreChildAdapter(childList, getContext());
        store_item_child.setAdapter(childAdapter);
        // Opens the goods detail screen for the tapped row, passing that row's rid and goods id.
        store_item_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, GoodDetailsActivity.class);
                intent.putExtra("rid", childList.get(i).getRid());
                intent.putExtra("gid", childList.get(i).getGoods_id());
                context.startActivity(intent);
            }
        });
        // getData assigns swipeLayout and emptyswipeLayout, which the category and goods callbacks
        // use, so it has to run before the first request.
        getData();
        getRestaurantCategory();

    }

    /**
     * isLoading true reloads the category from offset 0 and replaces the list; false appends the
     * next page. position indexes typList to pick the category.
     */
    public void getRestaurantCategoryGoods(final boolean isLoading,int position) {
        if(typList!=null&&typList.size()>0){
            cat_id = typList.get(position).getCat_id();
        }
        // Parameters go in a fixed order: category id, store rid, offset, page size.
        List<String> list = new ArrayList<>();
        list.add(cat_id);
        list.add(rid);
        // A refresh always asks for offset 0; index itself is reset to 0 only when a successful
        // reply arrives.
        if(isLoading){
            list.add("0");
        }else {
            // Moves to the next page, e.g. from index 1 to 2 gives offset 2 * LoadNum; when the
            // list is empty the count restarts at page 0.
            index++;
            if(childList.size()<=0){
            index=0;
            }
            list.add(Integer.toString(index * Constant.LoadNum));
        }
        list.add(Constant.LoadNum + "");

        MyHttpUtil.getInstance(context).getData(115, list, new ResultCallback<StoreClassifyItem>() {
            @Override
            public void onError(Call call, Exception e) {
                // Undoes the page advance so the next load-more asks for the same offset again.
                if (!isLoading) {
                    index--;
                }
                store_item_child.doneMore();
                showToast(activity.getResources().getString(R.string.net_err));
            }

            @Override
            public void onAfter() {
                mLoading = false;
                swipeLayout.setRefreshing(false);
                emptyswipeLayout.setRefreshing(false);
                // This runs after every reply code and after a failure. Fewer than 2 rows in the
                // list view switches to the empty layout, which has its own pull-to-refresh.
                if(store_item_child.getCount()<2){
                    swipeLayout.setVisibility(View.GONE);
                    emptyswipeLayout.setVisibility(View.VISIBLE);
                }else {
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyswipeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(StoreClassifyItem response) {
                store_item_child.doneMore();
                // An append that gets a reply code other than "10000" also rolls back the page
                // counter, as onError does.
                if (!isLoading && !response.getErr_code().equals("10000")) {
                    index--;
                }
                if (response.getErr_code().equals("10000")) {
                    if (isLoading) {
                        //清空
                        childList.clear();
                        index = 0;//重載隻需要載入第一頁
                    }
                    // A page shorter than LoadNum, or an empty one, marks the end of the data; a
                    // full page of LoadNum rows leaves load-more active.
                    if (response.getResult() != null && response.getResult().size() > 0) {
                        childList.addAll(response.getResult());
                        if (response.getResult().size() < Constant.LoadNum) {
                            //已經沒有更多數據
                            store_item_child.noMoreDataEmty();
                        }
                    } else {
                        //已經沒有更多數據
                        store_item_child.noMoreDataEmty();
                    }

                    childAdapter.notifyDataSetChanged();
                }else if (response.getErr_code().equals("10032")){
                    Intent i=new Intent(activity, LoginActivity.class);
                    startActivity(i);
                } else {
                    showToast(response.getErr_msg());
                }
            }


        });

    }

    /**
     * Loads the store's categories; on success it moves the highlight back to the first entry and,
     * if there is at least one category, loads its goods as a refresh.
     */
    public void getRestaurantCategory() {
        List<String> list = new ArrayList<>();
        list.add(rid);

        MyHttpUtil.getInstance(context).getData(114, list, new ResultCallback<Stair>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast(activity.getResources().getString(R.string.net_err));
            }

            @Override
            public void onResponse(Stair response) {
                // The list is cleared before the code check, so a failed reply leaves the category
                // list empty.
                typList.clear();
                if (response.getErr_code().equals("10000")) {
                    if (response.getResult() != null) {
                        typList.addAll(response.getResult());
                    }
                    typeAdapter.setChooseIndex(0);
                    typeAdapter.notifyDataSetChanged();
                    if (response.getResult() != null && response.getResult().size() > 0) {
                        swipeLayout.setRefreshing(true);
                        getRestaurantCategoryGoods(true,0);
                    }
                } else {
                    showToast(response.getErr_msg());
                }

            }

        });

    }


}
