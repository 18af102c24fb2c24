/*
 * Binds each row of the full order list. initView takes the row's ViewHolder from the view tag and
 * calls one status method chosen by the order_status string. It then fills the fields that every
 * status shares: total, item count, store name, shipping fee and store link. Each status method
 * sets its own button labels, visibility and click listeners, and gives the nested goods list a
 * new UnChildAdapter. Actions that change an order go to the owning OrderAllFragment: delete,
 * cancel and confirm receipt pass the list position, while reminder and extension pass the order
 * id. Listeners capture the row position and only call list.get(position) when tapped.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.impl.AdapterImpl;

import java.io.Serializable;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.dialog.Extension2Dialog;
import zalravia.mall.dialog.ExtensionDialog;
import zalravia.mall.dialog.ReturnDialog;
import zalravia.mall.fragment.OrderAllFragment;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.model.OrderInfo;
import zalravia.mall.ui.EditEvaluateActivity;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.LogisticsActivity;
import zalravia.mall.ui.StoreDetailsActivity;
import zalravia.mall.ui.UnFetchOrderDetailsActivity;
import zalravia.mall.ui.UnPayOrderDetailsActivity;
import zalravia.mall.view.ItemListView;

/**
 * 全部订单列表适配器
 */
public class OrderAllAdapter extends AdapterImpl<OrderInfo.OrderEntity> {

	/**
	 * Receives the order actions (delete, cancel, confirm receipt, remind delivery, extend
	 * receipt); set once in the constructor and used without a null check.
	 */
	private OrderAllFragment mFragment;

	public OrderAllAdapter(List<OrderInfo.OrderEntity> list, Context context, OrderAllFragment fragment) {
		super(list, context);
		mFragment = fragment;
	}

