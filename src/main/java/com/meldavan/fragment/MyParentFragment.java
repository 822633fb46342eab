/*
 * Shared setup for the app's fragments: the host activity is kept from attach time, and each
 * subclass supplies only a layout id and the code that wires up the inflated view.
 */
package com.meldavan.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: inflates getLayoutId() and hands the view to init(View). context
 * is the activity the fragment is attached to.
 */
public abstract class MyParentFragment extends Fragment {

	protected Activity context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		View v = inflater.inflate(getLayoutId(), container, false);
		init(v);
		return v;
	}

	protected abstract int getLayoutId();

	protected abstract void init(View v);
}
