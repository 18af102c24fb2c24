/*
 * Screen for adding a bank card. The commit button, the title back button and the hardware back
 * key all run the same steps. Each looks up a BundCardActivity1 instance through
 * ActivityStackUtil; if it finds one, it sets result 2 on it and finishes it, then finishes this
 * screen, so both close together.
 */
package zalravia.mall.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.utils.ActivityStackUtil;

import zalravia.mall.R;

/**
 * 新增银行卡
 */

public class NewBankCardActivity extends BZYBaseActivity {
    private TextView commitBtn;
    private TextView title_tv;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_new_bank_card;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("新增银行卡");
        commitBtn = (TextView) findViewById(R.id.commitBtn);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no BundCardActivity1 is on the stack the lookup returns null and only this
                // screen closes.
                Activity bundCardActivity1 = ActivityStackUtil.getInstance().getActivityByClassName(BundCardActivity1.class.getName());
                if (null != bundCardActivity1) {
                    // The result is set before finish so the screen that started BundCardActivity1
                    // receives code 2.
                    bundCardActivity1.setResult(2);
                    bundCardActivity1.finish();
                }
                finish();
            }
        });
        // Same closing steps as commit, so leaving by the title back button also closes
        // BundCardActivity1.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity bundCardActivity1 = ActivityStackUtil.getInstance().getActivityByClassName(BundCardActivity1.class.getName());
                if (null != bundCardActivity1) {
                    bundCardActivity1.setResult(2);
                    bundCardActivity1.finish();
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Testing for ACTION_DOWN makes the closing steps run once per back press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Activity bundCardActivity1 = ActivityStackUtil.getInstance().getActivityByClassName(BundCardActivity1.class.getName());
            if (null != bundCardActivity1) {
                bundCardActivity1.setResult(2);
                bundCardActivity1.finish();
            }
            finish();
        }
        // The super call still runs after finish, so the key event is passed on as usual.
        return super.onKeyDown(keyCode, event);
    }

}
