/*
 * Shows a timed sale: a countdown to the slot's start time and then to its end time, above the
 * list of goods for that slot. initView reads the slot id and times. getData picks which time to
 * count toward, shows the first value and posts MyRunnable, then builds the adapter and requests
 * the goods. MyRunnable reposts itself each second on handler, switching from the start to the end
 * time once the start passes and stopping at the end. Pausing or hiding cancels the pending tick,
 * and hiding and onShow also clear the goods list.
 */
package zalravia.mall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.TimePurchaseAdapter;
import zalravia.mall.model.PurchaseShopListInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.MyListView;

/**
 * 分时购详情 列表
 *
 */
public class TimePurchaseFragment extends OrderBaseFragment{
    private String time_id;//时间ID
    private MyListView mListView;
    private LinearLayout ll_empty;
    private List<PurchaseShopListInfo.PurchaseListBean> mDatas;
    private TimePurchaseAdapter adapter;
    private TextView tv_entry_title;
    private TextView tv_shop_time;
    private String time;
    private String end_time;
    private String lateTime;
    private TextView select_title;
    /**
     * True while counting down to the start time and false while counting to end_time; the adapter
     * is always given the opposite value.
     */
    private boolean isStart=true;

    public static TimePurchaseFragment newInstance(String time_id,String time,String end_time) {
        TimePurchaseFragment fragment = new TimePurchaseFragment();
        fragment.time_id=time_id;
        fragment.time=time;
        fragment.end_time=end_time;
        Bundle args = new Bundle();
        args.putString("time_id", time_id);
        args.putString("time", time);
        args.putString("end_time", end_time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_time_purchase;
    }

    @Override
    public void onShow() {
        // Only clears the goods on screen; nothing here loads them again.
        if (mDatas!=null&&mDatas.size()!=0){
            mDatas.clear();
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void getData() {
        // lateTime is the time the countdown targets, starting with the start time.
        lateTime=time;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            long millionSeconds = sdf.parse(lateTime).getTime();//毫秒
            // Times are read as GMT+8 wall-clock times, so times is the number of milliseconds
            // left until that instant; a negative value means the start has passed.
            times=millionSeconds-System.currentTimeMillis();
            if(times<0){
                isStart=false;
                select_title.setText("距离结束时间 ");
                lateTime=end_time;
                millionSeconds = sdf.parse(lateTime).getTime();//毫秒
                times=millionSeconds-System.currentTimeMillis();
            }else {
                isStart=true;
                select_title.setText("距离开始时间 ");
            }
            // The remaining milliseconds are formatted as a GMT+0 clock time, e.g. 3,725,000 ms
            // shows as 01:02:05.
            Date d=new Date(times);
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
            sdf1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            String  format=sdf1.format(d);
            tv_shop_time.setText(format.toString());
            // The first tick runs one second later; a parse failure skips it and leaves the
            // countdown text unset, but the adapter and the goods request below still run.
            runnable=new MyRunnable();
            handler.postDelayed(runnable, 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        adapter=new TimePurchaseAdapter(mDatas,getContext());
        // Gives the adapter the inverse of isStart, which is true once the sale has started.
        adapter.isStart=!isStart;
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        getFlashSaleGoodsList();
    }
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // Arguments are read only when the fields from newInstance are absent, detected by time
        // being null.
        if(time==null&&getArguments()!=null){
            time_id=getArguments().getString("time_id");
            time=getArguments().getString("time");
            end_time=getArguments().getString("end_time");
        }
        ll_empty=(LinearLayout)onfindViewById(R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
        select_title=(TextView)onfindViewById(R.id.select_title);
        tv_shop_time=(TextView)onfindViewById(R.id.tv_shop_time);
        mDatas=new ArrayList<>();
        mListView = (MyListView)onfindViewById(R.id.mListView);
        tv_entry_title=(TextView)onfindViewById(R.id.tv_entry_title);
        tv_entry_title.setText("商品上架中，尽请期待");
        getData();

    }
    /*
     *获取到数据
     */
    private void getFlashSaleGoodsList() {
        // Asks for the first 100 goods of this slot in a single request; there is no paging.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("time_id", time_id);
        params.put("offset", "0");
        params.put("pagesize", "100");
        MyHttpUtil.getInstance(getContext()).getData(132, params, new ResultCallback<PurchaseShopListInfo>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(PurchaseShopListInfo response) {
                // The list is cleared before the code check, so a reply other than "10000" leaves
                // it empty without switching to the empty view.
                mDatas.clear();
                if (response.getErr_code().equals("10000")) {
                    mDatas.addAll(response.getResult());
                    adapter.isStart=!isStart;
                    adapter.notifyDataSetChanged();
                    // An empty result shows ll_empty in place of the list.
                    if(mDatas.size()==0){
                        ll_empty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }else{
                        ll_empty.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                }
            }

        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible restarts the tick. Being hidden cancels the pending tick and clears the list.
        if(!hidden) {
            if(handler!=null&&runnable!=null){
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }
        } else {
            if(handler!=null){
                handler.removeCallbacks(runnable);
            }
            if(mDatas!=null&&mDatas.size()!=0){
                mDatas.clear();
                adapter.notifyDataSetChanged();
            }
        }
        super.onHiddenChanged(hidden);
    }

    private long times;
    /**
     * A single countdown tick. It works out the time left from lateTime and the clock each time
     * instead of counting down, so a late tick still shows the correct value.
     */
    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//这里的日期格式一定要注意
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

            // If parsing fails, millionSeconds stays 0, so times comes out negative and the tick
            // acts as if the target time had passed.
            long millionSeconds=0;
            try {
                millionSeconds = sdf.parse(lateTime).getTime();//毫秒
            } catch (ParseException e) {
                e.printStackTrace();
            }
            times= millionSeconds - System.currentTimeMillis();
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
            sdf1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            // When the start time is reached it switches to end_time; at the end time it stops reposting itself.
            if(times<=0&&isStart){
                isStart=false;
                lateTime=end_time;
                adapter.isStart=!isStart;
                adapter.notifyDataSetChanged();
                // Runs again at once, now counting toward end_time, instead of waiting another
                // second.
                handler.post(this);
                return;
            }
            // Once the end time has passed, the display stays at 00:00:00 and no further tick is
            // posted.
            if(times<=0){
                times=0;
                handler.removeCallbacks(this);
            }else {
                handler.postDelayed(this, 1000);
            }
            Date d=new Date(times);

            if(isStart){
                select_title.setText("距离开始时间 ");
                tv_shop_time.setText(sdf1.format(d).toString());
            }else {
                select_title.setText("距离结束时间 ");
                tv_shop_time.setText(sdf1.format(d).toString());
            }

        }
    };

    /**
     * Created in getData and null until then; onHiddenChanged checks for null before reposting it.
     */
    private MyRunnable runnable ;
    /**
     * Bound to the Looper of the thread that creates the fragment, and every tick runs on that
     * thread.
     */
    private Handler handler = new Handler();
    @Override
    public void onPause() {
        // Drops the pending tick. getData or being shown again posts a new one.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

}
