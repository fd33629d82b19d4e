/*
 * Lazily creates one shared manager that holds a stack of activities. finishActivity drops an
 * activity from the stack and finishes it unless it is already finishing.
 */
package cn.lorvaria.zhuxassist.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities on one stack.
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * synchronized, so two threads cannot each create a manager on first use.
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
