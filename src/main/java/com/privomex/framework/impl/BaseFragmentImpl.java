/*
 * Abstract Fragment base that BaseActivityImpl switches between; onShow is called when add or
 * addback shows an already added fragment again.
 */
package com.privomex.framework.impl;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragmentImpl extends Fragment{
	
	/**
	 * 显示布局
	 * @return
	 */
	protected abstract int getFragmentLayout();

	/**
	 * 设置标题
	 * @return
	 */
	public abstract String setTitleString();
	
	/**
	 * 底部View
	 * 
	 * @return
	 */
	public abstract View setBottomView();
	
	/**
	 * 切换显示Fragment回调
	 * 	 
	 */
	public abstract void onShow();
}
