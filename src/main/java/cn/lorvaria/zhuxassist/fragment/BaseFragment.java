/*
 * Builds a fragment's view through four subclass hooks in a fixed order: loadLayout supplies the
 * root, which is stored in the public field v, and then intview, setView and intListen run before
 * v is returned.
 */
package cn.lorvaria.zhuxassist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	public View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // v is assigned before the other hooks run, so they can read it.
        v = loadLayout();
		intview();
		setView();
		intListen();
		return v;
	}

	public abstract View loadLayout();

	public abstract void intview();

	public abstract void setView();

	public abstract void intListen();

}
