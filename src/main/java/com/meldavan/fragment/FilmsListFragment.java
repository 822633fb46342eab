/*
 * Shows films in a grid or a list through FilmListAdapter. Films arrive only through setFilmsList,
 * and searchFilmList filters them through the adapter. Tapping a film opens FilmDetailActivity
 * with that film as extra "pickedFilm".
 */
package com.meldavan.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.meldavan.activity.FilmDetailActivity;
import com.meldavan.adapter.FilmListAdapter;
import com.meldavan.data.Film;
import com.meldavan.util.Utility;
import com.qqstudio.animeenglish.R;

import java.util.ArrayList;
import java.util.List;

public class FilmsListFragment extends MyParentFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private AbsListView lvFilms;
	private FilmListAdapter mFilmListAdapter;

	public FilmsListFragment() {
	}

	@Override
	protected void init(View v) {
		// As with other list fragments, the layout may supply a GridView or a ListView, and the
		// adapter is set through whichever subtype it is.
		lvFilms = (AbsListView) v.findViewById(R.id.lvList);
		if (mFilmListAdapter == null) {
			mFilmListAdapter = new FilmListAdapter(context, new ArrayList<Film>());
		}
		if (lvFilms instanceof GridView) {
			((GridView) lvFilms).setAdapter(mFilmListAdapter);
		} else if (lvFilms instanceof ListView) {
			((ListView) lvFilms).setAdapter(mFilmListAdapter);
		}
		lvFilms.setOnItemClickListener(this);

	}

	public static FilmsListFragment newInstance() {
		FilmsListFragment fragment = new FilmsListFragment();
		return fragment;
	}

	// ============================= Public methods ============================
	public boolean isFilmListEmpty() {
		// True before init has created the adapter and while its list is empty.
		return mFilmListAdapter == null || mFilmListAdapter.getCount() <= 0;
	}

	/**
	 * Requires init to have run, because mFilmListAdapter is null until then.
	 */
	public void setFilmsList(List<Film> list) {
		mFilmListAdapter.changeFilmList(list);
	}

	/**
	 * Also requires init to have run; the name is handed unchanged to the adapter's Filter.
	 */
	public void searchFilmList(String name) {
		mFilmListAdapter.getFilter().filter(name);
	}

	// End public methods

	// =========================== Override abstract ===========================
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_films_list;
	}

	// End override abstract

	// ============================= Private methods ===========================

	private void startFilmDetailActivity(Film film) {
		Intent i = new Intent(context, FilmDetailActivity.class);
		// putExtra accepts the Film only because it is Serializable or Parcelable, and
		// FilmDetailActivity reads it back under "pickedFilm".
		i.putExtra("pickedFilm", film);
		Utility.startActivitySlidingRightToLeft(context, i, false);
	}
	// End private methods

	// ===================== Override Listener and Callback =====================
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Film film = mFilmListAdapter.getItem(position);
		startFilmDetailActivity(film);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	// End Override

}
