/*
 * Shows the goods of one category in a grid, loaded through request 130 keyed by cat_id. The load
 * runs once when the view is created and again on each pull to refresh. initView sets up the swipe
 * layout and the grid adapter over mDatas, restores catId from the arguments, then calls
 * getBrandGoods. Its callback replaces the contents of mDatas with the result, and onAfter stops
 * the spinner. There is no paging: each response clears the list before anything is added.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.GoodsCategoryItemAdapter;
import zalravia.mall.model.CategoryItemInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.MyGridView;
import zalravia.mall.view.VerticalSwipeRefreshLayout;

public class GoodsCategoryFragment extends OrderBaseFragment {

    private Context context;
    private MyGridView mGridView;
    private GoodsCategoryItemAdapter mAdapter;
    private List<CategoryItemInfo.CategoryItem> mDatas;
    private String catId;
    private VerticalSwipeRefreshLayout swipeLayout;

    /**
     * catId is kept in a field and in the Bundle attached here.
     */
    public static GoodsCategoryFragment newInstance(Context context,String catId) {
        GoodsCategoryFragment fragment = new GoodsCategoryFragment();
        fragment.context = context;
        fragment.catId=catId;
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", catId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.goods_category;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);

        swipeLayout = (VerticalSwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        // Without a network the spinner is stopped at once and no request is sent.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast(getActivity().getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                } else {
                    getBrandGoods();
                }
            }
        });
        //商品列表
        mGridView = (MyGridView) onfindViewById(R.id.mGridView);
        mDatas = new ArrayList<>();

        mAdapter = new GoodsCategoryItemAdapter(mDatas,getContext());
        mGridView.setAdapter(mAdapter);

        // The argument value takes priority over the field so a rebuilt fragment keeps its
        // category. This runs before the first request is built.
        if (getArguments() != null && getArguments().containsKey("cat_id")) {
            catId = getArguments().getString("cat_id");
        }
        getBrandGoods();
    }

    /**
     * Unlike the other lists in these fragments, this request takes a map of named parameters
     * instead of a positional list.
     */
    private void getBrandGoods() {
        HashMap<String,String> params=new HashMap<>();
        params.put("cat_id",catId);

        MyHttpUtil.getInstance(getContext()).getData(130, params, new ResultCallback<CategoryItemInfo>() {

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onAfter() {
                super.onAfter();
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(CategoryItemInfo response) {
                // The list is cleared before the response code is checked, so an error reply
                // empties the grid and only the message is shown.
                mDatas.clear();
                if (response.getErr_code().equals("10000")) {
                    mDatas.addAll(response.getResult());
                } else {
                    showToast(response.getErr_msg());
                }
                // The adapter is notified on both branches so the grid always matches mDatas after
                // a response.
                mAdapter.notifyDataSetChanged();
            }
        });
    }


}
