/*
 * Lets a shopper choose an attribute combination, a quantity and an action in a full-screen sheet.
 * The constructor flattens the GoodInfo attributes into AttributesInfo tab and name lists for
 * GoodsAttrsAdapter, which calls back through SKUInterface. selectedAttribute and uncheckAttribute
 * then refresh the caption, cover image, price and stock, and store position, an index into the
 * stock list, or -1. Quantity lives in num and follows the text field and the plus and minus
 * buttons. The confirm buttons pass position, num and price to BuyInterface with a "cart" or
 * "immediately" tag that depends on setType.
 */
package zalravia.mall.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.privomex.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.app.FanLiBaseApplication;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Attributes;
import zalravia.mall.model.AttributesInfo;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.model.StockGoods;
import zalravia.mall.multiplesku.GoodsAttrsAdapter;
import zalravia.mall.multiplesku.SKUInterface;
import zalravia.mall.util.KeepData;

public class ChooseSizePopupWindows extends PopupWindow implements SKUInterface {

	private BaseActivity mContext;
	/**
	 * Current quantity. It starts at 1, becomes 0 when the field is cleared, and becomes
	 * Integer.MAX_VALUE when the text cannot be parsed as an int.
	 */
	int num=1;
	private TextView tv_select_attr;

	public BuyInterface buyInterface;
	private ImageView cover_iv;
	private View view;
	public List<AttributesInfo> mListAttInfo;
	public AttributesInfo attInfo;
	private TextView stock_tv,price_tv;
	private EditText num_tv;
	private RecyclerView rv_sku;
	private TextView sure_tv;
	private TextView sure_tv2;
	private GoodsAttrsAdapter mAdapter;
	/**
	 * Holds one slot per attribute tab. The slots are filled with quoted names only when the
	 * adapter reports a matched combination.
	 */
	private String[] attr;
	private GoodInfo mGoodInfo;
	/**
	 * Price string sent with buy. It holds the shop price until a combination matches a stock
	 * entry.
	 */
	public String price;
	/**
	 * Set through setType; only the value 2 makes sure_tv2 send "cart" instead of "immediately".
	 */
	private  int type;
	/**
	 * Relative image path passed to selectImg. It starts as the goods thumbnail and follows
	 * attribute images as they are picked.
	 */
	private String selectImgPath;
	private boolean isFirst = false;

