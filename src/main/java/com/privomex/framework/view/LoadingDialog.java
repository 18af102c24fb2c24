package com.privomex.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.privomex.framework.R;
import com.privomex.framework.utils.DpUtil;

/**
 * 加载对话框：屏幕中间一个80dp见方的Loading，背景不变暗，点外部不关闭（返回键可关闭）
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogTheme);
		int size = DpUtil.Dp2Px(context, 80);
		// A fixed size, because Loading fills whatever space it is given.
		setContentView(new Loading(context), new ViewGroup.LayoutParams(size, size));
		setCanceledOnTouchOutside(false);
	}
}
