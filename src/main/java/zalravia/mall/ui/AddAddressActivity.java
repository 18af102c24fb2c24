/*
 * Collects a new shipping address and posts it to the server. The form has a name, a phone, a
 * region picked in a BottomDialog, a detail address, one of four tags and a default flag. Name and
 * phone can be filled from the contacts: the tv_relation click goes to setPermission, then to the
 * system contact picker, and onActivityResult reads the chosen contact. addAddress checks the
 * fields in a fixed order, sends them as a positional list to MyHttpUtil request 56, and on code
 * "10000" replaces any open MyAddressActivity with a fresh one. selectTag and isDefaultu are the
 * form state read when submitting.
 */
package zalravia.mall.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.libAddress.BottomDialog;
import zalravia.mall.libAddress.OnAddressSelectedListener;
import zalravia.mall.libAddress.model.City;
import zalravia.mall.libAddress.model.County;
import zalravia.mall.libAddress.model.Province;
import zalravia.mall.libAddress.model.Street;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.util.MyHttpUtil;

/**
 * 添加收获地址
 */
public class AddAddressActivity extends BZYBaseActivity implements View.OnClickListener {

    /**
     * Holds the four tag views in index order, so index i here matches selectTag value i and the
     * label chosen in addAddress.
     */
    private List<TextView> mTag;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_chose_address;
    private EditText et_address;
    private View commitBtn;
    private BottomDialog dialog;
    private View iv_backBtn;
    /**
     * Index 0–3 into mTag; it starts at 0, so the first tag is selected by default.
     */
    private int selectTag = 0;
    /**
     * Kept as the string "0" or "1" because it is sent as-is as the sixth list element in
     * addAddress.
     */
    private String isDefaultu = "0";
    private ImageView iv_set_address;
    private TextView tv_tag1, tv_tag2, tv_tag3, tv_tag4;

    private static final int REQUEST_CONTACTS = 0X65;

