/*
 * Tracks live activities in a stack so that code can look one up by class or close them all.
 * Pushes and removals are expected from the base activity's lifecycle callbacks. KillActivity
 * finishes every tracked activity and empties the stack.
 */
package com.privomex.framework.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 记录已打开的Activity：BaseActivity在onCreate时入栈，在onDestroy时出栈
 */
public class ActivityStackUtil {
	private static ActivityStackUtil instance;
	/**
	 * Bottom is the oldest activity and top the newest. The stack holds strong references until
	 * each activity is removed.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityStackUtil() {
	}

	public static ActivityStackUtil getInstance() {
		if (instance == null) {
			instance = new ActivityStackUtil();
		}
		return instance;
	}

	/**
	 * 入栈
	 */
	public void pushActivity(Activity activity) {
		// Pushing the same activity twice stores it twice.
		activityStack.push(activity);
	}

	/**
	 * 出栈
	 */
	public void popActivity(Activity activity) {
		// Removes the first matching entry wherever it sits, not only the top. An activity that is
		// not in the stack is ignored.
		activityStack.remove(activity);
	}

	/**
	 * 按类名查找栈中的Activity，从栈顶（最近打开的）找起，没有则返回null
	 */
	public Activity getActivityByClassName(String className) {
		// If two instances of one class are tracked, the later-pushed one is returned.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().getName().equals(className)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 关闭栈中所有的Activity（退出程序）
	 */
	public void KillActivity() {
		// finish() leads to onDestroy, which pops from the stack, so a copy is walked.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Activities already finishing are skipped, so finish() is not called twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Any later popActivity from onDestroy finds nothing to remove and does nothing.
		activityStack.clear();
	}
}
