/*
 * Base for fragments that answer the back key; on each start it registers itself with the host
 * activity, which must implement BackHandledInterface or the cast throws.
 */
package com.fenvevia.auto.energy.fragment;

import android.app.Fragment;

import com.fenvevia.auto.energy.Interface.BackHandledInterface;

/**
 * 可拦截返回键的Fragment，显示时将自己交给所在的Activity
 */
public abstract class BackHandledFragment extends Fragment {

	/** 返回键是否已被处理，true时Activity不再继续处理 */
	public abstract boolean onBackPressed();

	@Override
	public void onStart() {
		super.onStart();
		((BackHandledInterface) getActivity()).setSelectedFragment(this);
	}
}
