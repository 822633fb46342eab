/*
 * Calls the SAO fetchers directly against the stub host: the full film list, the date-filtered
 * update list, a film's details and chapters, and the empty result for a body that is not JSON.
 */
package com.meldavan.data.sao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldavan.AppTestCase;
import com.meldavan.data.Chapter;
import com.meldavan.data.Film;
import com.meldavan.util.MyPreferenceManager;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FilmSAOTest extends AppTestCase {

	@Test
	public void allFilmsComeWithTheirCategoryLinks() {
		List<Film> films = FilmSAO.getAllFilms(app);
		assertEquals("[Blade of the Dawn, Laugh Track Academy, Iron Harbor]", films.toString());
		assertEquals(Long.valueOf(101), films.get(0).getCategoryAndFilms().get(0).getFilmId());
		assertEquals(Long.valueOf(2), films.get(1).getCategoryAndFilms().get(0).getCategoryId());
	}

	@Test
	public void updateAsksForFilmsChangedAfterTheStoredDate() throws Exception {
		// With no stored date all three films come back; after the stored date, only films updated
		// later are returned.
		assertEquals(3, FilmSAO.getUpdateFilms(app).size());
		new MyPreferenceManager(app).setLastUpdate(new SimpleDateFormat("yyyyMMdd").parse("20261125"));
		assertEquals("[Iron Harbor]", FilmSAO.getUpdateFilms(app).toString());
	}

	@Test
	public void detailsFillTheFilmAndAppendChapters() {
		Film film = new Film(null, 101L, "Blade of the Dawn", null, null, null, null);
		List<Chapter> chapters = new ArrayList<>();
		// The chapter already in the list stays first, and the four fetched chapters are added
		// after it, giving 5.
		chapters.add(new Chapter());
		FilmSAO.getFilmDetails(app, film, chapters);
		assertEquals("A young swordsman guards a mountain pass against raiders.", film.getSummary());
		assertEquals(Integer.valueOf(4), film.getChapterCount());
		assertEquals(5, chapters.size());
		// -1 is the percent of a chapter that is not downloaded.
		assertEquals(-1, chapters.get(1).getPercent());
		assertTrue(chapters.get(3).isVideoUrlValid());
		// Index 4, the film's fourth chapter, has a url the parser marks invalid.
		assertTrue(!chapters.get(4).isVideoUrlValid());
	}

	@Test
	public void aBodyThatIsNotJsonGivesNothing() throws Exception {
		// Each SAO gives an empty list for a body that is not JSON instead of throwing.
		HttpServer server = serve("<html>maintenance</html>");
		try {
			assertTrue(FilmSAO.getAllFilms(app).isEmpty());
			assertTrue(LatestSAO.getAllLatest(app).isEmpty());
			assertTrue(CategorySAO.getAllCategories(app).isEmpty());
		} finally {
			server.stop(0);
		}
	}
}
