/*
 * List adapter base that inflates a row layout chosen per position, fills a holder object with the
 * row's views by reflection, and hands the row to initView for binding. getView inflates and
 * builds the holder only for a new row. Recycled rows skip straight to initView, so initView runs
 * on every call and must rebind everything the row shows.
 */
package com.privomex.framework.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privomex.autolayout.utils.AutoUtils;
import com.privomex.framework.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.List;

public abstract class AdapterImpl<T> extends BaseAdapter{
	protected List<T> list;
	protected Context context;
	protected BaseActivity baseActivity;

	public AdapterImpl(List<T> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		baseActivity = (BaseActivity) context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void setT(T t) {
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int id = getViewId(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(id, null);
			try {
				Object hold = getHold();
				// If a holder field's type can't take the found view, set throws
				// IllegalArgumentException. The catch logs it, and the setTag and autoSize steps
				// after it are skipped for this row.
				getViewFromLayout(hold,convertView);
				convertView.setTag(hold);
				AutoUtils.autoSize(convertView);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		initView(convertView, position);
		return convertView;
	}
	
	/**
	 * 按字段名（先按tag，再按资源id）查找View并注入到holder的字段中
	 */
	public void getViewFromLayout(Object hold,View itemView)throws IllegalAccessException, IllegalArgumentException{
		Class<?> c = hold.getClass();
		// Only fields declared on the holder's own class are filled, and a field with no matching
		// tag or id keeps its old value.
		Field[] field = c.getDeclaredFields();
		for(Field f:field){
			f.setAccessible(true);
			View view = itemView.findViewWithTag(f.getName());
			if(view!=null){
				f.set(hold, view);
				continue;
			}else{
				view =itemView.findViewById(context.getResources().getIdentifier(f.getName(), "id", context.getPackageName()));
				if(view!=null){
					f.set(hold, view);
				}
			}
		}
	}

	/**
	 * 
	 * 获取activity
	 * 
	 * @return
	 */
	public BaseActivityImpl getActivity() {
		return context != null ? (BaseActivityImpl) context : null;
	}

	/**
	 * 
	 * 填充的ID
	 * 
	 * @param position
	 * @return
	 */
	public abstract int getViewId(int position);

	/**
	 * 
	 * 初始化View
	 * 
	 * @param convert
	 * @param position
	 */
	public abstract void initView(View convert, int position);
	
	public abstract Object getHold();
}
