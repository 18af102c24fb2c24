/*
 * Shows the member's bound bank cards in two ListViews backed by the same mList. mListView picks a
 * card and returns it to the caller, and EditListView unbinds cards after a confirm dialog.
 * btn_edit swaps which list is visible, and mIsEdit records the current mode. getBankList (request
 * 71) fills mList on start and again after the add-card screen returns SUCCESS. unbindBand
 * (request 73) removes one card. Both requests end in onAfter, which shows the empty placeholder
 * or else the list that matches mIsEdit.
 */
package zalravia.mall.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.BankCardAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.ReturnDialog;
import zalravia.mall.model.BankCardInfo;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.util.MyHttpUtil;

/**
 * 我的银行卡界面
 */
public class MyCardActivity extends BZYBaseActivity implements View.OnClickListener {


    /**
     * Result code the add-card screen must return for onActivityResult to reload; it is checked
     * together with REQUESTCODE_ADD_CARD.
     */
    public static final int SUCCESS = 2;
    private View iv_backBtn;

    public static final int REQUESTCODE_ADD_CARD = 1;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        getBankList();
    }


    /**
     * Shared by both adapters, so every change must be followed by notifying both of them.
     */
    private List<BankCardInfo.BankCardEntity> mList;
    private ListView mListView;
    private BankCardAdapter mAadapter;
    private ListView EditListView;
    private BankCardAdapter mEditAadapter;
    private LinearLayout add_bank_ll;
    private LinearLayout empty_data;
    private TextView empty_text;

    private void initData() {
        mList = new ArrayList<>();
        add_bank_ll = (LinearLayout) findViewById(R.id.add_bank_ll);
        // The boolean separates the picking adapter from the editing one. The picking adapter also
        // receives the caller's "bank_id" extra, which may be null.
        mAadapter = new BankCardAdapter(mList, this, true);
        mAadapter.bank_id = getIntent().getStringExtra("bank_id");
        mListView.setAdapter(mAadapter);

        empty_data = (LinearLayout) findViewById(R.id.empty_data);

        mEditAadapter = new BankCardAdapter(mList, this, false);

        // Each unbind tap asks for confirmation first; only the positive button sends the request,
        // and Cancel just dismisses the dialog.
        mEditAadapter.setCallBack(new BankCardAdapter.ClickCallBack() {
            @Override
            public void Click(final int position) {

                ReturnDialog.Builder builder = new ReturnDialog.Builder(MyCardActivity.this);
                builder.setMessage("亲，您确定要解绑吗?");

                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton("解绑",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // position is captured when the dialog opens and picks the card
                                // to unbind.
                                unbindBand(position);

                            }
                        });

                builder.create().show();


            }
        });

        EditListView.setAdapter(mEditAadapter);

        // Picking a card returns it under "CardEntity" with result code 100 and closes the screen;
        // the cast requires BankCardEntity to be Serializable.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();

                intent.putExtra("CardEntity", (Serializable) mList.get(position));
                setResult(100, intent);
                finish();

            }
        });

        add_bank_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Started for a result, so a successful bind that returns SUCCESS reloads the
                // list.
                Intent intent = new Intent(MyCardActivity.this, BundCardActivity1.class);
                startActivityForResult(intent, REQUESTCODE_ADD_CARD);

            }
        });

    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_mycard;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    private TextView btn_edit;

    private void findView() {
        empty_text = (TextView) findViewById(R.id.empty_text);
        // Default empty text. getBankList swaps it for an error text on failure and restores it on
        // success.
        empty_text.setText("亲，您还没有绑定银行卡");
        mListView = (ListView) findViewById(R.id.mListView);
        EditListView = (ListView) onfindViewById(R.id.EditListView);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        btn_edit = (TextView) onfindViewById(R.id.btn_edit);
        iv_backBtn.setOnClickListener(this);

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no cards, edit mode cannot be entered: the mode is forced back to view and
                // the label is reset.
                if (mList.size() == 0) {

                    mIsEdit = false;
                    btn_edit.setText("编辑");
                    return;

                }

                // Toggles the mode and shows one list while hiding the other, so both lists are
                // never visible at once.
                if (mIsEdit == false) {
                    mIsEdit = true;
                    btn_edit.setText("完成");
                    EditListView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mIsEdit = false;
                    btn_edit.setText("编辑");
                    EditListView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * False means view mode with mListView shown, and true means edit mode with EditListView
     * shown; both onAfter callbacks read it to restore the right list.
     */
    private boolean mIsEdit;

    private void unbindBand(final int position) {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        // The entity is captured before the request so that the response removes that exact card
        // by identity, even if rows shift before it arrives.
        final BankCardInfo.BankCardEntity entity = mList.get(position);
        list.add(entity.getId());

        MyHttpUtil.getInstance(MyCardActivity.this).getData(73, list, new ResultCallback<StringResultInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // On network failure the list is left unchanged and only a toast is shown.
                showToast("解绑失败，请检查网络后重试");
            }

            @Override
            public void onAfter() {
                // Runs after both success and failure. An empty list shows the placeholder and
                // hides both lists; otherwise the list for the current mode is shown.
                if (mList.size() == 0) {
                    empty_data.setVisibility(View.VISIBLE);
                    EditListView.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    return;
                }

                empty_data.setVisibility(View.GONE);
                if (mIsEdit == false) {

                    btn_edit.setText("编辑");
                    EditListView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else {

                    btn_edit.setText("完成");
                    EditListView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);


                }
            }

            @Override
            public void onResponse(StringResultInfo response) {
                if (response.getErr_code().equals(Constant.code)) {
                    mList.remove(entity);
                    mAadapter.notifyDataSetChanged();
                    mEditAadapter.notifyDataSetChanged();

                } else if (response.getErr_code().equals("10032")) {
                    // Unlike the same branch in getBankList, this one leaves the screen open.
                    Intent intent = new Intent(MyCardActivity.this.activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });

    }


    private void getBankList() {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(71, list, new ResultCallback<BankCardInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // The error text is set only when nothing is listed yet, so a failed reload keeps
                // the earlier cards on screen.
                if (mList.size() == 0) {
                    empty_text.setText("银行卡加载失败，请检查网络后重试");
                }
            }

            @Override
            public void onAfter() {

                if (mList.size() == 0) {
                    empty_data.setVisibility(View.VISIBLE);
                    EditListView.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    return;
                }

                empty_data.setVisibility(View.GONE);
                if (mIsEdit == false) {

                    btn_edit.setText("编辑");
                    EditListView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else {

                    btn_edit.setText("完成");

                    EditListView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);

                }


            }

            @Override
            public void onResponse(BankCardInfo response) {
                if (response.getErr_code().equals(Constant.code)) {
                    empty_text.setText("亲，您还没有绑定银行卡");
                    // Clearing before refilling makes a reload replace the list rather than append
                    // to it. A null result leaves the list empty, and onAfter then shows the
                    // placeholder.
                    mList.clear();
                    if (response.getResult() != null) {
                        mList.addAll(response.getResult());
                    }

                    mAadapter.notifyDataSetChanged();
                    mEditAadapter.notifyDataSetChanged();
                } else if (response.getErr_code().equals("10032")) {
                    // Code 10032 opens LoginActivity and also closes this screen.
                    Intent intent = new Intent(MyCardActivity.this.activity, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the add-card request returning SUCCESS (2) triggers a reload; any other result
        // leaves the list unchanged.
        if (requestCode == REQUESTCODE_ADD_CARD && resultCode == SUCCESS) {
            getBankList();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;


            default:
                break;
        }
    }
}
