/*
 * Shows categories in a grid or list and loads them from CategorySAO on a background thread, with
 * a progress dialog meanwhile. A load starts from both init and onResume. Tapping a category opens
 * no screen here; the chosen Category is broadcast with action "action.choose.category" for a
 * receiver elsewhere. The adapter is created once per fragment instance and reused when the view
 * is rebuilt, and each load replaces its contents on the UI thread.
 */
package com.meldavan.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.meldavan.activity.MainActivity;
import com.meldavan.adapter.CategoryListAdapter;
import com.meldavan.data.Category;
import com.meldavan.data.sao.CategorySAO;
import com.meldavan.util.Utility;
import com.qqstudio.animeenglish.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends MyParentFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private AbsListView lvCategories;
	private CategoryListAdapter mCategoryListAdapter;

	public CategoryListFragment() {}

	@Override
	protected void init(View v) {
		// The layout decides whether lvList is a GridView or a ListView, so the adapter is set
		// through the matching subtype; any other AbsListView would get no adapter.
		lvCategories = (AbsListView) v.findViewById(R.id.lvList);
		if (mCategoryListAdapter == null) {
			mCategoryListAdapter = new CategoryListAdapter(context, new ArrayList<Category>());
		}
		if (lvCategories instanceof GridView) {
			((GridView) lvCategories).setAdapter(mCategoryListAdapter);
		} else if (lvCategories instanceof ListView) {
			((ListView) lvCategories).setAdapter(mCategoryListAdapter);
		}
		lvCategories.setOnItemClickListener(this);

		loadAllCategory();
	}

	public static CategoryListFragment newInstance() {
		CategoryListFragment fragment = new CategoryListFragment();
		return fragment;
	}

	// ============================= Override super ============================
	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts another background load and shows another progress dialog.
		loadAllCategory();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// End super

	// ============================= Public methods ============================
	public boolean isCategoryListEmpty() {
		// Also true before any load has finished, because the adapter starts with an empty list.
		return mCategoryListAdapter == null || mCategoryListAdapter.getCount() <= 0;
	}

	public void setCategoryList(List<Category> list) {
	}

	public void searchCategoryList(String name) {
		mCategoryListAdapter.getFilter().filter(name);
	}

	// End public methods

	// =========================== Override abstract ===========================
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_category_list;
	}

	// End override abstract

	// ============================= Private methods ===========================

	private void startCategoryActivity(Category category) {
		Intent i = new Intent(context, MainActivity.class);
		Utility.startActivitySlidingRightToLeft(context, i, false);
	}

	// End private methods

	// ===================== Override Listener and Callback =====================
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The Category travels in extra "categoryIntentMain", which compiles only because Category
		// is Serializable or Parcelable.
		Category category = mCategoryListAdapter.getItem(position);
		Intent callCategoryOnClick = new Intent();
		callCategoryOnClick.setAction("action.choose.category");
		callCategoryOnClick.putExtra("categoryIntentMain",category);
		context.sendBroadcast(callCategoryOnClick);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	// End Override

	// ====================== Private, protected, public methods ====================
	private void loadAllCategory(){
		// The worker posts the dialog's show to the UI thread, fetches on its own thread, then
		// posts the dismiss and the adapter update. Both posts go into the same UI queue in order,
		// so the show always runs before the dismiss. progressDialog is a field of this Runnable
		// so both posted blocks see the same dialog.
		new Thread(new Runnable() {
			ProgressDialog progressDialog;
			@Override
			public void run() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog = ProgressDialog.show(context,"Category", "Loading Categories...");
					}
				});

				final List<Category> result = CategorySAO.getAllCategories(context);

				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is dismissed only if it exists and is still showing.
						if (progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						mCategoryListAdapter.changeCategoryList(result);
					}
				});
			}
		}).start();
	}


	// ============================= End private methods =============================

}
