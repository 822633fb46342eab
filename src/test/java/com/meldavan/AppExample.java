/*
 * Drives the main and detail screens in one test. It waits for the category and film lists, clicks
 * film 0, takes the Intent that click started, binds FilmService by hand, then builds
 * FilmDetailActivity from that Intent and prints its chapters.
 */
package com.meldavan;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meldavan.activity.FilmDetailActivity;
import com.meldavan.activity.MainActivity;
import com.meldavan.data.Chapter;
import com.meldavan.service.FilmService;
import com.qqstudio.animeenglish.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start in its host: `mvn test -Dtest=AppExample`. Launches MainActivity against the
 * stub server, prints what it lists, taps the first film and prints what FilmDetailActivity shows.
 */
public class AppExample extends AppTestCase {

	private static void print(String title, ListAdapter adapter) {
		System.out.println(title + ":");
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// A Chapter prints its name and video link; any other item prints through toString,
			// which for a Film is its name.
			System.out.println("  " + (item instanceof Chapter ? ((Chapter) item).getName() + "  " + ((Chapter) item).getVideoUrl() : item));
		}
	}

	@Test
	public void run() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AbsListView categories = (AbsListView) main.getFragmentManager().findFragmentById(R.id.fragmentCategories).getView();
		AbsListView films = (AbsListView) main.getFragmentManager().findFragmentById(R.id.fragmentFilms).getView();
		// The lists fill only after setup returns, so both counts are awaited before printing.
		waitFor(() -> categories.getCount() > 0 && films.getCount() > 0);
		print("Categories", categories.getAdapter());
		print("Films", films.getAdapter());

		films.performItemClick(null, 0, 0);
		// Robolectric records the started activity instead of launching it, so the detail screen
		// is built from this Intent below.
		Intent intent = shadowOf(main).getNextStartedActivity();
		FilmService service = Robolectric.buildService(FilmService.class).create().get();
		// Robolectric does not start services on bindService, so the service is created directly
		// and its binder registered for FilmService's component; this lets the detail screen's
		// bind succeed.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FilmService.class), service.onBind(intent));
		FilmDetailActivity detail = Robolectric.buildActivity(FilmDetailActivity.class, intent).setup().get();
		AbsListView chapters = detail.findViewById(R.id.flChapters).findViewById(R.id.lvList);
		waitFor(() -> chapters.getCount() > 0);
		// getSerializableExtra returns the Film under pickedFilm, and printing it shows the film's
		// name.
		System.out.println("Film: " + intent.getSerializableExtra("pickedFilm"));
		System.out.println("Summary: " + ((TextView) detail.findViewById(R.id.tvSummary)).getText());
		print("Chapters", chapters.getAdapter());
	}
}