	public ChooseSizePopupWindows(final BaseActivity mContext, GoodInfo goodInfo) {
		this.mContext=mContext;
		mGoodInfo=goodInfo;
		view = View.inflate(mContext, R.layout.popupwindows_choose_size, null);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(view);
		rv_sku= view.findViewById(R.id.rv_sku);

		view.findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tv_select_attr=view.findViewById(R.id.tv_select_attr);

		mListAttInfo=new ArrayList<AttributesInfo>();
		mListAttInfo.clear();
		// With no attributes, mListAttInfo stays empty and attr gets length 0.
		if(goodInfo.getAttributes()!=null&&goodInfo.getAttributes().size()>0) {
			for (int i = 0; i < goodInfo.getAttributes().size(); i++) {
				Attributes attributes = goodInfo.getAttributes().get(i);
				attInfo = new AttributesInfo();
				attInfo.setTabName(attributes.getTabName());
				List<String> attListName = new ArrayList<>();
				// The names keep the order of getAttributesItem. The callbacks index that same
				// list with second, so the adapter's item order must match it.
				for (int j = 0; j < attributes.getAttributesItem().size(); j++) {
					attListName.add(attributes.getAttributesItem().get(j).getItem_name());
				}
				attInfo.setAttributesItem(attListName);


				mListAttInfo.add(attInfo);
			}
		}

		mAdapter = new GoodsAttrsAdapter(mContext, mListAttInfo,goodInfo.getStockGoods());
		attr=new String[mListAttInfo.size()];
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv_sku.setLayoutManager(layoutManager);
		rv_sku.setFocusable(false);
		mAdapter.setSKUInterface(this);
		rv_sku.setAdapter(mAdapter);

		stock_tv=view.findViewById(R.id.stock_tv);


		view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sure_tv=view.findViewById(R.id.sure_tv);
		sure_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buyInterface!=null){
					// This button always adds to the cart. It is visible only for type 1.
					buyInterface.buy(position,num,price,"cart");
				}
			}
		});
		sure_tv2=view.findViewById(R.id.sure_tv2);
		sure_tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buyInterface!=null){
					// Type 2 adds to the cart. Types 1 and 3, and an unset type of 0, buy
					// immediately.
					if (type==2){
						buyInterface.buy(position,num,price,"cart");
					}else {
						buyInterface.buy(position,num,price,"immediately");
					}
				}
			}
		});
		// Until a combination is chosen, the stock shown is the goods-level total.
		stock_tv.setText("库存"+mGoodInfo.getGoods_number()+"件");
		num_tv=view.findViewById(R.id.num_tv);
		num_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String num_st=s.toString();
				// An empty field counts as 0, so parseInt does not throw on it.
				if(num_st==null||num_st.equals("")) {
					num_st="0";
				}
				try {
					num = Integer.parseInt(num_st);
				}catch (NumberFormatException e){
					// Non-numeric text or a number too large for an int lands here.
					// Integer.MAX_VALUE then always exceeds stock, so the warning path below runs;
					// for example, "99999999999" fails to parse and becomes Integer.MAX_VALUE.
					num = Integer.MAX_VALUE;
				}
				// The limit comes from the matched stock entry when position is set, and otherwise
				// from the goods total. Both are strings parsed as int.
				int stock = position != -1
						? Integer.parseInt(mGoodInfo.getStockGoods().get(position).getGoodsStock())
						: Integer.parseInt(mGoodInfo.getGoods_number());
				// index counts consecutive edits that go over stock, so the toast appears only on
				// the first one. For example, with stock 5, typing 6 makes index 1 and shows the
				// toast, 7 makes index 2 and stays silent, and 3 resets index to 0.
				if(num>stock) {
						index++;
						if(index==1) {
							Toast.makeText(mContext, "商品库存不足", Toast.LENGTH_SHORT).show();
						}

				}else{
					index = 0;
				}
			}
		});
		view.findViewById(R.id.minus_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity never drops below 1 through this button. setText fires
				// afterTextChanged, which parses num again and checks it against stock.
				if(num>1){
					num--;
					num_tv.setText(num+"");
				}
			}
		});
		view.findViewById(R.id.add_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no upper bound here; going over stock is reported only by the text
				// watcher.
				num++;
				num_tv.setText(num+"");

			}
		});
		cover_iv=view.findViewById(R.id.cover_iv);
		TextView name_tv=view.findViewById(R.id.name_tv);
		price_tv=view.findViewById(R.id.price_tv);
		name_tv.setText(goodInfo.getGoods_name());
		price=goodInfo.getShop_price();
		price_tv.setText("¥" + goodInfo.getShop_price());
		// The watcher is already registered, so this setText runs the stock check once. position
		// still holds its initial -1, so the check uses goods_number.
		num=1;
		num_tv.setText(num+"");
		selectImgPath=goodInfo.getGoods_thumb();
		// The image URL is Constant.ImageUrl followed by the relative thumbnail path. The
		// placeholder and error images are both the loading icon.
		Glide.with(FanLiBaseApplication.getInstance()).load(Constant.ImageUrl+goodInfo.getGoods_thumb())
				.placeholder(R.mipmap.loading).error(R.mipmap.loading).into(cover_iv);
		cover_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buyInterface!=null){
					buyInterface.selectImg(selectImgPath);
				}
			}
		});

		setAnimationStyle(R.style.PopupAnimation2);

		setOnDismissListener(new poponDismissListener());
		update();
	}

	/**
	 * Call this after construction, since it changes views built there. A value other than 1, 2 or
	 * 3 is stored but leaves the buttons as laid out.
	 */
	public void setType(int type) {
		this.type=type;
		switch (type){
			case 1:
				sure_tv.setVisibility(View.VISIBLE);
				sure_tv2.setText("立即购买");
				break;
			case 2:
				sure_tv.setVisibility(View.GONE);
				sure_tv2.setText("确认");
				break;
			case 3:
				sure_tv.setVisibility(View.GONE);
				sure_tv2.setText("确认");
				break;
		}
	}

	public void setAttInfo(String attr){
		tv_select_attr.setText(attr);
	}
	private int index=0;
	/**
	 * Only the restore to full opacity happens inside this class; any dimming comes from a call to
	 * the public backgroundAlpha.
	 */
	class poponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(mContext,1);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 */
	public void backgroundAlpha(Activity context, float bgAlpha)
	{
		//因为使用的是当前Activity的Window，如果是其他Activity启动的PopWindow，可以通过参数传过来
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}





	/**
	 * Index into getStockGoods for the chosen combination, or -1 when none matches. The stock
	 * check and both buy calls read it.
	 */
	private int position=-1;

	@Override
	public void selectedAttribute(String[] attr, int position, int first, int second) {

		// first is the tab index and second the item index within that tab. The picked item's own
		// image replaces the cover only when it is non-empty.
		String imgSelectPath=mGoodInfo.getAttributes().get(first).getAttributesItem().get(second).getItem_img();
		if(!TextUtils.isEmpty(imgSelectPath)){
			selectImgPath=imgSelectPath;
			Glide.with(mContext).load(Constant.ImageUrl+selectImgPath).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(cover_iv);
		}
		String noArr = "";
		// This collects the tab names of empty slots. For example, with tabs Color and Size and
		// only Color picked, noArr becomes "Size," and then shows as 选择Size once the trailing
		// comma is cut.
		for(int i=0;i<attr.length;i++) {
			if (attr[i]==null||"".equals(attr[i])) {
					List<Attributes> attributes = mGoodInfo.getAttributes();
					noArr += attributes.get(i).getTabName() + ",";
			}
		}
		if(!TextUtils.isEmpty(noArr)){
			noArr=noArr.substring(0,noArr.length()-1);
			tv_select_attr.setText("选择"+noArr);
		}else{
			// Once every slot is filled, each value is quoted and the values are joined, so Red
			// and L show as 已选择"Red","L".
			for(int i=0;i<attr.length;i++) {
				noArr+="\""+attr[i]+"\",";
			}
			noArr=noArr.substring(0,noArr.length()-1);
			tv_select_attr.setText("已选择"+noArr);
		}
		if (buyInterface!=null){
			// The caption shown is also passed to the listener.
			buyInterface.onAttrChanger(tv_select_attr.getText().toString());
		}

		this.position=position;
		if (position!=-1){
			// The quoted values are copied into this.attr, which was sized to the tab count in the
			// constructor.
			for (int i=0;i<attr.length;i++){
				this.attr[i]="\""+attr[i]+"\"";
			}
			// The raw stock price is kept for buy, while the display goes through
			// KeepData.getDataNum.
			price= mGoodInfo.getStockGoods().get(position).getGoodsPrice();
			price_tv.setText("¥" +KeepData.getDataNum( mGoodInfo.getStockGoods().get(position).getGoodsPrice()));
			stock_tv.setText("库存"+mGoodInfo.getStockGoods().get(position).getGoodsStock()+"件");
		}else {
			price= mGoodInfo.getShop_price();
			price_tv.setText("¥" + mGoodInfo.getShop_price());
			stock_tv.setText("库存"+mGoodInfo.getGoods_number()+"件");
		}

	}

	@Override
	public void uncheckAttribute(String[] attr, int position, int first, int second) {

		// The cover goes back to the thumbnail only when the unchecked item had its own image.
		String imgSelectPath=mGoodInfo.getAttributes().get(first).getAttributesItem().get(second).getItem_img();
		if(!TextUtils.isEmpty(imgSelectPath)){
			selectImgPath=mGoodInfo.getGoods_thumb();
			Glide.with(mContext).load(Constant.ImageUrl+selectImgPath).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(cover_iv);
		}
		String noArr = "";
		for(int i=0;i<attr.length;i++) {
			if (attr[i]==null||"".equals(attr[i])) {
				List<Attributes> attributes = mGoodInfo.getAttributes();
				noArr += attributes.get(i).getTabName() + ",";
			}
		}
		if(!TextUtils.isEmpty(noArr)){
			noArr=noArr.substring(0,noArr.length()-1);
			tv_select_attr.setText("选择"+noArr);
		}else{
			for(int i=0;i<attr.length;i++) {
				noArr+="\""+attr[i]+"\",";
			}
			noArr=noArr.substring(0,noArr.length()-1);
			tv_select_attr.setText("已选择"+noArr);
		}
		if (buyInterface!=null){
			buyInterface.onAttrChanger(tv_select_attr.getText().toString());
		}
		// position is stored as reported, but price and stock always return to goods-level values
		// here, whatever position is.
		this.position=position;
			price_tv.setText("¥" + mGoodInfo.getShop_price());
			price=mGoodInfo.getShop_price();
			stock_tv.setText("库存"+mGoodInfo.getGoods_number()+"件");

	}

	public void setOnBuyInterface(BuyInterface listener){
		 this.buyInterface=listener;
	}
	/**
	 * buy receives the stock index (or -1), the quantity, the price string and a tag of "cart" or
	 * "immediately".
	 */
	public interface BuyInterface {
		void buy(int position, int num,String price,String type);

		void selectImg(String imgPath);

		void onAttrChanger(String selectArr);
	}
}
