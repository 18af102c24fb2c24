/*
 * Shows a bank card list in one of two modes chosen at construction. Selection mode hides the
 * cancel button and marks the card whose id matches bank_id. Manage mode shows the cancel button
 * and reports its taps through ClickCallBack. Card numbers are masked down to their last three
 * digits, and each bank logo is loaded with Glide from Constant.ImageUrl plus the entry's logo
 * path.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.BankCardInfo;

/**
 * @类名:BankCardAdapter
 * @类功能描述:银行卡适配器
 */
public class BankCardAdapter extends AdapterImpl<BankCardInfo.BankCardEntity> {
    /**
     * Id of the selected card in selection mode; a caller sets it directly, and a null value
     * leaves every card unmarked.
     */
    public String bank_id;
    boolean isGone;

    public BankCardAdapter(List<BankCardInfo.BankCardEntity> list, Context context, boolean isGone) {
        super(list, context);
        this.isGone = isGone;
    }

    @Override
    public int getViewId(int postion) {
        return R.layout.adapter_mycard;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int postion) {
        ViewHolder holder = (ViewHolder) view.getTag();
        String card_num = list.get(postion).getCard_num();
        // Numbers longer than three characters show only their last three, so 12345678 becomes
        // **** **** **** 678; shorter numbers are shown unchanged.
        if (card_num.length()>3){
            String substring = card_num.substring(card_num.length()-3, card_num.length());
            card_num = "**** **** **** "+substring;
        }
        holder.cardCode.setText(card_num);
        holder.cardName.setText(list.get(postion).getCard_name());
        if (isGone) {
            holder.tv_cancle.setVisibility(View.GONE);
            holder.select_bank.setVisibility(View.VISIBLE);
            if (list.get(postion).getId().equals(bank_id))
                holder.select_bank.setImageResource(R.mipmap.circular_pressure);
            else
                holder.select_bank.setImageResource(R.mipmap.circular_normal);
        } else {
            holder.tv_cancle.setVisibility(View.VISIBLE);
            holder.select_bank.setVisibility(View.GONE);
        }

        // A cancel tap passes the row position to mCallBack and does nothing when no callback is
        // set.
        holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null)
                    mCallBack.Click(postion);
            }
        });
        holder.cardType.setText(list.get(postion).getKind());
        Glide.with(context)
                .load(Constant.ImageUrl + list.get(postion).getLogo())
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.loading)
                .into(holder.bank_iv);
    }

    public class ViewHolder {
        private ImageView bank_iv, tv_cancle, select_bank;
        private TextView cardName, cardCode, cardType;

    }

    public ClickCallBack mCallBack;

    public interface ClickCallBack {
        void Click(int p);
    }

    public void setCallBack(ClickCallBack callBack) {
        this.mCallBack = callBack;
    }
}
