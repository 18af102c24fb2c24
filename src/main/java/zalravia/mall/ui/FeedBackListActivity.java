/*
 * Shows a list of feedback entries through FeedBackAdapter, with a back button that closes the
 * screen. The entries are not fetched: initData builds two fixed FeedBack objects in code and
 * hands that list to the adapter once.
 */
package zalravia.mall.ui;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.FeedBackAdapter;
import zalravia.mall.model.FeedBackDetail;

public class FeedBackListActivity extends BZYBaseActivity {
    private ListView listView;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void initData() {
        // Each entry sets only a date and a message; the adapter is created after both are added,
        // so the list shown is exactly these two.
        List<FeedBackDetail.FeedBack> list = new ArrayList<>();
        FeedBackDetail.FeedBack feedBack = new FeedBackDetail.FeedBack();
        feedBack.setDate("2017-12-23");
        feedBack.setFeeback_msg("有点小bug");
        list.add(feedBack);

        FeedBackDetail.FeedBack feedBack2 = new FeedBackDetail.FeedBack();
        feedBack2.setDate("2017-12-23");
        feedBack2.setFeeback_msg("字体有点小");
        list.add(feedBack2);

        FeedBackAdapter adapter = new FeedBackAdapter(list, this);
        listView.setAdapter(adapter);
    }

    private void findView() {
        listView = (ListView) onfindViewById(R.id.listView);
        onfindViewById(R.id.iv_backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_feedbacklist;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
