/*
 * Acts as a pass-through screen: as soon as it is created it starts StartPage with a custom
 * animation and finishes itself. The isgoing flag makes the jump run at most once per instance.
 */
package cn.lorvaria.zhuxassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mobstat.StatService;

public class TransitionActivity extends Activity {

	/**
	 * Starts true and is cleared on the first jump and in onDestroy.
	 */
	private boolean isgoing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transition);
		jump();
	}

	private void jump() {
		if (isgoing) {
			isgoing = false;
			Intent intent = new Intent(TransitionActivity.this,
					StartPage.class);
			// CLEAR_TOP removes any activities above an existing StartPage rather than stacking
			// another one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.show, R.anim.exit);
			// Finishing means Back from StartPage does not return to this screen.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isgoing = false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 百度数据脚本统计
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 百度数据脚本统计
		StatService.onResume(this);
	}

}
