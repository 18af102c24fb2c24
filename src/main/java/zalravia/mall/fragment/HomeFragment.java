/*
 * Home screen fragment that turns a HomeInfo response into a flat list of typed HomeMsg rows and
 * shows them in a four-column grid. On creation it loads cached home data, renders it at once,
 * then asks the server for fresh data; pull-to-refresh repeats that request. The span lookup,
 * initData and MyHomeAdapter all share homeList, so the list is refilled in place before any
 * adapter is set. Scrolling fades the title bar from clear to white and shows a back-to-top button
 * far down. A red packet popup is scheduled one second after layout if no account is set.
 */
package zalravia.mall.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.MyHomeAdapter;
import zalravia.mall.adapter.RecycleAdapter;
import zalravia.mall.constant.CacheConstant;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.HomeCommonBean;
import zalravia.mall.model.HomeInfo;
import zalravia.mall.model.HomeMsg;
import zalravia.mall.model.NoticeBean;
import zalravia.mall.popupwindows.RedPacketsPopupWindow;
import zalravia.mall.ui.SeekActivity;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.util.StatusBarUtil;
import zalravia.mall.view.ScrollSpeedGridrLayoutManger;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    private RecyclerView recyclerView;
    private RecycleAdapter adapter;
    private LinearLayout titleLayout;
    private SwipeRefreshLayout lay_fresh;
    private ScrollSpeedGridrLayoutManger gridLayoutManager;
    private LinearLayoutManager layoutManager;
    /**
     * Running sum of every scroll dy, used as the distance from the top; only the back-to-top
     * button resets it.
     */
    private int scrollHight = 0;
    private LinearLayout title_ll;
    /**
     * Fade distance in pixels for the title bar, set to 600 in the layout listener.
     */
    private int height;
    private RelativeLayout layout_rl;
    private ImageView red_iv;
    private HomeInfo info;
    private ImageView home_top;
    /**
     * Owned here and only cleared and refilled, never replaced, so the adapter and span lookup
     * keep reading the same instance.
     */
    private List<HomeMsg> homeList=new ArrayList<>();
    /**
     * Carries the delayed popup check; onDestroy clears its queue.
     */
    Handler handler=new Handler();
    private MyHomeAdapter adapter1;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_home;
    }


    @Override
    public void onShow() {
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.white));
    }

    @Override
    public String setTitleString() {
        return "";
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        home_top=(ImageView)onfindViewById(R.id.home_top);
        title_ll = (LinearLayout) onfindViewById(R.id.title_ll);
        layout_rl = (RelativeLayout) onfindViewById(R.id.layout_rl);
        titleLayout = (LinearLayout) onfindViewById(R.id.titleLayout);
        red_iv = (ImageView) onfindViewById(R.id.red_iv);

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SeekActivity.class);
                startActivity(intent);
                // Zero resource ids turn off the enter and exit animation when opening the search
                // screen.
                getActivity().overridePendingTransition(0, 0);
            }
        });

        lay_fresh = (SwipeRefreshLayout) onfindViewById(R.id.lay_refresh);
        lay_fresh.setColorSchemeResources(R.color.title_bg);
        lay_fresh.setOnRefreshListener(this);

        recyclerView = (RecyclerView) onfindViewById(R.id.recyclerView);
        // Four spans per row; the span lookup below divides each row.
        gridLayoutManager = new ScrollSpeedGridrLayoutManger(activity, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows default to the full four spans; type 5 takes two (two per row) and type 2
                // takes one (four per row). Positions past homeList fall back to full width.
                // Example: six type 2 rows fill one row of four, then two sit on the next before a
                // full-width row starts a new line.
                int spanSize = 4;
                if (position < homeList.size()) {
                    HomeMsg homeMsg = homeList.get(position);
                    int type = homeMsg.getType();

                    if (type == 5) {
                        spanSize = 2;
                    } else if (type == 2) {
                        spanSize = 1;
                    }
                }
                return spanSize;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);


        red_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the popup hides the icon; cancelling the popup shows the icon again.
                RedPacketsPopupWindow popupWindow = new RedPacketsPopupWindow(getActivity());
                popupWindow.showAtLocation(layout_rl, Gravity.CENTER, 0, 0);
                popupWindow.setOnCancelListener(new RedPacketsPopupWindow.CancelListener() {
                    @Override
                    public void onCancelListener() {
                        red_iv.setVisibility(View.VISIBLE);
                    }
                });
                red_iv.setVisibility(View.GONE);

            }
        });





        initListeners();

        getCachDatas();



    }








    @Override
    public void onResume() {
        super.onResume();
        // The icon stays hidden whenever an account is set, and reappears on return while none is
        // set.
        if (Constant.account != null) {
            red_iv.setVisibility(View.GONE);
        } else {
            red_iv.setVisibility(View.VISIBLE);
        }
    }


    private void initListeners() {
        ViewTreeObserver vto = layout_rl.getViewTreeObserver();
        // Each layout pass on layout_rl schedules the popup check and adds the scroll listener,
        // then tries to remove this listener.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The check runs 1000 ms later and reads Constant.account at that time, so signing
                // in within that second skips the popup.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Constant.account == null) {
                            RedPacketsPopupWindow popupWindow = new RedPacketsPopupWindow(getActivity());
                            popupWindow.setAnimationStyle(R.drawable.back);
                            popupWindow.showAtLocation(layout_rl, Gravity.CENTER, 0, 0);
                            popupWindow.setOnCancelListener(new RedPacketsPopupWindow.CancelListener() {
                                @Override
                                public void onCancelListener() {
                                    red_iv.setVisibility(View.VISIBLE);
                                }
                            });

                        }
                    }
                }, 1000);



                title_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Because dy is in pixels, the bar is fully white after 600 pixels of scrolling.
                height = 600;

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // The counter is summed from dy values, not read from the layout manager,
                        // so the fade and button state depend only on this sum.
                        scrollHight = scrollHight + dy;

                        if (scrollHight <= 0) {// 滑至顶部
                            title_ll.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
                        } else if (scrollHight > 0 && scrollHight <= height) {// 滑动中
                            // Example: scrollHight 300 gives scale 0.5 and alpha 127.5, which the
                            // cast turns into 127.
                            float scale = (float) scrollHight / height;
                            float alpha = (255 * scale);
                            // 按滑动比例计算标题栏背景透明度，0 完全透明，255 完全不透明
                            title_ll.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        } else {// 超出渐变范围
                            title_ll.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
                        }
                        Log.e("滑动的距离", "" + scrollHight);

                        // The back-to-top button shows only once the running sum reaches 3000
                        // pixels.
                        if (scrollHight < 3000) {
                            home_top.setVisibility(View.INVISIBLE);
                        } else {
                            home_top.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        });
        home_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping to position 0 gives no matching negative dy, so the counter, bar colour
                // and button are reset by hand to the top state.
                gridLayoutManager.scrollToPosition(0);
                scrollHight = 0;
                title_ll.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
                home_top.setVisibility(View.INVISIBLE);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A red packet popup still waiting for its second has no page left to show on.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onRefresh() {
        // Refresh only re-requests; the spinner is stopped in the callback's onAfter.
        getAdvertiseDatas();


    }

    public void getAdvertiseDatas() {
        HashMap<String, String> param = new HashMap<>();
        // Request 106 goes out with an empty parameter map and its result is parsed as HomeInfo.
        MyHttpUtil.getInstance(activity).getData(106, param, new ResultCallback<HomeInfo>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onAfter() {
                // onResponse never clears the spinner, so this is the only place that ends a
                // pull-to-refresh.
                lay_fresh.setRefreshing(false);
            }

            @Override
            public void onResponse(HomeInfo response) {
                // Only err_code "10000" counts as success; any other code leaves homeList, the
                // cache and the adapter unchanged.
                if (response.getErr_code().equals("10000")) {
                    // homeList is rebuilt before the comparison, so even unchanged data refills
                    // the shared list.
                    initData(response);
                    Gson gson = new Gson();
                    // Both objects are turned into JSON text with the same Gson setup, so equality
                    // here means identical serialized fields.
                    String homeInfo=gson.toJson(response);
                    String homeInfo_cach=gson.toJson(CacheConstant.getCacheHome(getContext()));
                    // Identical data only refreshes the cache and info; the current adapter
                    // already holds homeList.
                    if(homeInfo.equals(homeInfo_cach)){
                        CacheConstant.CacheHomeData(getContext(),response);
                        info = response;
                    }else {
                        CacheConstant.CacheHomeData(getContext(),response);
                        info = response;
                        // Different data gets a new MyHomeAdapter over the same homeList and it is
                        // set on the grid, so every row is bound again.
                        adapter = new RecycleAdapter(getContext(), info);
                        adapter1 = new MyHomeAdapter(getContext(), homeList);
                        recyclerView.setAdapter(adapter1);
                    }
                }
            }
        });
    }




    /**
     * Builds rows in a fixed order: carousel (type 0, one row), notice (type 1, one row), one row
     * per mobile item (2), per best selection item (3), per general zone item (4), then for each
     * goods group a title row (8) followed by its goods (5). Example: two mobile items, one
     * selection, no zone items and one group of three goods give 9 rows. A null response returns
     * with homeList untouched.
     */
    private void initData(HomeInfo response) {
        if(response==null){
            return;
        }

        // Rows gather in a local list, so homeList changes only after all of them are built.
        List<HomeMsg> list = new ArrayList<>();
        // 首页轮播图 type=0

        List<HomeCommonBean> list_carousel_advertising = response.getResult().getCarousel_advertising();
        HomeMsg homeMsg_carousel_advertising = new HomeMsg();
        homeMsg_carousel_advertising.setType(0);
        homeMsg_carousel_advertising.setHomeCommonBeanList(list_carousel_advertising);
        list.add(homeMsg_carousel_advertising);
        // 首页公告 type=1
        NoticeBean notice = response.getResult().getNotice();
        HomeMsg homeMsg_notice = new HomeMsg();
        homeMsg_notice.setType(1);
        homeMsg_notice.setNotice(notice);
        list.add(homeMsg_notice);
        // 首页手机专享 type=2
        List<HomeCommonBean> list_mobilie_adv = response.getResult().getMobilie_adv();
        for (int i = 0; i < list_mobilie_adv.size(); i++) {
            HomeCommonBean homeCommonBean = list_mobilie_adv.get(i);
            HomeMsg homeMsg = new HomeMsg();
            homeMsg.setType(2);
            homeMsg.setHomeCommonBean(homeCommonBean);
            list.add(homeMsg);
        }
        // 首页精选活动 type=3
        List<HomeCommonBean> list_best_selection = response.getResult().getBest_selection();
        for (int i = 0; i < list_best_selection.size(); i++) {
            HomeCommonBean homeCommonBean = list_best_selection.get(i);
            HomeMsg homeMsg = new HomeMsg();
            homeMsg.setType(3);
            homeMsg.setHomeCommonBean(homeCommonBean);
            list.add(homeMsg);
        }
        // 首页广告图4 type=4
        List<HomeCommonBean> listMobile = response.getResult().getGeneral_zone();
        for (int i = 0; i < listMobile.size(); i++) {
            HomeCommonBean homeCommonBean = listMobile.get(i);
            HomeMsg homeMsg = new HomeMsg();
            homeMsg.setType(4);
            homeMsg.setHomeCommonBean(homeCommonBean);
            list.add(homeMsg);
        }


        // 首页商品列表 type=8,type=5
        List<HomeInfo.HomeInfoBean.GoodsBean> list_goods = response.getResult().getGoods();
        for (int i = 0; i < list_goods.size(); i++) {
            HomeInfo.HomeInfoBean.GoodsBean goodsBean = list_goods.get(i);
            HomeMsg homeMsg8 = new HomeMsg();
            homeMsg8.setType(8);
            homeMsg8.setTitle(goodsBean.getTitle());
            list.add(homeMsg8);

            List<HomeInfo.HomeInfoBean.GoodsBean.InfoBean> goodList = goodsBean.getInfo();

            for (int j = 0; j < goodList.size(); j++) {
                HomeInfo.HomeInfoBean.GoodsBean.InfoBean goodInfo = goodList.get(j);
                HomeMsg homeMsg = new HomeMsg();
                homeMsg.setType(5);
                homeMsg.setGoodsBean(goodInfo);
                list.add(homeMsg);
            }
        }

        // Refilled in place rather than reassigned so the adapter and span lookup see the new
        // rows.
        homeList.clear();
        homeList.addAll(list);


    }



    /**
     * 加载缓存
     */
   private void getCachDatas(){
       // If reading the cache throws, an empty HomeInfo is stored and used in its place.
       try {
           info=CacheConstant.getCacheHome(getContext());
       }catch (Exception e){
           info=new HomeInfo();
           CacheConstant.CacheHomeData(getContext(),info);
       }
       initData(info);

       // The adapter is set before the network request so cached rows show while it runs.
       adapter1= new MyHomeAdapter(getContext(),homeList);
       recyclerView.setAdapter(adapter1);

       getAdvertiseDatas();


   }






}
