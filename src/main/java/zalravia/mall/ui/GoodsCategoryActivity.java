/*
 * Shows product categories as swipeable pages with a tab strip and an expandable category popup.
 * initView binds the views and empty lists, then getFirstCategory fetches the categories. Only
 * after a success response does initDatas build one GoodsCategoryFragment page per category and
 * create the CategoryPopupWindow. The popup and pager share positions: opening the popup marks the
 * current page, and picking an item moves the pager there, while the up and down arrow layouts
 * swap visibility as the popup opens and closes.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.MyPagerAdapter;
import zalravia.mall.fragment.GoodsCategoryFragment;
import zalravia.mall.fragment.OrderBaseFragment;
import zalravia.mall.model.Stair;
import zalravia.mall.popupwindows.CategoryPopupWindow;
import zalravia.mall.util.MyHttpUtil;

//商品分类页面
public class GoodsCategoryActivity extends BZYBaseActivity implements View.OnClickListener{


    private TextView title_tv;
    private RelativeLayout rl_tab_show;
    private ViewPager mViewPager;
    /**
     * Replaced by the server's result list on success; index i is the page, tab and popup position
     * for category i.
     */
    private List<Stair.StairInfo> infos;
    private LinearLayout ll_arrow_up,ll_arrow_down;
    private CategoryPopupWindow popupWindow;
    private TabLayout tab_layout;
    private List<String> mTabs;
    private List<String> mTitleIcons;
    private List<OrderBaseFragment> fragments;
    private ImageView iv_down,iv_up;
    /**
     * Created along with the Activity on the main thread, so posted tasks run on the UI thread,
     * where they may change view visibility.
     */
    private  Handler handler = new Handler();
    private boolean isStart;
    @Override
    protected int getActivityLayout() {
        return R.layout.activity_goods_category;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // When true, leaving through the back icon or the back key also starts MainActivity.
        isStart = getIntent().getBooleanExtra("isStart", false);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isStart) {
                    Intent intent = new Intent(GoodsCategoryActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }
            }
        });
        title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setText("品牌列表");
        rl_tab_show=(RelativeLayout)findViewById(R.id.rl_tab_show);
        mViewPager=(ViewPager)findViewById(R.id.mViewPager);
        ll_arrow_up=(LinearLayout)findViewById(R.id.ll_arrow_up);
        ll_arrow_down=(LinearLayout)findViewById(R.id.ll_arrow_down);
        tab_layout=(TabLayout)findViewById(R.id.tab_layout);
        iv_down= (ImageView) findViewById(R.id.iv_down);
        iv_up= (ImageView) findViewById(R.id.iv_up);
        iv_down.setOnClickListener(this);
        iv_up.setOnClickListener(this);
        infos=new ArrayList<>();
        mTitleIcons=new ArrayList<>();
        mTabs=new ArrayList<>();
        fragments=new ArrayList<>();
        getFirstCategory();

    }

    public void getFirstCategory() {
        HashMap<String, String> params = new HashMap<>();
        // Request 5 is sent with an empty parameter map; until its response arrives the pager has
        // no adapter and popupWindow stays null.
        MyHttpUtil.getInstance(this).getData(5, params, new ResultCallback<Stair>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络请求失败，请检查网络后重试");
            }

            @Override
            public void onResponse(Stair response) {
                if (response.getErr_code().equals("10000")) {
                    infos = response.getResult();
                    initDatas();

                } else {
                    // On failure the raw error code, not a message, is shown, and no pages are
                    // built.
                    showToast(response.getErr_code());
                }
            }
        });
    }

    private void initDatas() {
        // Tab titles, icons and fragments are filled in the same loop, so their indices line up
        // with infos.
        for (int i=0;i<infos.size();i++){
            mTabs.add(infos.get(i).getCat_name());
            mTitleIcons.add(infos.get(i).getCat_logo());
            fragments.add(GoodsCategoryFragment.newInstance(this,infos.get(i).getCat_id()));
        }
        MyPagerAdapter adapter = new MyPagerAdapter(this, getSupportFragmentManager(), mTabs, fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // The popup is built from the same infos list as the pages, which lets a popup position
        // double as a pager index.
        popupWindow=new CategoryPopupWindow(this,infos);
        //此处设置关闭popwindow之后的回调接口
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The arrow reset waits 300 ms after any dismissal, including ones not started by
                // iv_up, so the arrows end in the collapsed state however the popup closed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_arrow_up.setVisibility(View.GONE);
                        ll_arrow_down.setVisibility(View.VISIBLE);
                    }
                },300);

            }
        });

        popupWindow.setOnCategoryItmeSelectListener(new CategoryPopupWindow.CategoryItmeSelectListener() {
            @Override
            public void onCategoryItmeSelectListener(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        // Linked last, after the adapter is set, so the tabs are built from the adapter's titles.
        tab_layout.setupWithViewPager(mViewPager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_down:
                ll_arrow_up.setVisibility(View.VISIBLE);
                ll_arrow_down.setVisibility(View.GONE);
                // The null check covers taps made before the category response has arrived; the
                // arrows still flip in that case.
                if (popupWindow!=null){
                    popupWindow.setPosition(mViewPager.getCurrentItem());
                    popupWindow.showAsDropDown(rl_tab_show);
                }
                break;
            case R.id.iv_up:
                // Flips the arrows at once; dismissing also fires the dismiss listener, which sets
                // the same state again after 300 ms.
                ll_arrow_up.setVisibility(View.GONE);
                ll_arrow_down.setVisibility(View.VISIBLE);
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // As with the back icon, MainActivity is started only when isStart is set, and the
            // event is still passed on to the base class.
            if (isStart) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
