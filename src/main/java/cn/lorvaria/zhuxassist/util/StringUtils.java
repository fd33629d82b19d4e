/*
 * Reads one string from this application's manifest meta-data. It gives null when there is no
 * meta-data or the package lookup fails.
 */
package cn.lorvaria.zhuxassist.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class StringUtils {

	/**
	 * The application's manifest meta-data value under name, or null when there is none.
	 */
	public static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString also gives null when the entry is absent or holds something other
			// than a string.
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
