/*
 * First step of adding a bank card. Card number, holder name, ID number and phone are validated in
 * that order. Request 116 is then sent with the member id from Constant.account. When err_code is
 * "10000", the bank id, card type and bank name from the response are passed as extras to
 * BundCardActivity2, along with the four entered values, and that activity uses them to finish
 * binding.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.IDCardUtil;
import com.privomex.framework.utils.StrUtil;

import java.util.HashMap;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.BankCardConfirm;
import zalravia.mall.util.MyHttpUtil;

public class BundCardActivity1 extends BZYBaseActivity implements View.OnClickListener {

    private TextView title_tv;

    private TextView commitBtn;

    private EditText realname, id_num, phone, card_num;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
    }

    private void findView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("新增银行卡");
        commitBtn = (TextView) onfindViewById(R.id.commitBtn);
        card_num = (EditText) onfindViewById(R.id.card_num);
        realname = (EditText) onfindViewById(R.id.real_name);
        id_num = (EditText) onfindViewById(R.id.id_num);
        phone = (EditText) onfindViewById(R.id.phone);
        commitBtn.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_bundcard1;
    }


    @Override
    public int getParentId() {
        return 0;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commitBtn:
                submitCardInfo();
                break;
            case R.id.title_back:
                finish();
                break;
        }

    }


    /**
     * 提交银行卡信息
     */
    public void submitCardInfo() {
        String cardNum = card_num.getText().toString();
        String name = realname.getText().toString();
        String cardid = id_num.getText().toString();
        String phoneStr = phone.getText().toString();
        // Checks stop at the first failure and show one toast; for example, a card number failing
        // StrUtil.checkBankCard shows 银行卡有误 even if the name is also empty.
        if (TextUtils.isEmpty(cardNum)) {
            showToast("请输入银行卡");
        } else if (!StrUtil.checkBankCard(cardNum)) {
            showToast("银行卡有误,重新输入");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请输入真实姓名");
        } else if (TextUtils.isEmpty(cardid)) {
            showToast("请输入身份证号");
        } else if (!IDCardUtil.IDCardValidate(cardid)) {
            showToast("身份证号码有误,重新输入");
        } else if (TextUtils.isEmpty(phoneStr)) {
            showToast("请输入手机号码");
        } else if (!StrUtil.isMobileNO(phoneStr)) {
            showToast("手机号码格式有误,重新输入");
        } else {
            HashMap<String, String> param = new HashMap<>();
            // Constant.account must already be set; getResult().getMid() is dereferenced with no
            // check.
            param.put("mid", Constant.account.getResult().getMid());
            param.put("card_number", cardNum);
            param.put("account_holder", name);
            param.put("id_card", cardid);
            param.put("phone", phoneStr);
            // Network errors show nothing to the user.
            MyHttpUtil.getInstance(BundCardActivity1.this).getData(116, param, new ResultCallback<BankCardConfirm>() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(BankCardConfirm response) {

                    if (response.getErr_code().equals("10000")) {
                        // This page is not finished, so backing out of the second step returns
                        // here.
                        Intent intent = new Intent(BundCardActivity1.this, BundCardActivity2.class);
                        intent.putExtra("bank_id",response.getData().getBank_id());
                        intent.putExtra("card_type",response.getData().getCard_type());
                        // Values are read again from the fields when the response arrives, so
                        // edits made while the request was in flight are what the second step
                        // receives.
                        intent.putExtra("card_num",card_num.getText().toString());
                        intent.putExtra("realname",realname.getText().toString());
                        intent.putExtra("id_num",id_num.getText().toString());
                        intent.putExtra("phone",phone.getText().toString());
                        intent.putExtra("card_name",response.getData().getBank_name());
                        startActivity(intent);
                    }else
                        showToast(response.getErr_msg());
                }
            });
        }
    }
}
