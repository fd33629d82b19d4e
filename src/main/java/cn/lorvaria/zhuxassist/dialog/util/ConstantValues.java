/*
 * Holds four fixed int indexes, 0 to 3, one for each fragment slot.
 */
package cn.lorvaria.zhuxassist.dialog.util;

public class ConstantValues {

	public static final int HOME_FRAGMENT_INDEX = 0;

	public static final int CATEGORY_FRAGMENT_INDEX = 1;

	public static final int COLLECT_FRAGMENT_INDEX = 2;

	public static final int SETTING_FRAGMENT_INDEX = 3;
}
