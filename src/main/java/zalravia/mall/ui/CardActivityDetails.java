/*
 * Read-only detail screen for one bank card. The BankCardInfo.BankCardEntity passed as the
 * serializable "card" extra fills six text views, and the back button finishes the activity.
 */
package zalravia.mall.ui;

import android.view.View;
import android.widget.TextView;

import zalravia.mall.R;
import zalravia.mall.model.BankCardInfo;

public class CardActivityDetails extends BZYBaseActivity implements View.OnClickListener {
    private View iv_backBtn;

    private TextView card_num, realname, id_num, phone, open_bank_name_et, bank_name_tv;

    /**
     * Set once in initView and only read there.
     */
    private BankCardInfo.BankCardEntity bankCardEntity;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        // The extra must be present and of this type; a missing value fails at the first getter
        // and a different type fails at the cast, before any view is filled.
        bankCardEntity = (BankCardInfo.BankCardEntity) getIntent().getSerializableExtra("card");
        card_num.setText(bankCardEntity.getCard_num());
        realname.setText(bankCardEntity.getRealname());
        id_num.setText(bankCardEntity.getId_num());
        phone.setText(bankCardEntity.getPhone());
        open_bank_name_et.setText(bankCardEntity.getOpen_account());
        bank_name_tv.setText(bankCardEntity.getCard_name());
    }

    private void findView() {
        iv_backBtn = onfindViewById(R.id.iv_backBtn);

        card_num = (TextView) onfindViewById(R.id.card_num);

        realname = (TextView) onfindViewById(R.id.realname);
        id_num = (TextView) onfindViewById(R.id.id_num);
        phone = (TextView) onfindViewById(R.id.phone);
        bank_name_tv = (TextView) onfindViewById(R.id.bank_name_tv);
        open_bank_name_et = (TextView) onfindViewById(R.id.open_bank_name_et);

        iv_backBtn.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_bundcard_details;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Only the back button has a listener here, so the switch handles that single id.
        switch (view.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
        }
    }
}
