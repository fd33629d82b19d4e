/*
 * Plain FragmentActivity base, so subclasses can use the support fragment manager.
 */
package cn.lorvaria.zhuxassist;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
