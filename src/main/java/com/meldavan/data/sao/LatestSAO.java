/*
 * Downloads the latest-films JSON array and returns it as a list of Latest objects; network and
 * parse errors are printed and leave an empty list.
 */
package com.meldavan.data.sao;

import android.content.Context;
import android.text.TextUtils;

import com.meldavan.data.Latest;
import com.meldavan.data.helper.ServiceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LatestSAO {
	public static final String TAG = "LatestSAO";

	/** get latest films */
	public static List<Latest> getAllLatest(Context context) {
		List<Latest> list = new ArrayList<>();
		try {
			String respond = ServiceHelper.getInfo("http://api.animeservice.example/anime_dub/v4/latest.json", null, context);

			if (!TextUtils.isEmpty(respond)) {
				Gson gson = new Gson();
				Latest[] array = gson.fromJson(respond, Latest[].class);
				// Arrays.asList returns a fixed-size view of the array, so unlike the empty
				// ArrayList on the failure path, callers cannot add to or remove from this list.
				list = Arrays.asList(array);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return list;
	}
}
