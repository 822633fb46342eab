/*
 * Starts MainActivity against the stub host and checks its two list fragments, categories and
 * films, after the background update. It also checks the update's date handling, choosing a
 * category, search and tapping a film. Each list is reached through the fragment manager, since
 * each fragment's view is its list, and items are compared by their toString. startAndLoad waits
 * until both lists have items, because UpdateFilmThread fills them from another thread.
 */
package com.meldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.meldavan.AppTestCase;
import com.meldavan.data.Film;
import com.meldavan.service.UpdateFilmThread;
import com.meldavan.util.MyDatabaseHelper;
import com.meldavan.util.MyPreferenceManager;
import com.qqstudio.animeenglish.R;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

	/**
	 * Relies on each item's toString giving the name that is shown.
	 */
	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(adapter.getItem(i).toString());
		}
		return names;
	}

	/** A fragment of the layout: its view is its list, under the fragment's id. */
	private static AbsListView listView(MainActivity activity, int fragmentId) {
		// The fragment id comes from the activity layout. The cast holds only while the fragment's
		// root view is the list itself.
		return (AbsListView) activity.getFragmentManager().findFragmentById(fragmentId).getView();
	}

	private static ListAdapter list(MainActivity activity, int fragmentId) {
		return listView(activity, fragmentId).getAdapter();
	}

	private MainActivity startAndLoad() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> list(activity, R.id.fragmentFilms).getCount() > 0 && list(activity, R.id.fragmentCategories).getCount() > 0);
		return activity;
	}

	@Test
	public void startListsCategoriesAndUpdatedFilms() throws Exception {
		MainActivity activity = startAndLoad();
		assertEquals("[Action, Comedy]", names(list(activity, R.id.fragmentCategories)).toString());
		assertEquals("[Blade of the Dawn, Laugh Track Academy, Iron Harbor]", names(list(activity, R.id.fragmentFilms)).toString());
		// A finished update that brought films stores its date, which isRecentUpdate reads.
		assertTrue(UpdateFilmThread.isRecentUpdate(app));
	}

	@Test
	public void serverDownLeavesAnEmptyGrid() throws Exception {
		// Nothing listens on port 1, so every request fails and the update ends with no data.
		useProxy(1);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> !UpdateFilmThread.isUpdating);
		assertEquals(0, list(activity, R.id.fragmentCategories).getCount());
		assertEquals(0, list(activity, R.id.fragmentFilms).getCount());
	}

	@Test
	public void anUpdateThatBringsNothingKeepsTheDate() throws Exception {
		MyPreferenceManager preferences = new MyPreferenceManager(app);
		// With a stored date the update asks only for later films. The test expects the stored
		// date to come back unchanged.
		Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
		preferences.setLastUpdate(yesterday);
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> !UpdateFilmThread.isUpdating);
		assertEquals(yesterday, preferences.getDateLastUpdate());
	}

	@Test
	public void choosingACategoryListsItsFilms() throws Exception {
		MainActivity activity = startAndLoad();
		// Category 0 is Action, which has two films, as the next line awaits.
		listView(activity, R.id.fragmentCategories).performItemClick(null, 0, 0);
		waitFor(() -> list(activity, R.id.fragmentFilms).getCount() == 2);
		assertEquals("[Blade of the Dawn, Iron Harbor]", names(list(activity, R.id.fragmentFilms)).toString());
		// Iron Harbor is in both categories.
		listView(activity, R.id.fragmentCategories).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Laugh Track Academy, Iron Harbor]", names(list(activity, R.id.fragmentFilms)).toString());
	}

	@Test
	public void aMergeThatFailsKeepsNothingAndIsTriedAgain() throws Exception {
		// The second film's category link has no film id.
		HttpServer server = serve("[{\"film\":{\"serverId\":101,\"name\":\"Blade of the Dawn\"},\"listCatAndFilms\":[{\"filmId\":101,\"categoryId\":1}]},"
				+ "{\"film\":{\"serverId\":102,\"name\":\"Laugh Track Academy\"},\"listCatAndFilms\":[{\"categoryId\":2}]}]");
		try {
			// The merge is expected to fail on the second film and keep nothing, not even the
			// first film. The update date is not stored either, so isRecentUpdate stays false and
			// a later start updates again.
			UpdateFilmThread.runUpdateFilmThread(app);
			waitFor(() -> !UpdateFilmThread.isUpdating);
		} finally {
			// Stopped in finally so a failed wait does not leave the one-off host running; the
			// next setUpHost resets the proxy.
			server.stop(0);
		}
		assertEquals(0, MyDatabaseHelper.getInstance(app).getmSession().getFilmDao().count());
		assertTrue(!UpdateFilmThread.isRecentUpdate(app));
	}

	@Test
	public void searchFiltersFilmsAndCategories() throws Exception {
		MainActivity activity = startAndLoad();
		((EditText) activity.findViewById(R.id.etSearch)).setText("iron");
		// The search matches Iron Harbor regardless of case, and no category name contains "iron",
		// so the category list empties.
		waitFor(() -> list(activity, R.id.fragmentFilms).getCount() == 1);
		assertEquals("[Iron Harbor]", names(list(activity, R.id.fragmentFilms)).toString());
		assertEquals(0, list(activity, R.id.fragmentCategories).getCount());
	}

	@Test
	public void tappingAFilmOpensItsDetails() throws Exception {
		MainActivity activity = startAndLoad();
		// Position 2 is Iron Harbor, server id 103, which is sent in the pickedFilm extra.
		listView(activity, R.id.fragmentFilms).performItemClick(null, 2, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FilmDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Long.valueOf(103), ((Film) intent.getSerializableExtra("pickedFilm")).getServerId());
	}
}
