/*
 * Shows a two-column grid of goods, loaded in pages through one of three request ids. The id is
 * chosen by the isKeyword and isHome flags, and each request sends type+1, the search text st, an
 * offset, the page size and, when logged in, the member id. initView restores the arguments, sets
 * up the grid, the adapter's loading callback and pull-to-refresh, then loads page 0. The loading
 * callback moves page forward. The response handler resets the list on page 0, decides through
 * isAll whether more pages exist, and switches the empty view. setSt replaces the search text and
 * reloads from page 0.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.GoodAdapter;
import zalravia.mall.adapter.HeaderBottomAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Good;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.model.Prefecture;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.HttpUrl;
import zalravia.mall.util.MyHttpUtil;

/**
 * 商品列表
 */
public class GoodListFragment extends BaseFragment implements HttpUrl {
    private RecyclerView mRecyclerView;
    private GoodAdapter adapter;
    /**
     * Owned by this fragment and handed to GoodAdapter, which reads it directly, so it is changed
     * in place and never replaced.
     */
    private List<GoodInfo> list = new ArrayList<>();
    private int type;
    private Context context;
    private String st;
    private TextView tv_content;

    /**
     * Zero-based page number; the offset sent is page * Constant.LoadNum.
     */
    private int page = 0;
    private boolean mIsLoading = false;
    /**
     * Set when a response returns less than a full page, or always for the home list. While it is
     * set, the adapter's loading callback does nothing.
     */
    private boolean isAll;
    private boolean isHome;
    private SwipeRefreshLayout swipeLayout;
    private Prefecture.PrefactureInfo prefactureInfo;
    private boolean isKeyword;
    private LinearLayout empty_ll;

    /**
     * Context is kept only in a field. Type, search text and flags are also stored in the Bundle.
     */
    public static GoodListFragment newInstance(Context context, int type, String st, boolean isKeyword,boolean isHome) {
        GoodListFragment fragment = new GoodListFragment();
        fragment.context = context;
        fragment.type = type;
        fragment.st = st;
        fragment.isHome=isHome;
        fragment.isKeyword = isKeyword;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("st", st);
        bundle.putBoolean("isKeyword", isKeyword);
        bundle.putBoolean("isHome", isHome);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        // The arguments are restored only when the type key is present; otherwise the fields set
        // by newInstance stay as they are.
        if (args != null && args.containsKey("type")) {
            type = args.getInt("type");
            st = args.getString("st");
            isKeyword = args.getBoolean("isKeyword");
            isHome = args.getBoolean("isHome");
        }
        setVisibleTitleLayout(true);
        tv_content = (TextView) onfindViewById(R.id.tv_content);
        tv_content.setText("商品上架中，敬请期待");
        mRecyclerView = (RecyclerView) onfindViewById(R.id.mRecyclerView);

        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        empty_ll = (LinearLayout) onfindViewById(R.id.empty_ll);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new GoodAdapter(activity, list, mRecyclerView);
        adapter.setmOnLoadingListener(new HeaderBottomAdapter.OnLoadingListener() {
            @Override
            public void loading() {
                // page and mIsLoading are updated before the request, so repeated loading
                // callbacks from the adapter do not start a second request for the same page.
                // getData then runs on a new thread.
                if (!mIsLoading && !isAll) {
                    page = page + 1;
                    mIsLoading = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            getData();
                        }
                    }).start();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets to the first page; because page is 0, the response handler clears
                // the list before adding the new goods.
                page = 0;
                getData();
            }
        });
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        swipeLayout.setRefreshing(true);
        getData();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void onShow() {

    }

    @Override
    public String setTitleString() {
        return null;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
        // The new text is also written into the arguments, so a rebuilt fragment searches for the
        // same text.
        if (getArguments() != null)
            getArguments().putString("st", st);
        page = 0;
        getData();
    }

    public void getData() {

        List<String> parameterList = new ArrayList<>();
        int urlType;
        // Keyword search takes precedence over isHome. The home list always forces page 0, so it
        // is only ever a single page.
        if (isKeyword) {
            urlType = 11;
        } else {
            if(isHome){
                page = 0;
                urlType = 33;
            }else{
                urlType = 10;
            }
        }

        // The type is sent one-based: a type of 0 goes out as 1.
        parameterList.add("" + (type + 1));
        parameterList.add(st);
        parameterList.add("" + page * Constant.LoadNum);
        parameterList.add("" + Constant.LoadNum);

        // The member id is added only when an account exists, so a logged-out request carries four
        // parameters instead of five.
        if (Constant.account != null)
            parameterList.add(Constant.account.getResult().getMid());

        MyHttpUtil.getInstance(activity).getData(urlType, parameterList
                , new ResultCallback<Good>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed load-more moves page back so it can be retried; a failed
                        // refresh is already at page 0 and needs no change.
                        if (mIsLoading && page > 0)
                            page = page - 1;
                        mIsLoading = false;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Good response) {
                        if (response.getErr_code().equals(Constant.code)) {
                            List<GoodInfo> goodList = response.getResult();
                            if (goodList == null)
                                goodList = new ArrayList<>();

                            // Page 0 starts fresh and sets the footer count back to 1, which the
                            // branches below may lower to 0.
                            if (page == 0)
                                list.clear();
                            if (page == 0)
                                adapter.setmBottomCount(1);
                            // The home list never pages, so its footer is removed and loading
                            // stops after the first response.
                            if(isHome){
                                adapter.setmBottomCount(0);
                                isAll = true;
                            }else {
                                // For example, with a LoadNum of 10, a response of 7 goods marks
                                // the list complete, while exactly 10 keeps loading enabled.
                                if (goodList.size() < Constant.LoadNum) {
                                    adapter.setmBottomCount(0);
                                    isAll = true;
                                } else {
                                    isAll = false;
                                }
                            }
                            list.addAll(goodList);

                            adapter.notifyDataSetChanged();
                            swipeLayout.setRefreshing(false);
                        } else if (response.getErr_code().equals("10032")) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(response.getErr_msg());
                        }

                        // Cleared after every response, success or not, so the next scroll can
                        // load again. The empty view shows only while the list holds no goods.
                        mIsLoading = false;
                        if (list.size() == 0) {
                            empty_ll.setVisibility(View.VISIBLE);
                            swipeLayout.setVisibility(View.GONE);
                        } else {
                            empty_ll.setVisibility(View.GONE);
                            swipeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
