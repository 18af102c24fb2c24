/*
 * Shows the personal-center page: a header with avatar, nickname and ID, badges over the order
 * buttons, four account totals and links to other screens. Login state is read from the shared
 * static Constant.account on each resume. When it is null, the logged-out layout and zeroed values
 * are shown. Otherwise the header is filled from FanliUtil.getUserData and request 38 fetches the
 * counts and totals. A broadcast receiver, registered in findView and unregistered in
 * onDestroyView, redraws the header when the custom action arrives, and every click goes through
 * one onClick that checks login first.
 */
package zalravia.mall.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.SharedUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Account;
import zalravia.mall.model.MemberOrderNum;
import zalravia.mall.ui.BusinessAdd2Activity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.ui.MsgActivity;
import zalravia.mall.ui.MyAddressActivity;
import zalravia.mall.ui.MyCollect2Activity;
import zalravia.mall.ui.MyNewWalletActivity;
import zalravia.mall.ui.MyOrderActivity1;
import zalravia.mall.ui.PersonalMsgActivity;
import zalravia.mall.ui.RedEnvelopeActivity;
import zalravia.mall.ui.RefundsActivtiy;
import zalravia.mall.ui.SettingActivity;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.KeepData;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.util.StatusBarUtil;

/**
 * 个人中心首页
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_red_envelopes;
    private RelativeLayout rl_setting;
    private ImageView iv_userImg;
    private TextView tv_userID, tv_userNickName;
    private TextView tv_msg;
    /**
     * Clickable areas; each one is bound to this fragment's onClick in findView.
     */
    private View BusinessAddBtn, unPayBtn, customBtn, unFetchBtn, unEvaluateBtn, returnBtn, collectBtn, myAddressBtn,
            btn_myOrder, LoginLayout, myWalletLayout, personalMsgBtn;
    /**
     * Badge counts over the order buttons; onResume hides each one whose count is zero, and
     * setRestUI hides them all.
     */
    private TextView customTv, unFetchTv, unEvaluateTv, returnTv, unPayTv;
    private LinearLayout person_my_wallet;
    /**
     * Four totals filled from the status response in onResume and reset to "0" and "0.00" by
     * setRestUI.
     */
    private TextView person_t1, person_t2, person_t3, person_t4;
    private TextView unLoginLayout;
    private IWXAPI api;
    /**
     * Kept from the last successful status response so onClick can pass them to the wallet screen;
     * they stay 0 until such a response arrives.
     */
    private double fruits = 0;
    private double recommend_fruits = 0;
    private RelativeLayout rl_msg;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // The fields findView assigns are used without null checks by onResume, setRestUI and the
        // receiver.
        findView();
    }

    private void findView() {
        ll_red_envelopes = (LinearLayout) onfindViewById(R.id.ll_red_envelopes);
        rl_setting = (RelativeLayout) onfindViewById(R.id.rl_setting);
        tv_msg = (TextView) onfindViewById(R.id.tv_msg);
        btn_myOrder = onfindViewById(R.id.btn_myOrder);
        myWalletLayout = onfindViewById(R.id.myWalletLayout);
        collectBtn = onfindViewById(R.id.collectBtn);
        myAddressBtn = onfindViewById(R.id.myAddressBtn);
        BusinessAddBtn = onfindViewById(R.id.BusinessAddBtn);
        rl_msg = (RelativeLayout) onfindViewById(R.id.rl_msg);
        // The logged-out area is a TextView found under the id ll_noLogin, and onClick matches it
        // by that id.
        unLoginLayout = (TextView) onfindViewById(R.id.ll_noLogin);
        LoginLayout = onfindViewById(R.id.ll_Login);
        iv_userImg = (ImageView) onfindViewById(R.id.user_img);
        tv_userID = (TextView) onfindViewById(R.id.user_ID);
        tv_userNickName = (TextView) onfindViewById(R.id.user_NickName);
        unPayBtn = onfindViewById(R.id.unPayBtn);
        customBtn = onfindViewById(R.id.customBtn);
        unFetchBtn = onfindViewById(R.id.unFetchBtn);
        unEvaluateBtn = onfindViewById(R.id.unEvaluateBtn);
        returnBtn = onfindViewById(R.id.returnBtn);
        unPayTv = (TextView) onfindViewById(R.id.unPayTv);
        customTv = (TextView) onfindViewById(R.id.customTv);
        unFetchTv = (TextView) onfindViewById(R.id.unFetchTv);
        unEvaluateTv = (TextView) onfindViewById(R.id.unEvaluateTv);
        returnTv = (TextView) onfindViewById(R.id.returnTv);

        person_my_wallet = (LinearLayout) onfindViewById(R.id.person_my_wallet);

        person_t1 = (TextView) onfindViewById(R.id.person_t1);
        person_t2 = (TextView) onfindViewById(R.id.person_t2);
        person_t3 = (TextView) onfindViewById(R.id.person_t3);
        person_t4 = (TextView) onfindViewById(R.id.person_t4);

        //点击事件
        ll_red_envelopes.setOnClickListener(this);
        person_my_wallet.setOnClickListener(this);
        unPayBtn.setOnClickListener(this);
        customBtn.setOnClickListener(this);
        unFetchBtn.setOnClickListener(this);
        unEvaluateBtn.setOnClickListener(this);
        returnBtn.setOnClickListener(this);
        btn_myOrder.setOnClickListener(this);
        myWalletLayout.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        myAddressBtn.setOnClickListener(this);
        BusinessAddBtn.setOnClickListener(this);

        rl_setting.setOnClickListener(this);
        rl_msg.setOnClickListener(this);

        unLoginLayout.setOnClickListener(this);
        LoginLayout.setOnClickListener(this);

        // The receiver is registered on the hosting activity, so onDestroyView must unregister it
        // from that same activity.
        IntentFilter filter = new IntentFilter(action);
        //注册接受者
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_person_new;
    }

    //自定义广播
    public static final String action = "BROADCAST.UPDATE.ACTION";
    //广播接收
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        // This runs on the custom update broadcast and only while logged in. The header is rebuilt
        // from FanliUtil.getUserData, not from Constant.account, which only gates the refresh.
        // Here the id line uses the "ID:" label, as in refreshUiData.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (Constant.account != null) {
                Account account = FanliUtil.getUserData(getActivity());
                Account.AccountInfo info = account.getResult();
                if (info.getAvatar() != null && !info.getAvatar().equals("")) {
                    activity.getImageLoader().displayImage(Constant.ImageUrl + info.getAvatar(), iv_userImg);
                } else {
                    iv_userImg.setImageResource(R.mipmap.personal_img);
                }
                if (info.getUsername() != null) {
                    tv_userNickName.setText(info.getUsername());
                } else {
                    tv_userNickName.setText("昵称");
                }
                // A null mid leaves whatever ID text was already shown.
                if (info.getMid() != null) {
                    tv_userID.setText("ID:" + info.getMid());
                }
            }

        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Constant.account is read again on every resume, so a login or logout made on another
        // screen shows up when this page returns.
        if (Constant.account == null) {   //账户信息为空
            unLoginLayout.setVisibility(View.VISIBLE);
            LoginLayout.setVisibility(View.GONE);
            // setRestUI repeats the visibility switch above, and also zeroes the totals and hides
            // every badge.
            setRestUI();
        } else {
            unLoginLayout.setVisibility(View.GONE);
            LoginLayout.setVisibility(View.VISIBLE);
            refreshUiData();

            boolean new_msg = SharedUtil.getBoolean(getActivity(), "new_msg", false);

            //获取用户状态信息
            List<String> params = new ArrayList<>();
            // The member id is the only parameter sent with request 38.
            params.add(Constant.account.getResult().getMid());
            // onError is empty, so a failed request leaves the badges and totals from the previous
            // resume on screen.
            MyHttpUtil.getInstance(activity).getData(38, params, new ResultCallback<MemberOrderNum>() {
                @Override
                public void onError(Call request, Exception e) {

                }

                @Override
                public void onResponse(MemberOrderNum response) {
                    // Counts and totals are applied only when the error code equals Constant.code.
                    if (response.getErr_code().equals(Constant.code)) {
                        // Each count is capped for display: 150 becomes "99+" and 7 becomes "7";
                        // the "" + concatenation turns the int into text.
                        tv_msg.setText(response.getResult().getMsg_num() > 99 ? "99+" : "" + response.getResult().getMsg_num()); //未读消息数
                        unPayTv.setText(response.getResult().getUnpay_num() > 99 ? "99+" : "" + response.getResult().getUnpay_num()); //待付款数
                        customTv.setText(response.getResult().getSelf_delivery_num() > 99 ? "99+" : "" + response.getResult().getSelf_delivery_num()); //到店付款数（自取订单数量）
                        unFetchTv.setText(response.getResult().getConfirm_num() > 99 ? "99+" : "" + response.getResult().getConfirm_num()); //待收货数
                        unEvaluateTv.setText(response.getResult().getUnevaluation() > 99 ? "99+" : "" + response.getResult().getUnevaluation()); //待评价数
                        returnTv.setText(response.getResult().getBack_num() > 99 ? "99+" : "" + response.getResult().getBack_num()); //退款数

                        // A zero count hides its badge instead of showing 0; the test uses the raw
                        // count, so 150 still shows as "99+".
                        if (response.getResult().getUnpay_num() == 0) {
                            unPayTv.setVisibility(View.GONE);
                        } else {
                            unPayTv.setVisibility(View.VISIBLE);
                        }
                        if (response.getResult().getSelf_delivery_num() == 0) {
                            customTv.setVisibility(View.GONE);
                        } else {
                            customTv.setVisibility(View.VISIBLE);
                        }
                        if (response.getResult().getConfirm_num() == 0) {
                            unFetchTv.setVisibility(View.GONE);
                        } else {
                            unFetchTv.setVisibility(View.VISIBLE);
                        }
                        if (response.getResult().getUnevaluation() == 0) {
                            unEvaluateTv.setVisibility(View.GONE);
                        } else {
                            unEvaluateTv.setVisibility(View.VISIBLE);
                        }
                        if (response.getResult().getBack_num() == 0) {
                            returnTv.setVisibility(View.GONE);
                        } else {
                            returnTv.setVisibility(View.VISIBLE);
                        }
                        if (response.getResult().getMsg_num() == 0){
                            tv_msg.setVisibility(View.GONE);
                        } else {
                            tv_msg.setVisibility(View.VISIBLE);
                        }
                        // The raw values are kept for the wallet intent, and onClick formats them
                        // with KeepData.getDataNum when it builds that intent.
                        fruits = response.getResult().getFruits();
                        recommend_fruits = response.getResult().getRecommend_fruits();
                        // Flowers are shown as plain numbers; the other three totals go through
                        // KeepData.getDataNum.
                        person_t1.setText(response.getResult().getFlowers() + "");
                        person_t2.setText(KeepData.getDataNum(response.getResult().getFruits() + ""));
                        person_t3.setText(KeepData.getDataNum(response.getResult().getLast_award() + ""));
                        person_t4.setText(KeepData.getDataNum(response.getResult().getTo_yield() + ""));

                    } else if (response.getErr_code().equals("10032")) {
                        //清除Constant.account
                        Constant.account = null;
                        // With Constant.account cleared just above, later clicks open the login
                        // screen and the next onResume shows the logged-out layout; setRestUI
                        // resets this page right away.
                        Toast.makeText(getActivity(), "您的账号在其他手机上登陆，请再重新登陆", Toast.LENGTH_SHORT).show();
                        setRestUI();
                    } else {
                        // Any other error code shows the server's message, and the views keep
                        // their previous values.
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onShow() {
        // Sets the status bar to white each time onShow is called.
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.white));
    }

    /**
     * Fills the header from FanliUtil.getUserData; Constant.account only guards the call. The
     * broadcast receiver runs the same steps.
     */
    private void refreshUiData() {
        if (Constant.account != null) {
            Account account = FanliUtil.getUserData(getActivity());
            Account.AccountInfo info = account.getResult();
            // A null or empty avatar path uses the bundled placeholder; otherwise the path is
            // appended to Constant.ImageUrl and loaded by the activity's image loader.
            if (info.getAvatar() != null && !info.getAvatar().equals("")) {
                activity.getImageLoader().displayImage(Constant.ImageUrl + info.getAvatar(), iv_userImg);
            } else {
                iv_userImg.setImageResource(R.mipmap.personal_img);
            }
            // A null username shows the fixed placeholder nickname instead.
            if (info.getUsername() != null) {
                tv_userNickName.setText(info.getUsername());
            } else {
                tv_userNickName.setText("昵称");
            }
            if (info.getMid() != null) {
                tv_userID.setText("ID:" + info.getMid());
            }

        }
    }


    /**
     * 未登录的时候的UI
     */
    public void setRestUI() {
        // Nickname and ID text are not cleared here; they are hidden along with LoginLayout.
        // Called from onResume and from the status response when its error code is "10032".
        unLoginLayout.setVisibility(View.VISIBLE);
        LoginLayout.setVisibility(View.GONE);
        iv_userImg.setImageResource(R.mipmap.personal_img);
        person_t1.setText("0");
        person_t2.setText("0.00");
        person_t3.setText("0.00");
        person_t4.setText("0.00");
        unPayTv.setVisibility(View.GONE);
        customTv.setVisibility(View.GONE);
        unFetchTv.setVisibility(View.GONE);
        unEvaluateTv.setVisibility(View.GONE);
        returnTv.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);

    }

    @Override
    public String setTitleString() {
        return "1";
    }

    @Override
    public void onClick(View v) {
        // Every click is gated on login: with no account, any tapped view opens LoginActivity.
        if (Constant.account != null) {
            switch (v.getId()) {

                case R.id.rl_setting://设置
                    // This intent is declared in the first case, and the later cases reuse it
                    // because the whole switch shares one scope.
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_msg://消息
                    // Opening messages clears the stored new_msg flag before the screen starts.
                    SharedUtil.putBoolean(getActivity(), "new_msg", false);
                    intent = new Intent(getActivity(), MsgActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_noLogin://登陆页
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_Login:
                    intent = new Intent(getActivity(), PersonalMsgActivity.class);
                    startActivity(intent);
                    break;
                // Both wallet views open the same screen. They pass fruits and recommend_fruits as
                // formatted text, taken from the last status response, or 0 if none has arrived.
                case R.id.person_my_wallet:
                case R.id.myWalletLayout://钱包
                    intent = new Intent(getActivity(), MyNewWalletActivity.class);
                    intent.putExtra("fruits", KeepData.getDataNum(fruits + ""));
                    intent.putExtra("recommend_fruits", KeepData.getDataNum(recommend_fruits + ""));
                    startActivity(intent);
                    break;
                case R.id.btn_myOrder:
                    intent = new Intent(getActivity(), MyOrderActivity1.class);
                    // The type extra tells MyOrderActivity1 which order button was tapped: 0 for
                    // btn_myOrder, and 1 to 4 for the unpaid, self-delivery, awaiting-receipt and
                    // awaiting-evaluation buttons.
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    break;
                case R.id.unPayBtn:
                    intent = new Intent(getActivity(), MyOrderActivity1.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                case R.id.customBtn:
                    intent = new Intent(getActivity(), MyOrderActivity1.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;
                case R.id.unFetchBtn:
                    intent = new Intent(getActivity(), MyOrderActivity1.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    break;
                case R.id.unEvaluateBtn:
                    intent = new Intent(getActivity(), MyOrderActivity1.class);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                    break;
                // Refunds open their own activity rather than MyOrderActivity1 with a type.
                case R.id.returnBtn:
                    intent = new Intent(getActivity(), RefundsActivtiy.class);
                    startActivity(intent);
                    break;
                case R.id.ll_red_envelopes: //我的红包
                    intent = new Intent(getActivity(), RedEnvelopeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.collectBtn://收藏
                    intent = new Intent(getActivity(), MyCollect2Activity.class);
                    startActivity(intent);
                    break;
                case R.id.myAddressBtn://收货地址
                    intent = new Intent(getActivity(), MyAddressActivity.class);
                    startActivity(intent);
                    break;

                case R.id.BusinessAddBtn://商家入驻
                    intent = new Intent(getActivity(), BusinessAdd2Activity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        } else {  //未登录跳到登陆界面
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        //移除广播
        getActivity().unregisterReceiver(broadcastReceiver);
        // The receiver is removed from the activity it was registered on in findView before the
        // base teardown runs.
        super.onDestroyView();
    }
}
