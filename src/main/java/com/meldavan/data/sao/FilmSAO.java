/*
 * Fetches film data from a remote JSON service and turns it into Film and Chapter objects with
 * Gson. Each method calls ServiceHelper.getInfo with a fixed URL, then parses the body.
 * IOException and JsonSyntaxException are printed and swallowed. Both are thrown before any result
 * is built, so a failure gives the caller an empty list, or leaves the film and chapter list
 * untouched. getAllFilms and getUpdateFilms share one parsing loop and differ only in their URL.
 */
package com.meldavan.data.sao;

import android.content.Context;
import android.text.TextUtils;

import com.meldavan.data.Chapter;
import com.meldavan.data.Film;
import com.meldavan.data.helper.ServiceHelper;
import com.meldavan.util.MyPreferenceManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilmSAO {
	public static final String TAG = "FilmSAO";

	/**
	 * Entries that lack either a film or its category list are skipped, and each kept film gets
	 * its categories attached before it is added. For example, three entries where one has a null
	 * listCatAndFilms give a list of two films.
	 */
	public static List<Film> getAllFilms(Context context) {
		List<Film> list = new ArrayList<>();
		try {
			String respond = ServiceHelper.getInfo("http://api.animeservice.example/anime_dub/v4/film.json", null, context);

			if (!TextUtils.isEmpty(respond)) {
				Gson gson = new Gson();
				GsonObjectHelper.GsonGetAllFilmsObject[] array = gson.fromJson(respond,
						GsonObjectHelper.GsonGetAllFilmsObject[].class);
				// A body that is the JSON literal null parses to a null array, which this check
				// turns into an empty result.
				if (array != null && array.length > 0) {
					List<GsonObjectHelper.GsonGetAllFilmsObject> listAllFilmsObjects = Arrays.asList(array);

					for (GsonObjectHelper.GsonGetAllFilmsObject gsonGetAllFilmsObject : listAllFilmsObjects) {
						if (gsonGetAllFilmsObject.film != null
								&& gsonGetAllFilmsObject.listCatAndFilms != null) {
							// add categories to film
							gsonGetAllFilmsObject.film.setCategoryAndFilms(gsonGetAllFilmsObject.listCatAndFilms);

							// add film to list
							list.add(gsonGetAllFilmsObject.film);
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return list;
	}

	/** Fills in the film's details and appends its chapters to the given list. */
	public static void getFilmDetails(Context context, Film film, List<Chapter> chapters) {
		try {
			// The film's server id is appended as the id query parameter. Only chapter count,
			// image URL, status and summary are copied onto film; its other fields keep their
			// values. Chapters are appended rather than replacing the list, so two calls with the
			// same list duplicate them.
			String respond = ServiceHelper.getInfo(
					"http://api.animeservice.example/anime_dub/v4/episode.php?id=" + film.getServerId(), null, context);

			if (!TextUtils.isEmpty(respond)) {
				Gson gson = new Gson();
				GsonObjectHelper.GsonGetFilmDetailObject getFilmDetailObject = gson.fromJson(respond,
						GsonObjectHelper.GsonGetFilmDetailObject.class);
				// If the response has no chapters, nothing is copied, even when film details are
				// present.
				if (getFilmDetailObject != null && getFilmDetailObject.film != null
						&& getFilmDetailObject.chapters != null) {
					Film detailFilm = getFilmDetailObject.film;
					film.setChapterCount(detailFilm.getChapterCount());
					film.setImageUrl(detailFilm.getImageUrl());
					film.setStatus(detailFilm.getStatus());
					film.setSummary(detailFilm.getSummary());
					for(Chapter chapter : getFilmDetailObject.chapters){
						chapters.add(chapter);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	public static List<Film> getUpdateFilms(Context context) {
		List<Film> list = new ArrayList<>();
		try {
			// A new MyPreferenceManager is made per call, and its formatted last-update value
			// becomes the date parameter. This method does not change that stored value.
			MyPreferenceManager myPreferenceManager = new MyPreferenceManager(context);
			String respond = ServiceHelper
					.getInfo("http://api.animeservice.example/anime_dub/v4/update.php?date="+myPreferenceManager.getFormattedLastUpdate(), null, context);

			if (!TextUtils.isEmpty(respond)) {
				Gson gson = new Gson();
				GsonObjectHelper.GsonGetAllFilmsObject[] array = gson.fromJson(respond,
						GsonObjectHelper.GsonGetAllFilmsObject[].class);
				if (array != null && array.length > 0) {
					List<GsonObjectHelper.GsonGetAllFilmsObject> listAllFilmsObjects = Arrays.asList(array);

					for (GsonObjectHelper.GsonGetAllFilmsObject gsonGetAllFilmsObject : listAllFilmsObjects) {
						if (gsonGetAllFilmsObject.film != null
								&& gsonGetAllFilmsObject.listCatAndFilms != null) {
							// add categories to film
							gsonGetAllFilmsObject.film.setCategoryAndFilms(gsonGetAllFilmsObject.listCatAndFilms);

							// add film to list
							list.add(gsonGetAllFilmsObject.film);
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return list;
	}
}
