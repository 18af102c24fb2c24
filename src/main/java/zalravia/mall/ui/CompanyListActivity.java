/*
 * Shows a list of logistics companies fetched from the server and returns the one the user taps to
 * the calling screen. initView wires the ListView to mDatas through CompanyAdapter, then
 * getExpressCompanyList refills that same list in place and tells the adapter to redraw. The tap
 * handler reads mDatas by position, so the list, the adapter and the handler must all share this
 * one instance.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.CompanyAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.LogisticsCompanyInfo;
import zalravia.mall.util.MyHttpUtil;

public class CompanyListActivity extends BZYBaseActivity {

    private TextView title_tv;
    private ListView mListView;
    private List<LogisticsCompanyInfo.LogCompanyBean> mDatas;
    private CompanyAdapter mAdapter;
    /**
     * Value of the "id" extra, handed unchanged to CompanyAdapter.
     */
    private String mId;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_company_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mId = getIntent().getStringExtra("id");
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("选择物流");

        mDatas = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The chosen bean travels as the "company" extra, so its class must implement
                // Serializable for this cast to succeed; the caller receives it with result code
                // 100.
                intent.putExtra("company", (Serializable) mDatas.get(position));
                setResult(100, intent);
                finish();
            }
        });
        mAdapter = new CompanyAdapter(mDatas, this, mId);
        mListView.setAdapter(mAdapter);
        getExpressCompanyList();
    }

    /**
     * 获取物流公司列表
     */
    public void getExpressCompanyList() {
        // The account's mid is the only parameter sent for request code 112.
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(112, list, new ResultCallback<LogisticsCompanyInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络错误");
            }

            @Override
            public void onResponse(LogisticsCompanyInfo response) {
                // The list is cleared first and refilled only when the code is "10000", so any
                // other code leaves it empty after notifyDataSetChanged; a network failure only
                // shows a toast and keeps the old rows.
                mDatas.clear();
                if (response.getErr_code().equals("10000")) {
                    for (int i = 0; i < response.getResult().size(); i++) {
                        mDatas.add(response.getResult().get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
