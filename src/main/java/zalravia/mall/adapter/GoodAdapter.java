/*
 * Drives a RecyclerView of goods on top of HeaderBottomAdapter, with no header and a settable
 * number of footer rows. Item rows show the name, price, rebate tag, purchase limit and a
 * half-screen-width image, and a tap opens GoodDetailsActivity. Binding a footer row calls
 * OnLoadingListener.loading so the caller can fetch more. The caller controls the footer through
 * setmBottomCount and the load callback through setmOnLoadingListener.
 */
package zalravia.mall.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.base.BaseActivity;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.RewardsMechanismDialog;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.ui.GoodDetailsActivity;

public class GoodAdapter extends HeaderBottomAdapter<GoodInfo> {

    /**
     * Number of footer rows reported to the base class. It defaults to 0, so no footer appears
     * until the caller sets it.
     */
    private int mBottomCount;

    public void setmOnLoadingListener(OnLoadingListener mOnLoadingListener) {
        this.mOnLoadingListener = mOnLoadingListener;
    }

    private OnLoadingListener mOnLoadingListener;

    /**
     * Needed to inflate rows, show dialogs and launch activities. Item taps cast it to
     * BaseActivity, so it must be one.
     */
    private Context context;
    public GoodAdapter(Context context, List<GoodInfo> list, RecyclerView rv) {
        super(context, list,rv);
        this.context = context;
    }

    @Override
    public void initView(RecyclerView.ViewHolder holder, int position) {
        // Item and footer holders are told apart by their type. Item data is read at the given
        // position, and a null entry leaves the row unbound.
        if (holder instanceof MyViewHolder) {
            final MyViewHolder hold = (MyViewHolder) holder;
            final GoodInfo good = list.get(position);
            if (good != null) {
                hold.setData(good);
            }
        } else if (holder instanceof BottomViewHolder) {
            // Binding the footer is the signal to load more. This fires whenever the footer is
            // bound, which can happen more than once.
            if (mOnLoadingListener != null) {
                mOnLoadingListener.loading();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderHole() {
        // No header holder is created, which matches getHeaderCount returning 0.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getBottomHole() {
        // The view is inflated without a parent, so its layout params are set here to fill the
        // width and wrap the height.
        View view = LayoutInflater.from(context).inflate(R.layout.footer_view, null);
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(viewLp);
        return new BottomViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemHole() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_good_search, null);
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(viewLp);
        return new MyViewHolder(view);
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getBottomCount() {
        return mBottomCount;
    }

    public int getmBottomCount() {
        return mBottomCount;
    }

    /**
     * This only stores the value and does not notify the RecyclerView of the change.
     */
    public void setmBottomCount(int mBottomCount) {
        this.mBottomCount = mBottomCount;
    }


    @Override
    public OnLoadingListener getmOnLoadingListener() {
        return mOnLoadingListener;
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name_tv;

        TextView price_tv;

        ImageView bg_iv;

        TextView rebate_type;

        TextView tv_quota_num;

        /**
         * getViewFromLayout fills the fields. If it throws IllegalAccessException, the stack trace
         * is printed and any field not yet set stays null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            try {
                getViewFromLayout(this, itemView);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        public void setData(final GoodInfo data) {
            name_tv.setText(data.getGoods_name());
            price_tv.setText("¥" + data.getShop_price());
            // TextUtils.isEmpty is true for both null and "", and either hides the tag with
            // INVISIBLE, keeping its space. Otherwise the tag shows the rebate name.
            if (TextUtils.isEmpty(data.getRebate_name())) {
                rebate_type.setVisibility(View.INVISIBLE);
            } else {
                rebate_type.setVisibility(View.VISIBLE);
                rebate_type.setText(data.getRebate_name());
            }
            // Tapping the tag opens RewardsMechanismDialog with the rebate name, and its positive
            // button only dismisses it.
            rebate_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RewardsMechanismDialog dialog = new RewardsMechanismDialog(context, data.getRebate_name());
                    dialog.show();
                    dialog.setListener(new RewardsMechanismDialog.DialogClickListener() {
                        @Override
                        public void positiveListener(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            // The image height is half the screen width in pixels, e.g. 1080px wide gives 540px.
            int nPx = context.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams viewLp;
            viewLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nPx / 2);
            bg_iv.setLayoutParams(viewLp);
            Glide.with(context).load(Constant.ImageUrl + data.getGoods_thumb())
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.loading)
                    .into(bg_iv);
            // The good's rid and goods_id are passed as "rid" and "gid". Starting the activity
            // casts context to BaseActivity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodDetailsActivity.class);
                    intent.putExtra("rid", data.getRid());
                    intent.putExtra("gid", data.getGoods_id());
                    ((BaseActivity) context).startActivity(intent);
                }
            });
            // Putting the constant first means a null value counts as not limited. "1" shows, for
            // a limit of 2, "每人限购2件". Any other value removes the view with GONE.
            if ("1".equals(data.getIs_limited())) {
                tv_quota_num.setVisibility(View.VISIBLE);
                tv_quota_num.setText("每人限购" + data.getLimited_number() + "件");
            } else {
                tv_quota_num.setVisibility(View.GONE);
            }
        }
    }

}
