/*
 * Checks the greenDAO layer on the app's own database: bookmarks joined to their films, the latest
 * list fetched from the host and stored, and Update's Parcel round trip and DAO.
 */
package com.meldavan.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.meldavan.AppTestCase;
import com.meldavan.data.sao.LatestSAO;
import com.meldavan.util.MyDatabaseHelper;

import java.util.List;

import org.junit.Test;

import de.greenrobot.dao.internal.DaoConfig;

public class DataLayerTest extends AppTestCase {

	private DaoSession session() {
		return MyDatabaseHelper.getInstance(app).getmSession();
	}

	@Test
	public void bookmarksComeWithTheirFilms() {
		session().getFilmDao().insert(new Film(null, 101L, "Blade of the Dawn", null, null, "Completed", 4));
		BookmarkDao bookmarkDao = session().getBookmarkDao();
		bookmarkDao.insert(new Bookmark(null, 101L, "101-2", "Episode 2", 5000));
		// Film 999 has no film row, so the join in getAllBookmarksWithFilm leaves this bookmark
		// out and one result remains.
		bookmarkDao.insert(new Bookmark(null, 999L, "999-1", "Episode 1", 100));

		assertEquals("101-2", bookmarkDao.getBookMarkFromFilmId(101).getChapterId());
		assertNull(bookmarkDao.getBookMarkFromFilmId(102));
		List<Bookmark> bookmarks = bookmarkDao.getAllBookmarksWithFilm();
		assertEquals(1, bookmarks.size());
		assertEquals("Blade of the Dawn", bookmarks.get(0).getFilm().getName());
		assertEquals(Integer.valueOf(5000), bookmarks.get(0).getLastPlayedTime());
		assertEquals(Long.valueOf(101), bookmarks.get(0).getFilmId());
	}

	@Test
	public void latestListIsFetchedStoredAndLoaded() {
		List<Latest> latest = LatestSAO.getAllLatest(app);
		session().getLatestDao().insertInTx(latest);
		// Clearing the session's identity scope makes loadAll read rows from the database rather
		// than returning the cached objects.
		session().clear();
		List<Latest> loaded = session().getLatestDao().loadAll();
		assertEquals(2, loaded.size());
		assertEquals("Iron Harbor", loaded.get(0).getName());
		assertEquals(Long.valueOf(103), loaded.get(0).getFilmId());
	}

	@Test
	public void updateSurvivesAParcel() {
		// A fresh one has no id and no status yet.
		for (Update update : new Update[] { new Update(7L, "com.example", "dev-sa", "app-sa", "dev-ap", "app-ap", 1L),
				new Update(null, "com.example", "dev-sa", "app-sa", "dev-ap", "app-ap", null) }) {
			// Each object is written and read back, then compared by toString. The second object
			// checks that a null id and a null status come back as null.
			Parcel parcel = Parcel.obtain();
			update.writeToParcel(parcel, 0);
			// Reading starts from the current position, so it is reset to 0 after writing.
			parcel.setDataPosition(0);
			assertEquals(update.toString(), Update.CREATOR.createFromParcel(parcel).toString());
		}
	}

	@Test
	public void updateDaoWorksOnTheAppDatabase() {
		SQLiteDatabase db = session().getDatabase();
		// UpdateDao is not part of the session, so its table is created on the session's database
		// (true means only if it is missing) and the DAO is built by hand.
		UpdateDao.createTable(db, true);
		UpdateDao updateDao = new UpdateDao(new DaoConfig(db, UpdateDao.class));
		Update update = new Update(null, "com.example", "dev-sa", "app-sa", "dev-ap", "app-ap", 0L);
		long id = updateDao.insert(update);
		update.setStatus(2L);
		update.setAppid_ap("app-ap-2");
		updateDao.update(update);

		// A new DAO has an empty identity scope, so load reads the updated row from the table
		// rather than handing back the same object.
		Update loaded = new UpdateDao(new DaoConfig(db, UpdateDao.class)).load(id);
		assertEquals("app-ap-2", loaded.getAppid_ap());
		assertEquals("dev-ap", loaded.getDevid_ap());
		assertEquals(Long.valueOf(2), loaded.getStatus());
		// update changed the existing row instead of adding a second one.
		assertEquals(1, updateDao.loadAll().size());
	}
}
