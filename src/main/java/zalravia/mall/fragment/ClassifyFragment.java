/*
 * Two-level category browser: typeListView holds the first-level categories and listView holds the
 * second-level entries of the selected one. initView wires both lists, asks for the first level
 * (request 5) and then fills both lists from the cache. A successful first-level reply caches the
 * list, selects index 0 and calls getProducts(0), and tapping a type row selects it and calls
 * getProducts for that index. getProducts reads from the cache when offline; otherwise it requests
 * the second level (request 6) by cat_id and caches the result under that index. productsRequestId
 * drops replies that arrive after a newer selection.
 */
package zalravia.mall.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.ClassifyAdapter;
import zalravia.mall.adapter.ProductTypesAdapter;
import zalravia.mall.constant.CacheConstant;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Stair;
import zalravia.mall.model.Twocategory;
import zalravia.mall.ui.SeekActivity;
import zalravia.mall.util.HttpUrl;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.util.StatusBarUtil;

public class ClassifyFragment extends BaseFragment implements HttpUrl {
    private ClassifyAdapter adapter;
    private ListView listView;
    private ListView typeListView;
    private ProductTypesAdapter typeAdapter;
    private TextView tv_content;
    private LinearLayout search_ll;
    private LinearLayout empty_ll;
    private List<Twocategory.TwocategoryInfo> list = new ArrayList<>();
    private List<Stair.StairInfo> typList = new ArrayList<>();
    /**
     * Counter raised on every getProducts call; each network callback compares the value it
     * captured against it and returns early if a newer call has happened. For example, taps on
     * rows 1 then 2 give ids 1 and 2, so a late reply for row 1 is ignored.
     */
    private int productsRequestId;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        empty_ll = (LinearLayout) onfindViewById(R.id.empty_ll);
        tv_content = (TextView) onfindViewById(R.id.tv_content);
        tv_content.setText("分类上架中，敬请期待");
        onfindViewById(R.id.search_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SeekActivity.class);
                activity.startActivity(intent);
                // Passing 0 for both animations opens the search screen with no transition.
                activity.overridePendingTransition(0, 0);
            }
        });
        typeListView = (ListView) onfindViewById(R.id.type_lv);
        typeAdapter = new ProductTypesAdapter(typList, activity);
        typeListView.setAdapter(typeAdapter);
        getTypes();
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row is marked and redrawn before loading, so the highlight moves even
                // if the load then fails.
                typeAdapter.setChooseIndex(i);
                typeAdapter.notifyDataSetChanged();
                getProducts(i);
            }
        });
        listView = (ListView) onfindViewById(R.id.listView);
        adapter = new ClassifyAdapter(list, activity);
        listView.setAdapter(adapter);
        initData();
    }

    /**
     * 初始化数据（有缓存的数据显示）
     */
    private void initData() {
        // Cached first-level list. When it is absent, nothing is shown from the cache and both
        // lists wait for getTypes.
        List<Stair.StairInfo> list2 = CacheConstant.getCacheClassFirst(getActivity());
        if (list2 != null) {
            typList.clear();
            typList.addAll(list2);
            typeAdapter.notifyDataSetChanged();
            // Index 0 is selected to match the second-level cache read just below, which uses that
            // same index 0.
            typeAdapter.setChooseIndex(0);
            typeAdapter.notifyDataSetChanged();
            List<Twocategory.TwocategoryInfo> list3 = CacheConstant.getCacheClassSecond(getActivity(), 0);
            if (list3 != null) {
                list.clear();
                list.addAll(list3);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取详情数据
     *
     * @param i 一级分类的位置
     */
    public void getProducts(int i) {
        // The counter is raised on the offline path as well, so a tap made offline still cancels
        // any reply pending from an earlier online tap.
        final int requestId = ++productsRequestId;
        // Offline, the second level comes only from the cache saved under index i by an earlier
        // successful reply. A null and an empty cache are both treated as no data, and the list is
        // cleared so entries from the previous category never remain.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            //获取缓存信息
            List<Twocategory.TwocategoryInfo> list2 = CacheConstant.getCacheClassSecond(getActivity(), i);
            //有缓存信息则显示缓存
            if (list2 != null && list2.size() > 0) {
                list.clear();
                listView.setVisibility(View.VISIBLE);
                empty_ll.setVisibility(View.GONE);
                list.addAll(list2);
                adapter.notifyDataSetChanged();
            } else {
                //否则显示没有数据
                listView.setVisibility(View.GONE);
                empty_ll.setVisibility(View.VISIBLE);
                list.clear();
                adapter.notifyDataSetChanged();
            }
        } else if (typList.size() != 0) {
            // The second level is requested by the cat_id of the first-level entry at i, so i must
            // be a valid index into typList.
            String id = typList.get(i).getCat_id();
            List<String> parameterList = new ArrayList<>();
            parameterList.add(id);
            MyHttpUtil.getInstance(activity).getData(6, parameterList, new ResultCallback<Twocategory>() {
                @Override
                public void onError(Call call, Exception e) {
                    // A stale failure is ignored; a current one clears the list and shows the
                    // empty view with a toast.
                    if (requestId != productsRequestId) {
                        return;
                    }
                    listView.setVisibility(View.GONE);
                    empty_ll.setVisibility(View.VISIBLE);
                    ClassifyFragment.this.list.clear();
                    ClassifyFragment.this.adapter.notifyDataSetChanged();
                    showToast("加载失败，请稍后重试");
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(Twocategory response) {
                    if (requestId != productsRequestId) {
                        return;
                    }
                    // Only an err_code equal to Constant.code counts as success; any other code
                    // shows the server message and leaves the list unchanged.
                    if (response.getErr_code().equals(Constant.code)) {
                        List<Twocategory.TwocategoryInfo> list = response.getResult();
                        // A null or empty result becomes an empty list that is still cached, so a
                        // later offline visit to this index shows the empty view rather than older
                        // data.
                        if (list == null || list.size() == 0) {
                            list = new ArrayList<>();
                            listView.setVisibility(View.GONE);
                            empty_ll.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            empty_ll.setVisibility(View.GONE);
                        }
                        // The cache key is the first-level position i, not the cat_id, so cached
                        // entries follow list order.
                        CacheConstant.CacheClassSecond(getActivity(), i, list);
                        ClassifyFragment.this.list.clear();
                        ClassifyFragment.this.list.addAll(list);
                        ClassifyFragment.this.adapter.notifyDataSetChanged();

                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取一级
     */
    private void getTypes() {
        List<String> list = new ArrayList<>();
        // Request 5 takes no parameters. The load dialog opens in onBefore and closes in onAfter,
        // and onError also closes it.
        MyHttpUtil.getInstance(activity).getData(5, list, new ResultCallback<Stair>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadDialog();
            }

            @Override
            public void onResponse(Stair response) {
                if (response.getErr_code().equals(Constant.code)) {
                    List<Stair.StairInfo> list = response.getResult();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // The new first-level list is cached before it is shown, so initData can
                    // restore it next time.
                    CacheConstant.CacheClassFirst(getActivity(), list);
                    typList.clear();
                    typList.addAll(list);
                    typeAdapter.notifyDataSetChanged();
                    typeAdapter.setChooseIndex(0);
                    typeAdapter.notifyDataSetChanged();
                    // Loads the second level for the newly selected first row, replacing what
                    // initData drew from the cache.
                    getProducts(0);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_classify;
    }

    @Override
    public void onShow() {
        // Colors the status bar white each time the fragment is shown.
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.white));
    }

    @Override
    public String setTitleString() {
        return "1";
    }
}
