/*
 * Loads the category list from the remote API: ServiceHelper.getInfo fetches the JSON text, and
 * Gson turns its top-level array into Category objects.
 */
package com.meldavan.data.sao;

import android.content.Context;
import android.text.TextUtils;

import com.meldavan.data.Category;
import com.meldavan.data.helper.ServiceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategorySAO {
	public static final String TAG = "CategorySAO";

	/** get all categories; empty on failure */
	public static List<Category> getAllCategories(Context context) {
		List<Category> list = new ArrayList<>();
		try {
			String respond = ServiceHelper.getInfo("http://api.animeservice.example/anime_dub/v4/category.json", null, context);

			// A null or empty body leaves the list empty without calling Gson.
			if (!TextUtils.isEmpty(respond)) {
				Gson gson = new Gson();
				Category[] array = gson.fromJson(respond, Category[].class);
				if (array != null) {
					list.addAll(Arrays.asList(array));
				}
			}
		} catch (IOException e) {
			// Network errors and malformed JSON are only printed, and the empty list is returned.
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return list;
	}
}
