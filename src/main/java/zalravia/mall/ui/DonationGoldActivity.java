/*
 * Transfers gold coins from the signed-in member to another member id, typed in or read from a
 * scanned member QR code, once the trade password is entered. findView wires the views and shows
 * the trade password setup row only when the account reports none set; initData shows the balance
 * passed in the coinNum extra. giveCoin checks the input, sends the transfer with the password run
 * through MD5Util, and on success clears the form, shows the new balance, sets result 100 and
 * opens the transfer history. onActivityResult handles scan results and the return from
 * TradePwdActivity.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.jzxing.activity.CaptureActivity;
import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.DonationInfo;
import zalravia.mall.util.CommUtils;
import zalravia.mall.util.MyHttpUtil;

/**
 * 转赠金币
 */
public class DonationGoldActivity extends BZYBaseActivity implements View.OnClickListener {
    private EditText et_coinNum;
    private EditText et_trade_psw;
    private EditText et_getCoinID;
    private View commitBtn;
    private View iv_backBtn;
    private TextView tv_money;
    /**
     * Opens the transfer history.
     */
    private TextView lisIntentBtn;//转赠记录按钮
    /**
     * Trade password setup row: shown while the account's tradepwd flag is "false", hidden again
     * once TradePwdActivity returns 1001.
     */
    private LinearLayout ll_trade_pwd;
    private Button btn_setting_trade;
    private ImageView CodeBtn;//扫码图片按钮

    public static final int REQUEST_QR_CODE = 101;//二维码
    /**
     * Only matched by an empty branch in onActivityResult.
     */
    public static final int REQUEST_SUCCESS = 1;
    public static final int REQUEST_CAMERA = 102;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();

    }

    private void initData() {
        // Shows the extra's text as passed; after a successful transfer it is replaced by the
        // balance from the server.
        tv_money.setText(getIntent().getStringExtra("coinNum"));
    }

    private void findView() {
        ll_trade_pwd = (LinearLayout) onfindViewById(R.id.ll_trade_pwd);
        btn_setting_trade = (Button) onfindViewById(R.id.btn_setting_trade);
        // equals is called on the literal, so a null flag hides the row.
        if ("false".equals(Constant.account.getResult().getTradepwd())) {
            ll_trade_pwd.setVisibility(View.VISIBLE);
        } else {
            ll_trade_pwd.setVisibility(View.GONE);
        }

        lisIntentBtn = (TextView) onfindViewById(R.id.lisIntentBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        et_getCoinID = (EditText) onfindViewById(R.id.et_getCoinID);
        et_coinNum = (EditText) onfindViewById(R.id.et_coinNum);
        et_trade_psw = (EditText) onfindViewById(R.id.et_trade_psw);
        commitBtn = (View) onfindViewById(R.id.commitBtn);
        tv_money = (TextView) onfindViewById(R.id.tv_money);
        CodeBtn = (ImageView) onfindViewById(R.id.CodeBtn);
        CodeBtn.setOnClickListener(this);
        lisIntentBtn.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        btn_setting_trade.setOnClickListener(this);
    }

    /**
     * 转赠接口
     */
    public void giveCoin() {
        String coinNum = et_coinNum.getText().toString();
        String psw = et_trade_psw.getText().toString();
        String id = et_getCoinID.getText().toString();

        // The self-transfer check runs only when an id was typed, and compares it with the member
        // id as text.
        if (!TextUtils.isEmpty(id) && id.equals(Constant.account.getResult().getMid())) {
            showToast("不能给自己转赠金币哦");
            return;
        }

        if (TextUtils.isEmpty(coinNum)) {
            showToast("请输入转赠金币数量");
            return;
        }

        // Only emptiness is checked before sending.
        if (TextUtils.isEmpty(psw)) {
            showToast("请输入6位交易密码");
            return;
        }
        // The parameters are positional: sender member id, recipient id, amount, then the trade
        // password run through MD5Util.getMD5Str, so the typed text itself is not added to the
        // list.
        List<String> reqParams = new ArrayList<>();
        reqParams.add(Constant.account.getResult().getMid());
        reqParams.add(et_getCoinID.getText().toString());
        reqParams.add(et_coinNum.getText().toString());
        reqParams.add(MD5Util.getMD5Str(et_trade_psw.getText().toString()));
        MyHttpUtil.getInstance(this).getData(78, reqParams, new ResultCallback<DonationInfo>() {
            @Override
            public void onError(Call request, Exception e) {
                // A network failure does not show whether the transfer was made, so the user is
                // sent to the history to check instead of being told it failed.
                showToast("网络异常，请在转赠记录中确认转赠结果");
            }

            @Override
            public void onBefore(Request request) {

            }

            @Override
            public void onResponse(DonationInfo response) {
                if (response.getErr_code().equals("10000")) {
                    // Clearing all three fields stops the same transfer being sent again with a
                    // second tap.
                    et_getCoinID.setText("");
                    et_coinNum.setText("");
                    et_trade_psw.setText("");
                    // The balance comes from the response, not from taking the amount off locally.
                    tv_money.setText(response.getResult().getBalance() + "");
                    // Result code 100 tells the caller a transfer happened; this screen stays open
                    // under the history screen opened next.
                    setResult(100);

                    Intent intent = new Intent(DonationGoldActivity.this, DonationListActivity.class);
                    startActivity(intent);
                    showToast("转赠成功");
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_donation_gold;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            //转赠按钮
            case R.id.commitBtn:
                giveCoin();
                break;
            //转赠记录按钮
            case R.id.lisIntentBtn:
                intent = new Intent(this, DonationListActivity.class);
                startActivity(intent);
                break;
            case R.id.CodeBtn:
                // Before Android 6.0 the camera is granted at install time, so the scanner opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraPermission();
                } else {
                    intentToQR();
                }
                break;
            case R.id.btn_setting_trade:
                intent = new Intent(this, TradePwdActivity.class);
                startActivityForResult(intent, 1002);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class sees the result first; here only REQUEST_CAMERA is acted on, by opening
        // the scanner once the camera is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户允许该权限，0表示允许，-1表示拒绝
                intentToQR();
            } else {
                showToast("操作失败");
            }
        }
    }

    private void intentToQR() {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_QR_CODE);
    }

    /**
     * Opens the scanner at once when the camera is granted, otherwise asks for it under
     * REQUEST_CAMERA and leaves the rest to onRequestPermissionsResult.
     */
    private void cameraPermission() {
        int hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            //没有授权，申请相机权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        } else {
            intentToQR();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scan results with data are read; a scan returning no Intent changes nothing.
        if (requestCode == REQUEST_QR_CODE) {
            if (data != null) {
                //处理扫描结果
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (result != null) {
                        // getIdByAnalyzeQR pulls an id out of the scan text; it is accepted only
                        // when not null and containing "M", and its first character is dropped, so
                        // "M1024" fills the recipient field with "1024".
                        String code = CommUtils.getIdByAnalyzeQR(result);
                        Log.e("code", "code=" + code);
                        if (code != null && code.contains("M")) {
                            et_getCoinID.setText(code.substring(1));
                        } else {
                            Toast.makeText(this, "请扫描用户的二维码", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "二维码错误", Toast.LENGTH_LONG).show();
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == REQUEST_SUCCESS) {
        }else if (requestCode == 1002) {
            // Only result code 1001 from TradePwdActivity hides the setup row; any other result
            // leaves it as it was.
            if (resultCode == 1001) {
                ll_trade_pwd.setVisibility(View.GONE);
            }
        }

    }
}
