/*
 * Collects the first registration step: an optional referrer ID from a scanned QR code, a user
 * name, a phone number and an SMS verification code. The code button sends the phone number
 * through MyHttpUtil request 22. On a success reply, the returned code is kept in VALID_CODE, and
 * a background countdown relabels the button once a second for about sixty seconds. The next
 * button checks the fields against that stored code and passes all four values as extras to
 * RegisterActivity2. Scanning makes sure the needed permissions are granted before it opens
 * CaptureActivity for a result.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.base.BaseActivity;
import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.jzxing.activity.CaptureActivity;
import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.util.CommUtils;
import zalravia.mall.util.HttpUrl;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.util.StatusBarUtil;

public class RegisterActivity extends BaseActivity implements HttpUrl{
    /**
     * Request code for the camera-only permission path used below API 23; the API 23+ path uses
     * the literal 200, and onRequestPermissionsResult handles both codes.
     */
    private static final int REQUEST_CAMERA = 102;//照相
    /**
     * The scanner result comes back to onActivityResult, which checks for the matching literal
     * 101.
     */
    private static final int REQUEST_QR_CODE = 101;

    private TextView id_tv,getCode_tv;//推荐人ID、获取验证码
    private EditText name_et,phone_et,code_et;//用户名，手机号、验证码

    /**
     * Set only in the success branch of getCode; toNext compares the typed code against it.
     */
    private String VALID_CODE = "";//验证码
    /**
     * Seconds left in the countdown; the background thread writes it and the UI runnable reads it.
     */
    private int num;//验证码倒计时
    /**
     * Keeps the countdown loop running; cleared when num drops below zero or in onDestroy, which
     * ends the thread.
     */
    private boolean isShow;//是否开启验证码倒计时


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_register;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {

        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));

        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("注册");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);

        id_tv = (TextView) onfindViewById(R.id.id_tv);//推荐人ID
        name_et = (EditText) onfindViewById(R.id.name_et);//用户名
        phone_et = (EditText) onfindViewById(R.id.phone_et);//手机号
        code_et = (EditText) onfindViewById(R.id.code_et);//验证码

        //返回
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //下一步
        onfindViewById(R.id.next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext();
            }
        });

        //扫一扫
        onfindViewById(R.id.scan_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23+ both camera and storage are checked at runtime (0 equals
                // PERMISSION_GRANTED), and missing permissions are requested with code 200.
                if (android.os.Build.VERSION.SDK_INT >= 23) {

                    if (ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.CAMERA) == 0
                            && ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                        intentToQR();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                    }
                } else {
                    // Below API 23 only CAMERA is checked, through ActivityCompat.
                    cameraPermission();
                }
            }
        });

        getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);

        //获取验证码
        getCode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();//获取验证码
            }
        });
        // Puts the button in its initial label and enabled state.
        getCode_tv.setText("获取验证码");
        getCode_tv.setEnabled(true);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For either request code, the scanner opens only if the first grant result is granted; an
        // empty result array counts as refused.
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                intentToQR();
            } else {
                showToast("操作失败");
            }
        } else if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentToQR();
            } else {
                Toast.makeText(this, "该功能需要相机和读写文件权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 下一步
     */
    private void toNext(){
        String qr_code = id_tv.getText().toString();
        String name = name_et.getText().toString();
        String phone = phone_et.getText().toString();
        String verify_code = code_et.getText().toString();

        // Checks run in order and stop at the first failure; the referrer ID is not checked.
        // Example: if the typed code is "1234" and VALID_CODE holds "5678", the mismatch toast
        // shows and nothing is started.
        if(TextUtils.isEmpty(name)){
            showToast("请输入用户名");
            return;
        }else if(TextUtils.isEmpty(phone)){
            showToast("请输入手机号码");
            return;
        }else if(TextUtils.isEmpty(verify_code)){
            showToast("请输入验证码");
            return;
        }else if(!verify_code.equals(VALID_CODE)){
            showToast("您输入的验证码有误");
            return;
        }else{
            // RegisterActivity2 reads these four extras back by the same keys.
            Intent intent = new Intent(this,RegisterActivity2.class);
            intent.putExtra("qr_code",qr_code);
            intent.putExtra("name",name);
            intent.putExtra("phone",phone);
            intent.putExtra("verify_code",verify_code);
            startActivity(intent);
        }
    }

    /**
     * 调用相机权限
     */
    private void cameraPermission() {
        // The answer to this request arrives in onRequestPermissionsResult under REQUEST_CAMERA.
        int checkCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            intentToQR();
        }
    }

    /**
     * 跳转二维码
     */
    private void intentToQR(){
        Intent intent = new Intent(this, CaptureActivity.class);
        // The result returns to onActivityResult with REQUEST_QR_CODE (101).
        startActivityForResult(intent, REQUEST_QR_CODE);
    }

    /**
     * 获取验证码
     */
    private void getCode(){
        String phone = phone_et.getText().toString();
        if(TextUtils.isEmpty(phone)){
            showToast("手机号不能为空");
        }else{
            // Request 22 takes a positional list: the phone number first, then "0", which marks a
            // registration code.
            List<String> list = new ArrayList<>();
            list.add(phone);
            list.add("0");//注册
            MyHttpUtil.getInstance(this).getData(22,list, new ResultCallback<General>() {
                @Override
                public void onError(Call call, Exception e) {
                    // Re-enables the button after a network error so the user can retry, since
                    // onBefore disabled it.
                    getCode_tv.setEnabled(true);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Disabling the button before sending blocks a second request while this one
                    // is pending.
                    getCode_tv.setEnabled(false);
                    showLoadDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadDialog();
                }

                @Override
                public void onResponse(General response) {
                    // Success needs both err_code equal to Constant.code and the exact result
                    // text; any other reply re-enables the button and shows err_msg.
                    if(response.getErr_code().equals(Constant.code) && response.getResult().equals("发送成功")){
                        // isShow must be true before showTime starts, or the thread's while loop
                        // would exit at once.
                        isShow = true;
                        VALID_CODE = response.getValid_code();
                        showTime();
                    }else{
                        getCode_tv.setEnabled(true);
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 takes no action here.
        if (requestCode == 1) {

        } else if (requestCode == 101) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Per the inline comments, result_type 1 carries a decoded string and 2 marks
                    // a failed decode; any other value is ignored. CommUtils.getIdByAnalyzeQR
                    // extracts the referrer ID from the scanned text.
                    if (bundle.getInt("result_type") == 1) {    //返回值是二维码
                        String result = bundle.getString("result_string");
                        if (result != null) {
                            id_tv.setText(CommUtils.getIdByAnalyzeQR(result));
                        } else {
                            Toast.makeText(this, "二维码错误", Toast.LENGTH_LONG).show();
                        }
                    } else if (bundle.getInt("result_type") == 2) {     //解析失败
                        Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    public void showTime() {
        // Trace: num starts at 60, and each pass sleeps one second and then decrements, so the
        // label shows (59) down to (0). At -1, isShow turns false, the UI resets the label and
        // re-enables the button, and the loop exits after about 61 seconds.
        num = 60;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isShow) {
                    try {
                        Thread.sleep(1000);//等待1秒
                        num -= 1;
                        if (num<0) {
                            isShow = false;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Views may only be changed on the main thread, so each tick posts its label
                    // update through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if(num >= 0) {
                                getCode_tv.setText("(" + num + ")" + "重新获取");
                            }else{
                                getCode_tv.setText("获取验证码");
                                getCode_tv.setEnabled(true);
                            }
                        }
                    });
                }

            }
        }).start();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the countdown thread stop at its next check, at most about a
        // second later.
        isShow = false;
    }
}
