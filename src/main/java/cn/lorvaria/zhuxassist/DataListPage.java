/*
 * Builds a page with only a title bar and a back button. Subclasses add no code, so each differs
 * only by the title the system gives its activity.
 */
package cn.lorvaria.zhuxassist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * A plain page with a back button and its name, the manifest's label, as its title. ClickersPage,
 * PhoneassistCollection and LoveActivity are the same page under their own names.
 */
public class DataListPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		((TextView) findViewById(R.id.tv_title)).setText(getTitle());
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() closes this page and returns to whichever activity started it.
				finish();
			}
		});
	}
}
