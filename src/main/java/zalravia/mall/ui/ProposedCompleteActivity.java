/*
 * Shows the confirmation screen opened after a withdrawal request succeeds, titled "提现详情"; both
 * the title back button and commitBtn simply close it.
 */
package zalravia.mall.ui;

import android.view.View;
import android.widget.TextView;

import zalravia.mall.R;

/**
 * @Description: 提交申请后的详情
 */
public class ProposedCompleteActivity extends BZYBaseActivity implements View.OnClickListener {

    private TextView title_tv;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_proposed_complete;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // These views are looked up without being stored, because onClick tells the clicks apart
        // by id.
        onfindViewById(R.id.title_back).setOnClickListener(this);
        onfindViewById(R.id.commitBtn).setOnClickListener(this);
        title_tv = onfindViewById(R.id.title_tv);
        title_tv.setText("提现详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.commitBtn:
                finish();
                break;
            default:
                break;
        }
    }
}