	@Override
	public int getViewId(int position) {
		return R.layout.adapter_order;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	@Override
	public void initView(View view, final int position) {

		// The tag must hold the object built by getHold; anything else makes this cast throw
		// ClassCastException.
		ViewHolder holder = (ViewHolder) view.getTag();

		// Row views are reused, and setAllRefunds hides the bottom bar while setSalesReturn hides
		// the status label, so both are made visible again before the status branch runs and may
		// hide them again.
		holder.order_item_bottom.setVisibility(View.VISIBLE);
		holder.delivery_status.setVisibility(View.VISIBLE);

		List<GoodInfo> order_goods = list.get(position).getOrder_goods();

		// Statuses are compared by calling equals on the literal, so a null status matches no
		// branch; a value outside 0-5 and 7 (for example "6") also matches none, and only the
		// shared fields below are set for it.
		if ("0".equals(list.get(position).getOrder_status())) {/**等待付款*/
			setUnPayData(holder, position);
		} else if ("1".equals(list.get(position).getOrder_status())) {/**买家已付款*/
			setOneSelfData(holder, position);
		} else if ("2".equals(list.get(position).getOrder_status())) {/**待收货*/
			setWaitGoods(holder, position);
		} else if ("3".equals(list.get(position).getOrder_status())) {/**交易成功*/
			setAssessment(holder, position);
		} else if ("4".equals(list.get(position).getOrder_status())) {/**退货*/
			setSalesReturn(holder, position);
		} else if ("5".equals(list.get(position).getOrder_status())) {/**交易取消*/
			setDeleteOrder(holder, position);
		} else if ("7".equals(list.get(position).getOrder_status())) {/**交易关闭*/
			setAllRefunds(holder, position);
		}
		holder.total.setText("¥" + list.get(position).getOrder_amount());

		// The count is the sum of goods_number over all goods lines, not the number of lines:
		// numbers "2" and "3" give "共5件". An empty goods list gives 0, and a non-numeric
		// goods_number makes Integer.valueOf throw NumberFormatException.
		int totale = 0;
		for (int i = 0; i < order_goods.size(); i++) {
			totale += Integer.valueOf(order_goods.get(i).getGoods_number());
		}

		holder.cases.setText("共" + totale + "件");

		holder.storeName.setText(list.get(position).getRest_name());

		// The prefix "(含运费:" is five characters, so start index 4 is the colon, and the end
		// excludes the closing parenthesis. For fee "8.00" the text "(含运费:8.00)" has length 10 and
		// indices 4 to 8 (":8.00") are coloured. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
		SpannableString span = new SpannableString("(含运费:" + list.get(position).getShipping_fee() + ")");
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#1AB38D")), 4, span.length() - 1, 33);

		holder.good_fee.setText(span);

		// The store link sends rid and getRestaurant_name as store_name, a different getter from
		// the getRest_name shown in the row.
		holder.store_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, StoreDetailsActivity.class);
				intent.putExtra("rid", list.get(position).getRid());
				intent.putExtra("store_name", list.get(position).getRestaurant_name());
				context.startActivity(intent);

			}
		});
	}

	/**交易关闭*/
	public void setAllRefunds(final ViewHolder holder, final int postion) {

		setIsRefunds(holder, false);

		// A closed order offers no actions: the extension button and the whole bottom bar are
		// hidden, so btn_delete and btn_pay get no labels or listeners here.
		holder.btn_extension.setVisibility(View.GONE);

		holder.delivery_status.setText("交易关闭");

		holder.order_item_bottom.setVisibility(View.GONE);

		holder.childListView.setAdapter(new UnChildAdapter(list.get(postion).getOrder_goods(), context, list.get(postion).getOrder_status()));

		holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Opens the order detail with the whole order as order_detail, whichever goods row
				// was tapped; the cast throws ClassCastException unless the entity implements
				// Serializable.
				Intent intent = new Intent(context, UnFetchOrderDetailsActivity.class);
				intent.putExtra("order_detail", (Serializable) list.get(postion));
				intent.putExtra("order_id", list.get(postion).getOrder_id());
				context.startActivity(intent);

			}
		});
	}

	/**删除订单*/
	public void setDeleteOrder(final ViewHolder holder, final int postion) {

		setIsRefunds(holder, false);

		holder.btn_extension.setVisibility(View.GONE);

		holder.delivery_status.setText("交易取消");

		// Only btn_delete is shown, relabelled for deletion; its listener is replaced below so a
		// reused row does not keep an earlier handler.
		holder.btn_delete.setVisibility(View.VISIBLE);
		holder.btn_pay.setVisibility(View.GONE);
		holder.btn_delete.setText("删除订单");

		holder.childListView.setAdapter(new UnChildAdapter(list.get(postion).getOrder_goods(), context, list.get(postion).getOrder_status()));
		holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Here a tapped goods row opens that good's page, using the child position to pick
				// the good from this order's goods list; the intent is built on getActivity() but
				// started from context.
				Intent intent = new Intent(getActivity(), GoodDetailsActivity.class);

				intent.putExtra("rid", list.get(postion).getRid());
				intent.putExtra("gid", list.get(postion).getOrder_goods().get(position).getGoods_id());
				context.startActivity(intent);
			}
		});
		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Deletion asks first; only the positive button calls the fragment, by list
				// position, so that position must still point at this order when the user
				// confirms.
				ReturnDialog.Builder dialog = new ReturnDialog.Builder(context);

				dialog.setMessage("订单一旦删除则不存在,您确定要删除此订单吗");
				dialog.setTitle("提示");

				dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				dialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mFragment.delMemberOrder(postion);
					}
				});
				dialog.create().show();
			}
		});
	}

	/**退货*/
	public void setSalesReturn(final ViewHolder holder, final int postion) {

		// The status label is hidden here and initView restores it on the next bind; setIsRefunds
		// is not called, so num_show keeps the visibility the row view last had.
		holder.delivery_status.setVisibility(View.GONE);

		holder.btn_extension.setVisibility(View.GONE);

		holder.btn_pay.setVisibility(View.GONE);
		holder.btn_delete.setVisibility(View.VISIBLE);
		holder.btn_delete.setText("查看详情");
		// Clearing the listener drops any handler set for an earlier status on this reused row.
		holder.btn_delete.setOnClickListener(null);

		holder.childListView.setAdapter(new UnChildAdapter(list.get(postion).getOrder_goods(), context, list.get(postion).getOrder_status()));
		holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	/**交易成功*/
	public void setAssessment(final ViewHolder holder, final int postion) {

		setIsRefunds(holder, false);

		holder.btn_extension.setVisibility(View.GONE);

		holder.delivery_status.setVisibility(View.VISIBLE);

		holder.delivery_status.setText("交易成功");

		// Only btn_pay is shown; its label and action depend on is_evaluation below.
		holder.btn_delete.setVisibility(View.GONE);
		holder.btn_pay.setVisibility(View.VISIBLE);

		holder.childListView.setAdapter(new UnChildAdapter(list.get(postion).getOrder_goods(), context, list.get(postion).getOrder_status()));

		holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(context, UnFetchOrderDetailsActivity.class);
				intent.putExtra("order_detail", (Serializable) list.get(postion));
				intent.putExtra("order_id", list.get(postion).getOrder_id());
				context.startActivity(intent);

			}
		});

		//已评价的状态
		if (list.get(postion).getIs_evaluation().equals("1")) {
			// Reached when is_evaluation equals "1"; the check calls equals on the value itself,
			// so a null value throws NullPointerException instead of taking the else branch.
			holder.btn_pay.setText("已评价");
			holder.btn_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(getActivity(), "您已经评价过该商品了", Toast.LENGTH_SHORT).show();
				}
			});

		} else {
			//未评价的状态
			holder.btn_pay.setText("评价");
			holder.btn_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The review screen gets the order sn, the order id and the full goods list;
					// the list cast needs the concrete List to be Serializable.
					Intent intent = new Intent(context, EditEvaluateActivity.class);
					intent.putExtra("order_sn", list.get(postion).getOrder_sn());
					intent.putExtra("order_id", list.get(postion).getOrder_id());

					intent.putExtra("goodList", (Serializable) list.get(postion).getOrder_goods());

					context.startActivity(intent);
				}
			});
		}
	}

	/**待收货*/
	public void setWaitGoods(final ViewHolder holder, final int postion) {

		setIsRefunds(holder, false);

		// This is the only status that shows the extension button; every other status method hides
		// it, which keeps reused rows from showing it.
		holder.btn_extension.setVisibility(View.VISIBLE);
		holder.delivery_status.setText("卖家已发货");

		holder.btn_delete.setVisibility(View.VISIBLE);
		holder.btn_pay.setVisibility(View.VISIBLE);
		holder.btn_delete.setText("查看物流");
		holder.btn_pay.setText("确认收货");

		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, LogisticsActivity.class);
				// The logistics screen is opened with type "1" and the order id.
				intent.putExtra("type", "1");

				intent.putExtra("order_id", list.get(postion).getOrder_id());

				context.startActivity(intent);
			}
		});

		holder.btn_extension.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A differ_day of 4 or more shows Extension2Dialog with no listener attached here.
				// A differ_day of 3 or less shows ExtensionDialog, whose positive button asks the
				// fragment to extend receipt by order id. Both dialogs are built on baseActivity
				// rather than context.
				if (list.get(postion).getDiffer_day() > 3) {
					Extension2Dialog mDialog = new Extension2Dialog(baseActivity);
					mDialog.show();
				} else {
					ExtensionDialog mDialog = new ExtensionDialog(baseActivity);
					mDialog.setListener(new ExtensionDialog.DialogClickListener() {
						@Override
						public void positiveListener() {
							mFragment.getExtendReceiptMemberOrder(list.get(postion).getOrder_id());
						}
					});
					mDialog.show();
				}

			}
		});

		holder.childListView.setAdapter(
				new UnChildAdapter(list.get(postion).getOrder_goods(), context, list.get(postion).getOrder_status()));

		holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(context, UnFetchOrderDetailsActivity.class);
				intent.putExtra("order_detail", (Serializable) list.get(postion));
				intent.putExtra("order_id", list.get(postion).getOrder_id());
				context.startActivity(intent);

			}
		});

		holder.btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Confirming receipt goes through a dialog; the positive button calls the fragment
				// with the list position and then dismisses.
				ReturnDialog.Builder dialog = new ReturnDialog.Builder(context);
				dialog.setTitle("订单提醒")
						.setMessage("订单一旦确认收货则不可申请退货,计入当日消费累计,你确定要确认收货?")
						.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								mFragment.confirmReceiptMemberOrder(postion);

								dialog.dismiss();
							}
						}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.create().show();
			}
		});
	}

	/**买家已付款*/
	public void setOneSelfData(final ViewHolder holder, final int postion) {

		setIsRefunds(holder, false);

		holder.btn_extension.setVisibility(View.GONE);

		holder.delivery_status.setVisibility(View.VISIBLE);
		holder.delivery_status.setText("买家已付款");

		// btn_pay is hidden and btn_delete becomes the delivery reminder, which passes the order
		// id to the fragment on every tap.
		holder.btn_pay.setVisibility(View.GONE);
		holder.btn_delete.setVisibility(View.VISIBLE);

		holder.btn_delete.setText("提醒发货");

		holder.childListView.setAdapter(
				new UnChildAdapter(list.get(postion).getOrder_goods(), context, list.get(postion).getOrder_status()));

		holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(context, UnFetchOrderDetailsActivity.class);
				intent.putExtra("order_id", list.get(postion).getOrder_id());
				intent.putExtra("order_detail", (Serializable) list.get(postion));
				context.startActivity(intent);

			}
		});

		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mFragment.getRemindDelivery(list.get(postion).getOrder_id());
			}
		});

	}

	/**等待付款*/
	public void setUnPayData(final ViewHolder holder, final int postion) {

		setIsRefunds(holder, false);

		holder.btn_extension.setVisibility(View.GONE);
		holder.delivery_status.setVisibility(View.VISIBLE);
		holder.delivery_status.setText("等待买家付款");
		holder.btn_delete.setVisibility(View.VISIBLE);
		holder.btn_pay.setVisibility(View.VISIBLE);
		holder.btn_delete.setText("取消订单");
		holder.btn_pay.setText("去支付");

		// The pay button and the goods rows both open UnPayOrderDetailsActivity with the order id
		// and the whole order.
		holder.btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, UnPayOrderDetailsActivity.class);
				intent.putExtra("order_id", list.get(postion).getOrder_id());
				intent.putExtra("order_detail", (Serializable) list.get(postion));
				context.startActivity(intent);
			}
		});
		// Cancel calls the fragment directly by list position; unlike delete and confirm receipt,
		// no confirmation dialog is shown here.
		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.cancelMemberOrder(postion);
			}
		});

		holder.childListView.setAdapter(
				new UnChildAdapter(list.get(postion).getOrder_goods(), context, list.get(postion).getOrder_status()));
		holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(context, UnPayOrderDetailsActivity.class);
				intent.putExtra("order_id", list.get(postion).getOrder_id());
				intent.putExtra("order_detail", (Serializable) list.get(postion));
				context.startActivity(intent);

			}
		});
	}

	/**
	 * Shows num_show when isRefunds is false and hides it when true; every call in this adapter
	 * passes false.
	 */
	public void setIsRefunds(ViewHolder holder, boolean isRefunds) {
		if (!isRefunds) {
			holder.num_show.setVisibility(View.VISIBLE);
		} else {
			holder.num_show.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the row's view references; initView reads it from the row's tag, and the status
	 * methods write labels, visibility and listeners to it.
	 */
	public class ViewHolder {

		private ItemListView childListView;
		private TextView btn_delete;
		private TextView storeName;
		private TextView btn_pay;
		private RelativeLayout num_show;
		private TextView total;
		private TextView cases;
		private TextView btn_extension;
		private TextView delivery_status;
		private TextView good_fee;
		private LinearLayout order_item_bottom;
		private LinearLayout store_join;
	}
}
