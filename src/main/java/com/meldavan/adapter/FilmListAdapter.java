/*
 * ArrayAdapter on simple_list_item_1; changeFilmList clears the items and adds the new ones,
 * replacing the list that the rows and the filter use.
 */
package com.meldavan.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.meldavan.data.Film;

import java.util.List;

/** One row a film, showing its name; the filter matches names. */
public class FilmListAdapter extends ArrayAdapter<Film> {

	public FilmListAdapter(Activity context, List<Film> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
	}

	public void changeFilmList(List<Film> films) {
		clear();
		addAll(films);
	}
}
