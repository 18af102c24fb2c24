/*
 * Keeps a list of fragment tags and controls which fragment is visible in the getParentId()
 * container. add and addback either add a new fragment under a tag or show the one already holding
 * that tag, hide the one in oldFragment, and move the tag to the end of the list. back pops the
 * last tag and shows the one below it again through addback. The list and oldFragment are shared
 * by all these methods and must stay in step with the fragment manager.
 */
package com.privomex.framework.impl;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.privomex.autolayout.AutoLayoutActivity;
import com.privomex.framework.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityImpl extends AutoLayoutActivity {
	/**
	 * Tags in the order they were last shown, with the visible fragment's tag last; add and
	 * addback keep each tag in the list at most once.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Fragment made visible by the latest add, addback or setOldFragment call; it is the one
	 * hidden on the next switch.
	 */
	private BaseFragmentImpl oldFragment;

	/**
	 * 根据tag获取Fragment
	 * 
	 * @return
	 */
	public Fragment getFragmentByTag(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);

	}

	/**
	 * 
	 * 添加BaseFragmentImpl
	 * @param tag
	 * @param bundle
	 * @param TAG_CONTENT
	 */
	public void add(Class<?> tag, Bundle bundle,String TAG_CONTENT){
		// The class must extend BaseFragmentImpl or this cast throws; if createInstance returns
		// null, nothing is added.
		BaseFragmentImpl fragment = (BaseFragmentImpl) ObjectUtils.createInstance(tag);
		if (fragment != null) {
			add(fragment,TAG_CONTENT,bundle);
		}
	}

	/**
	 * 
	 * 添加BaseFragmentImpl
	 * @param tag
	 * @param bundle
	 * @param TAG_CONTENT
	 */
	public void backAdd(Class<?> tag, Bundle bundle,String TAG_CONTENT){
		BaseFragmentImpl fragment = (BaseFragmentImpl) ObjectUtils.createInstance(tag);
		if (fragment != null) {
			addback(fragment,TAG_CONTENT,bundle);
		}
	}
	
	
	/**
	 * 上一个Fragment的Tag
	 * @return
	 */
	public String getPrevious(){
		return list.size()>1? list.get(list.size()-2):"";
	}
	
	/**
	 * 
	 * 获取上一个显示的Fragment
	 * @return
	 */
	public BaseFragmentImpl getFramentPrevious(){
		BaseFragmentImpl oldFragment=(BaseFragmentImpl) getFragmentByTag(getPrevious());
		return oldFragment;
	}
	/**
	 * 添加BaseFragmentImpl
	 * 
	 * @param tag
	 */
	public void add(Class<?> tag) {
		add(tag, null,tag.getName());
	}

	/**
	 * 添加BaseFragmentImpl 带参数
	 * 
	 * @param tag
	 * @param bundle
	 */
	public void add(Class<?> tag, Bundle bundle) {
		add(tag, bundle,tag.getName());
	}

	/**
	 * 添加BaseFragmentImpl 带参数
	 * 
	 * @param fragment
	 * @param TAG_CONTENT
	 * @param bundle
	 */
	public void add(BaseFragmentImpl fragment, String TAG_CONTENT, Bundle bundle) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		// Every fragment in the tag list is hidden first, so only the one shown or added below
		// stays visible.
		hideall(transaction);
		// When a fragment already holds this tag it is reused and the passed-in fragment is not
		// added, though it still received the bundle above.
		if (getFragmentByTag(TAG_CONTENT) != null) {
			if (oldFragment != null) {
				transaction.hide(oldFragment);
				Log.e("oldFragment-hide", oldFragment.getClass().getName());
			}
			transaction.show(getFragmentByTag(TAG_CONTENT));
			oldFragment = (BaseFragmentImpl) getFragmentByTag(TAG_CONTENT);
			transaction.commitAllowingStateLoss();
			if (bundle != null) {
				putArguments(oldFragment, bundle);
			}
			// Moving the tag to the end keeps the list ordered by last display: for [A, B, C],
			// showing A again gives [B, C, A].
			if (list.contains(TAG_CONTENT)) {
				list.remove(TAG_CONTENT);
			}
			list.add(TAG_CONTENT);
			oldFragment.onShow();
		} else {
			// With no fragment under this tag, the new one goes into the container and onShow is
			// not called here.
			transaction.add(getParentId(), fragment, TAG_CONTENT);
			if (oldFragment != null) {
				transaction.hide(oldFragment);
			}
			if (!list.contains(TAG_CONTENT)) {
				list.add(TAG_CONTENT);
			}
			oldFragment = fragment;
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 
	 * @param fragment
	 * @param TAG_CONTENT
	 * @param bundle
	 */
	public void addback(BaseFragmentImpl fragment, String TAG_CONTENT, Bundle bundle) {
		// Works like add but hides only oldFragment instead of every listed fragment, and sets
		// arguments through putArguments, which handles a fragment whose state is already saved.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (bundle != null) {
			putArguments(fragment, bundle);
		}
		Log.i("info", TAG_CONTENT);
		if (getFragmentByTag(TAG_CONTENT) != null) {
			if (oldFragment != null) {
				transaction.hide(oldFragment);
			}
			transaction.show(getFragmentByTag(TAG_CONTENT));
			oldFragment = (BaseFragmentImpl) getFragmentByTag(TAG_CONTENT);
			transaction.commitAllowingStateLoss();
			if (bundle != null) {
				putArguments(oldFragment, bundle);
			}
			if (list.contains(TAG_CONTENT)) {
				list.remove(TAG_CONTENT);
			}
			list.add(TAG_CONTENT);
			oldFragment.onShow();
		} else {
			transaction.add(getParentId(), fragment, TAG_CONTENT);
			if (oldFragment != null) {
				transaction.hide(oldFragment);
			}
			if (!list.contains(TAG_CONTENT)) {
				list.add(TAG_CONTENT);
			}
			oldFragment = fragment;
			transaction.commitAllowingStateLoss();
		}
	}
	/**
	 * 回退
	 */
	public void back() {
		// For [A, B, C], old is B and C is removed, leaving [A, B]; addback then hides C, shows B
		// and keeps B last. If B's fragment is gone, C's tag is still removed and no transaction
		// runs.
		if (list.size() > 1) {
			String old = list.get(list.size() - 2);
			BaseFragmentImpl oldFragment = (BaseFragmentImpl) getFragmentByTag(old);
			list.remove(list.size() - 1);
			if (oldFragment != null) {
				addback(oldFragment, old, null);
			}
		}
	}

	/**
	 * 回退
	 */
	public void back(Bundle bundle) {
		if (list.size() > 1) {
			String old = list.get(list.size() - 2);
			BaseFragmentImpl oldFragment = (BaseFragmentImpl) getFragmentByTag(old);
			list.remove(list.size() - 1);
			if (oldFragment != null) {
				addback(oldFragment, old, bundle);
			}
		}
	}

	/**
	 * 获取旧的Fragment
	 * 
	 * @return
	 */
	public BaseFragmentImpl getOldFragment() {
		return oldFragment;
	}

	/**
	 * 设置当前显示的Fragment
	 * 
	 * @param oldFragment
	 */
	public void setOldFragment(BaseFragmentImpl oldFragment) {
		this.oldFragment = oldFragment;
	}

	/**
	 * 
	 * FragmentActivity布局ID
	 * 
	 * @return
	 */
	protected abstract int getActivityLayout();

	/**
	 * 设置父容器ID
	 * 
	 * @return
	 */
	public abstract int getParentId();
	
	/**
	 * 底部View
	 * 
	 * @return
	 */
	public abstract View setBottomView();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void putArguments(BaseFragmentImpl fragment, Bundle bundle) {
		// Once the fragment's state is saved, setArguments throws, so the bundle joins its arguments.
		if (!fragment.isStateSaved()) {
			fragment.setArguments(bundle);
		} else if (fragment.getArguments() != null) {
			// When the state is saved and the fragment has no arguments yet, the bundle is not
			// applied.
			fragment.getArguments().putAll(bundle);
		}
	}

	public void hideall(FragmentTransaction transaction) {
		for (int i = 0; i < list.size(); i++) {
			BaseFragmentImpl oldFragment = (BaseFragmentImpl) getFragmentByTag(list.get(i));
			if (oldFragment != null) {
				transaction.hide(oldFragment);
			}
		}
	}
}
