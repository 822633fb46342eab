/*
 * Declares the classes Gson fills from two reply shapes, a film with its category links and a film
 * with its chapters. The public field names must match the JSON keys.
 */
package com.meldavan.data.sao;

import com.meldavan.data.CategoryAndFilm;
import com.meldavan.data.Chapter;
import com.meldavan.data.Film;

import java.util.List;

/** Shapes of the API replies, read by Gson. */
public class GsonObjectHelper {

	/** One entry of film.json and update.php. */
	public static class GsonGetAllFilmsObject {
		public Film film;
		public List<CategoryAndFilm> listCatAndFilms;
	}

	/** Reply of episode.php. */
	public static class GsonGetFilmDetailObject {
		public Film film;
		public List<Chapter> chapters;
	}
}
