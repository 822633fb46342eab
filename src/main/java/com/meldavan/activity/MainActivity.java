/*
 * Lists categories and films from the local database and narrows both as the search box changes.
 * onCreate starts the film update and shows every stored film at once. A broadcast then either
 * reloads all films when the update has finished or shows the films of the category that was
 * chosen.
 */
package com.meldavan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.meldavan.data.Category;
import com.meldavan.data.CategoryAndFilm;
import com.meldavan.data.CategoryAndFilmDao;
import com.meldavan.data.DaoSession;
import com.meldavan.data.Film;
import com.meldavan.data.FilmDao;
import com.meldavan.fragment.CategoryListFragment;
import com.meldavan.fragment.FilmsListFragment;
import com.meldavan.service.UpdateFilmThread;
import com.meldavan.util.MyDatabaseHelper;
import com.qqstudio.animeenglish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: the categories above the films, and one search box for both. It lists the
 * films of the database, again when an update has finished, and a category's films when one is
 * chosen.
 */
public class MainActivity extends Activity {

	private CategoryListFragment categoryListFragment;
	private FilmsListFragment filmsListFragment;
	private DaoSession mDaoSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragments come from the layout, so their views exist once it is set.
		setContentView(R.layout.activity_main);
		categoryListFragment = (CategoryListFragment) getFragmentManager().findFragmentById(R.id.fragmentCategories);
		filmsListFragment = (FilmsListFragment) getFragmentManager().findFragmentById(R.id.fragmentFilms);
		mDaoSession = MyDatabaseHelper.getInstance(this).getmSession();

		((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change passes the same text to both fragments, so categories and films are
				// filtered together.
				categoryListFragment.searchCategoryList(s.toString());
				filmsListFragment.searchFilmList(s.toString());
			}
		});

		IntentFilter filter = new IntentFilter("action.update.films.finished");
		filter.addAction("action.choose.category");
		registerReceiver(broadcastReceiver, filter);

		// The update runs on its own; showAllFilms below shows what the database holds now, and
		// the finished broadcast reloads the list later.
		UpdateFilmThread.runUpdateFilmThread(this);
		showAllFilms();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private void showAllFilms() {
		filmsListFragment.setFilmsList(mDaoSession.getFilmDao().loadAll());
	}

	/** The films linked to the category by its server id. */
	private void showCategoryFilms(Category category) {
		List<Film> films = new ArrayList<>();
		// The link's CategoryId holds the category's server id, not its local _id.
		List<CategoryAndFilm> links = mDaoSession.getCategoryAndFilmDao().queryBuilder()
				.where(CategoryAndFilmDao.Properties.CategoryId.eq(category.getServerId())).list();
		// There is one film query per link, so a film linked twice appears twice and a link
		// without a stored film adds nothing; for links to films 5 and 9, the list gets both, in
		// link order.
		for (CategoryAndFilm link : links) {
			films.addAll(mDaoSession.getFilmDao().queryBuilder()
					.where(FilmDao.Properties.ServerId.eq(link.getFilmId())).list());
		}
		filmsListFragment.setFilmsList(films);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action.choose.category".equals(intent.getAction())) {
				showCategoryFilms((Category) intent.getSerializableExtra("categoryIntentMain"));
			} else {
				// The only other registered action is the update finishing, which reloads every
				// film.
				showAllFilms();
			}
		}
	};
}