    /**
     * Permission array passed to requestPermissions together with REQUEST_CONTACTS.
     */
    private String[] PERMISSIONS_CONTACT = {android.Manifest.permission.READ_CONTACTS};

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
    }

    private void findView() {
        mTag = new ArrayList<>();

        onfindViewById(R.id.tv_relation).setOnClickListener(this);
        et_name = (EditText) onfindViewById(R.id.et_name);
        et_phone = (EditText) onfindViewById(R.id.et_phone);
        findViewById(R.id.select_view).setOnClickListener(this);
        et_address = (EditText) onfindViewById(R.id.et_address);
        et_chose_address = (EditText) onfindViewById(R.id.et_chose_address);
        commitBtn = onfindViewById(R.id.commitBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        iv_backBtn.setOnClickListener(this);
        iv_set_address = (ImageView) onfindViewById(R.id.iv_set_address);
        iv_set_address.setOnClickListener(this);

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
        tv_tag1 = (TextView) onfindViewById(R.id.tv_tag1);
        tv_tag2 = (TextView) onfindViewById(R.id.tv_tag2);
        tv_tag3 = (TextView) onfindViewById(R.id.tv_tag3);
        tv_tag4 = (TextView) onfindViewById(R.id.tv_tag4);
        tv_tag1.setOnClickListener(this);
        tv_tag2.setOnClickListener(this);
        tv_tag3.setOnClickListener(this);
        tv_tag4.setOnClickListener(this);

        mTag.add(tv_tag1);
        mTag.add(tv_tag2);
        mTag.add(tv_tag3);
        mTag.add(tv_tag4);
        // setTag can only run after all four views are in mTag, because it indexes 0–3; it paints
        // the initial selection.
        setTag(selectTag);
        setInputDeal();
    }

    private void setInputDeal() {
        // Pressing Next on the name moves focus to the phone field and puts the cursor after any
        // existing text; returning true consumes the action.
        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean resule = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    et_phone.requestFocus();
                    et_phone.setSelection(et_phone.getText().length());
                    resule = true;
                }
                return resule;
            }
        });
        et_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean resule = false;
                // IME_NULL is the action reported for the Enter key; returning true consumes it,
                // so Enter does not perform any further action on the detail address field.
                if (actionId == EditorInfo.IME_NULL) {
                    resule = true;
                }
                return resule;
            }
        });
    }

    //添加地址
    private void addAddress() {
        // Checks run in this order and only the first failing one shows a toast, so an empty phone
        // reports "不能为空" before the format check in StrUtil.isMobileNO is reached.
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast("姓名不能为空!");
        } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("电话不能为空!");
        } else if (et_chose_address.getText().toString().equals("请选择收货省市区")) {

            showToast("请选择省市区!");
        } else if (TextUtils.isEmpty(et_address.getText().toString())) {
            showToast("地址不能为空!");
        } else if (!StrUtil.isMobileNO(et_phone.getText().toString())) {
            showToast("手机号格式有误,请重新输入!");
        } else {
            // The server reads values by position: member id, name, detail address, phone, region,
            // default flag, tag. Reordering these adds breaks the request.
            List<String> list = new ArrayList<>();
            // Reads the member id from Constant.account, so the account and its result must
            // already be loaded; a null there throws here.
            list.add(Constant.account.getResult().getMid());
            list.add(et_name.getText().toString());
            list.add(et_address.getText().toString());
            list.add(et_phone.getText().toString());
            list.add(et_chose_address.getText().toString());
            list.add(isDefaultu);
            String tags = "";
            // Maps the tag index to the label sent to the server; 2 sends "学校".
            switch (selectTag) {
                case 0:
                    tags = "家";
                    break;
                case 1:
                    tags = "公司";
                    break;
                case 2:
                    tags = "学校";
                    break;
                case 3:
                    tags = "其他";
                    break;
            }
            list.add(tags);

            // onBefore shows the loading dialog, and both onError and onResponse dismiss it. An
            // error gives no toast.
            MyHttpUtil.getInstance(this).getData(56, list, new ResultCallback<StringResultInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissLoadDialog();
                }

                @Override
                public void onBefore(Request request) {
                    showLoadDialog();
                }

                @Override
                public void onResponse(StringResultInfo response) {
                    dismissLoadDialog();
                    if (response.getErr_code().equals("10000")) {
                        // Finishes any MyAddressActivity already on the stack before starting a
                        // new one, so only one list is open and it is freshly loaded.
                        Activity activity = ActivityStackUtil.getInstance().getActivityByClassName(MyAddressActivity.class.getName());
                        if (activity != null) {
                            activity.finish();
                        }
                        Intent intent = new Intent(AddAddressActivity.this, MyAddressActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (response.getErr_code().equals("10032")) {
                        // Code "10032" opens LoginActivity and leaves this form open, so the
                        // entered data is still there afterwards.
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_add_address;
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
            //通讯录
            case R.id.tv_relation:
                // Hides the keyboard before the contact picker or the region dialog covers the
                // form.
                HideKeyboard(et_name);

                setPermission();

                break;
            //选择省市区
            case R.id.select_view:
                HideKeyboard(et_name);
                // A new BottomDialog is built on every click, and the listener dismisses it itself
                // after a pick.
                dialog = new BottomDialog(this);

                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        // The region is the names joined with no separator, and the street is
                        // ignored: province "广东省", city "深圳市" and no county give "广东省深圳市".
                        String address = province.name;
                        if (city != null) address += city.city_name;
                        if (county != null) address += county.district_name;
                        et_chose_address.setText(address);
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            //选择标签
            case R.id.tv_tag1:
                selectTag = 0;
                setTag(selectTag);
                break;
            case R.id.tv_tag2:
                selectTag = 1;
                setTag(selectTag);
                break;
            case R.id.tv_tag3:
                selectTag = 2;
                setTag(selectTag);
                break;
            case R.id.tv_tag4:
                selectTag = 3;
                setTag(selectTag);
                break;
            //是否设置为默认地址
            case R.id.iv_set_address:
                // Flips the flag between "0" and "1" and swaps the switch image to match; the case
                // then falls into default, which only breaks.
                if (isDefaultu.equals("0")) {
                    isDefaultu = "1";
                    iv_set_address.setImageResource(R.mipmap.off);
                } else {
                    isDefaultu = "0";
                    iv_set_address.setImageResource(R.mipmap.on);
                }
            default:
                break;
        }
    }

    /**
     * Highlights the tag at position with white text on title_bg and resets the other three; a
     * position outside 0–3 leaves all four unhighlighted.
     */
    public void setTag(int position) {
        for (int i = 0; i < 4; i++) {
            if (position == i) {

                mTag.get(i).setTextColor(getResources().getColor(R.color.white));
                mTag.get(i).setBackgroundColor(getResources().getColor(R.color.title_bg));
            } else {
                mTag.get(i).setTextColor(getResources().getColor(R.color.text_normal_color));
                mTag.get(i).setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    //隐藏键盘
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active, using the application window
        // token of the given view.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        }
    }

    public void setPermission() {
        // Runtime permission checks apply from API 23; below that, the permission is granted at
        // install time and the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            //判断联系人权限是否打开
            int hasContactPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS);
            if (hasContactPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS_CONTACT, REQUEST_CONTACTS);
            } else {
                // The picker uses request code 0, but onActivityResult only checks RESULT_OK, so
                // any successful result in this activity is treated as a contact.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI), 0);
            }
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 联系人的Uri
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            // A missing or empty cursor ends the method early and leaves both fields unchanged.
            if (cursor == null || cursor.getCount() == 0) {
                return;
            }
            cursor.moveToFirst();
            // 获得联系人的名字
            String username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // 条件为联系人ID
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // 获得DATA表中的电话号码，条件为联系人ID,因为手机号码可能会有多个
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);
            et_name.setText(username);
            String usernumber = "";
            // A contact can have several numbers; the loop keeps the last one, and a contact with
            // none leaves usernumber as "", which clears the phone field.
            while (phone.moveToNext()) {
                usernumber = phone
                        .getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            // Strips the "+86" prefix and all spaces, so "+86 123 4567" becomes "1234567" before
            // isMobileNO checks it on submit.
            usernumber = usernumber.replace("+86", "").replace(" ", "");
            et_phone.setText(usernumber);
            // Puts the cursor after the inserted number so further typing appends to it.
            et_phone.setSelection(usernumber.length());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CONTACTS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI), 0);
                } else {
                    Toast.makeText(this, "请打开联系人权限", Toast.LENGTH_SHORT).show();
                }
                break;
            // Request code 200 is handled the same way as REQUEST_CONTACTS, although this class
            // only ever requests with REQUEST_CONTACTS.
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI), 0);
                } else {
                    Toast.makeText(this, "请打开联系人权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
