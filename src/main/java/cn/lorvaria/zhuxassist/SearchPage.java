/*
 * Shows a keyword box over a results fragment. onCreate gets the fragment from createFragment and
 * adds it to search_content, and the search button hands the box's text to search. A subclass must
 * override both methods together, because search casts the stored fragment to the type that
 * createFragment made.
 */
package cn.lorvaria.zhuxassist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import cn.lorvaria.zhuxassist.fragment.TuJianFragment;

/**
 * Searches one category (extras typeid and type) with TuJianFragment.
 */
public class SearchPage extends BaseActivity {

	private EditText et_keyword;
	/**
	 * Set once in onCreate; search depends on it holding the fragment that createFragment
	 * returned.
	 */
	protected Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		fragment = createFragment();
		// commit is carried out later, not at once, so the fragment is attached only after
		// onCreate; searches come from later clicks.
		getSupportFragmentManager().beginTransaction().add(R.id.search_content, fragment).commit();
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyword is passed exactly as typed, untrimmed and possibly empty.
				search(et_keyword.getText().toString());
			}
		});
	}

	protected Fragment createFragment() {
		Bundle extras = getIntent().getExtras();
		Bundle args = new Bundle();
		// getInt gives 0 when typeid is missing. The type extra is passed on under the key
		// typename.
		args.putInt("typeid", extras.getInt("typeid"));
		args.putString("typename", extras.getString("type"));
		Fragment tujian = new TuJianFragment();
		tujian.setArguments(args);
		return tujian;
	}

	protected void search(String keyword) {
		((TuJianFragment) fragment).initData(keyword);
	}
}
