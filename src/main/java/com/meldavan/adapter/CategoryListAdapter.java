/*
 * Wraps an ArrayAdapter on simple_list_item_1, whose rows show each item's toString, and
 * changeCategoryList swaps its whole contents.
 */
package com.meldavan.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.meldavan.data.Category;

import java.util.List;

/** One row a category, showing its name; the filter matches names. */
public class CategoryListAdapter extends ArrayAdapter<Category> {

	public CategoryListAdapter(Activity context, List<Category> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
	}

	public void changeCategoryList(List<Category> categories) {
		clear();
		addAll(categories);
	}
}
