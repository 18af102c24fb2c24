/*
 * Edits the user's nickname. The text in the edit field is posted with the member id under request
 * type 51. On a "10000" reply the new name is written into the shared account, saved through
 * FanliUtil and handed back to the calling screen. A loading dialog covers the request from
 * onBefore until the response or error arrives.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Account;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.MyHttpUtil;

/**
 * 修改昵称
 */
public class UpdateUserNameActivity extends BZYBaseActivity implements View.OnClickListener {

    private View iv_backBtn;
    private TextView commitBtn;
    private EditText edit;
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
    }

    private void findView() {
        edit = (EditText) onfindViewById(R.id.edit);
        commitBtn = (TextView) onfindViewById(R.id.commitBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);

        iv_backBtn.setOnClickListener(this);

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMemberName();
            }
        });

    }

    /**
     * 修改昵称
     */
    private void updateMemberName() {
        // Only an exactly empty string is rejected, so a name made only of spaces passes and is
        // sent.
        if (edit.getText().toString().equals(""))
            showToast("用户名不能为空");
        else {
            List<String> list = new ArrayList<String>();
            // The list order is member id, then the new name.
            list.add(Constant.account.getResult().getMid());
            list.add(edit.getText().toString());
            MyHttpUtil.getInstance(this).getData(51, list, new ResultCallback<Account>() {
                @Override
                public void onError(Call call, Exception e) {
                    // A network error only closes the dialog; no message is shown.
                    dismissLoadDialog();
                }

                @Override
                public void onBefore(Request request) {
                    showLoadDialog();
                }

                @Override
                public void onResponse(Account response) {
                    dismissLoadDialog();
                    if (response.getErr_code().equals("10000")) {
                        // The shared Constant.account is updated first so other screens reading it
                        // see the new name, and then that same object is persisted.
                        Constant.account.getResult().setNickname(edit.getText().toString());
                        FanliUtil.saveUserData(UpdateUserNameActivity.this, Constant.account);
                        //把新昵称回传给上一页
                        Intent intent = new Intent();
                        intent.putExtra("name",edit.getText().toString());
                        // The calling screen receives result code 4 with the new name under the
                        // "name" extra in its activity result.
                        setResult(4,intent);
                        finish();
                    } else if (response.getErr_code().equals("10032")) {
                        // This opens the login screen and leaves this one open underneath.
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_update_user_name;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
        }
    }
}
