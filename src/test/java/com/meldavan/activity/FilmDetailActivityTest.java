/*
 * Drives FilmDetailActivity with a real FilmService instance bound to it, using film 101 (four
 * chapters) and film 102 (two) from the stub host. open builds the service, registers its binder
 * so the activity's bind reaches that same object, starts the activity and waits for the chapters.
 * The tests then tap rows or buttons and read playback state, the MediaPlayer's data source,
 * toasts, started intents and database rows straight from the service or the DAOs. download wraps
 * the dialog and broadcast handshake for one chapter download.
 */
package com.meldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldavan.AppTestCase;
import com.meldavan.data.Bookmark;
import com.meldavan.data.DownloadChapter;
import com.meldavan.data.DownloadChapterDao;
import com.meldavan.data.Film;
import com.meldavan.service.DownloadThread;
import com.meldavan.service.FilmService;
import com.meldavan.util.Constants.DownloadStatus;
import com.meldavan.util.Constants.MediaState;
import com.meldavan.util.MyDatabaseHelper;
import com.meldavan.util.Utility;
import com.qqstudio.animeenglish.R;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class FilmDetailActivityTest extends AppTestCase {
	/**
	 * Replaced on every open, so after a second open the tests read the new service.
	 */
	private FilmService service;

	/** Opens the film as FilmsListFragment does, with FilmService bound, and waits for its chapters. */
	private ActivityController<FilmDetailActivity> open(long serverId, String name, int chapters) throws Exception {
		service = Robolectric.buildService(FilmService.class).create().get();
		// The activity's bind is answered with this service's binder, so the activity and the test
		// share one service object.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FilmService.class), service.onBind(null));
		// Only the server id and name are set. The summary and chapter list arrive when the
		// activity loads the details.
		Film film = new Film(null, serverId, name, null, null, null, null);
		ActivityController<FilmDetailActivity> controller = Robolectric.buildActivity(FilmDetailActivity.class,
				new Intent(app, FilmDetailActivity.class).putExtra("pickedFilm", film)).setup();
		// For a film with no chapters this condition holds at once, which is why
		// unknownFilmShowsNoChapters sleeps and idles on its own.
		waitFor(() -> service.getChaptersList().size() == chapters);
		return controller;
	}

	private ListView chapterList(FilmDetailActivity activity) {
		return (ListView) activity.findViewById(R.id.flChapters).findViewById(R.id.lvList);
	}

	private void tapChapter(FilmDetailActivity activity, int position) {
		// Goes through the list's item click listener as a tap would; no row view is passed.
		chapterList(activity).performItemClick(null, position, 0);
	}

	private void waitForState(MediaState state) throws Exception {
		waitFor(() -> service.getMediaState() == state);
		assertEquals(state, service.getMediaState());
	}

	private DataSource playingSource() {
		// mediaPlayer is private in the service, so it is read by reflection to reach the shadow's
		// data source.
		return shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(service, "mediaPlayer")).getDataSource();
	}

	@Test
	public void showsSummaryAndChapters() throws Exception {
		FilmDetailActivity activity = open(101, "Blade of the Dawn", 4).get();
		TextView summary = activity.findViewById(R.id.tvSummary);
		assertEquals("A young swordsman guards a mountain pass against raiders.", summary.getText().toString());
		assertEquals(4, chapterList(activity).getAdapter().getCount());
	}

	@Test
	public void unknownFilmShowsNoChapters() throws Exception {
		FilmDetailActivity activity = open(999, "Nothing", 0).get();
		// Gives the empty detail request time to come back before the adapter is checked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, chapterList(activity).getAdapter().getCount());
	}

	@Test
	public void tappedChapterPlaysAndIsHighlighted() throws Exception {
		FilmDetailActivity activity = open(101, "Blade of the Dawn", 4).get();
		tapChapter(activity, 0);
		waitForState(MediaState.STARTED);
		// The first chapter ends up playing the media host link.
		assertEquals(DataSource.toDataSource("http://media.animeservice.example/video/101-1.mp4"), playingSource());
		TextView name = chapterList(activity).getAdapter().getView(0, null, chapterList(activity)).findViewById(R.id.tvChapterName);
		assertEquals(activity.getResources().getColor(R.color.blue_light), name.getCurrentTextColor());
	}

	@Test
	public void videoHostLinksAreResolved() throws Exception {
		FilmDetailActivity activity = open(101, "Blade of the Dawn", 4).get();
		// Chapters two and three go through the video host, and each must still end up on a media
		// host link.
		tapChapter(activity, 1);
		waitForState(MediaState.STARTED);
		assertEquals(DataSource.toDataSource("http://media.animeservice.example/video/101-2.mp4"), playingSource());
		tapChapter(activity, 2);
		// The state is still STARTED from chapter two here, so the new data source is awaited
		// first. Waiting only on the state would return before chapter three is set.
		waitFor(() -> DataSource.toDataSource("http://media.animeservice.example/video/101-3.mp4").equals(playingSource()));
		waitForState(MediaState.STARTED);
		assertEquals(DataSource.toDataSource("http://media.animeservice.example/video/101-3.mp4"), playingSource());

		// Another chapter is chosen while a link is still being resolved.
		tapChapter(activity, 1);
		// The thread resolving position 1 is captured right after its tap. Joining it after
		// position 0 is tapped lets the outdated lookup finish, and 101-1 must still be what
		// plays.
		Thread worker = ReflectionHelpers.getField(service, "mThreadRunning");
		tapChapter(activity, 0);
		worker.join();
		waitForState(MediaState.STARTED);
		assertEquals(DataSource.toDataSource("http://media.animeservice.example/video/101-1.mp4"), playingSource());
	}

	@Test
	public void downloadedChapterPlaysFromDisk() throws Exception {
		// An empty file at the chapter's local path is enough for the service to play from disk
		// instead of from the link.
		File file = new File(Utility.getFilmLocalPathFromUrl(app, "101-1"));
		assertTrue(file.createNewFile());
		FilmDetailActivity activity = open(101, "Blade of the Dawn", 4).get();
		tapChapter(activity, 0);
		waitForState(MediaState.STARTED);
		assertEquals(DataSource.toDataSource(app, Uri.fromFile(file)), playingSource());
	}

	@Test
	public void controlsPlayPauseStepAndSeek() throws Exception {
		FilmDetailActivity activity = open(101, "Blade of the Dawn", 4).get();
		tapChapter(activity, 0);
		waitForState(MediaState.STARTED);
		// Tapping the chapter that is already playing leaves it running rather than restarting it.
		tapChapter(activity, 0);
		assertEquals(MediaState.STARTED, service.getMediaState());
		// Play and pause take effect at once, with no wait.
		activity.findViewById(R.id.btnPlayPause).performClick();
		assertEquals(MediaState.PAUSED, service.getMediaState());
		activity.findViewById(R.id.btnPlayPause).performClick();
		assertEquals(MediaState.STARTED, service.getMediaState());

		SeekBar seekBar = activity.findViewById(R.id.sbProgress);
		// Advances the main looper clock by 3 s so the player position and the seek bar's updates
		// move; only 2000 of those 3000 ms are required.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(seekBar.getProgress() >= 2000);
		// Calls the listener directly with fromUser true, as a drag would. The seek to 30 s is
		// then awaited on the service.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
		waitFor(() -> service.getCurrentVideoTime() >= 30000);
		assertTrue(service.getCurrentVideoTime() >= 30000);

		// Next and previous move by one row: from 101-1 to 101-2 and back.
		activity.findViewById(R.id.btnNext).performClick();
		waitForState(MediaState.STARTED);
		assertEquals("101-2", service.getChapterCurrentPlaying().getServerId());
		activity.findViewById(R.id.btnPrevious).performClick();
		waitForState(MediaState.STARTED);
		assertEquals("101-1", service.getChapterCurrentPlaying().getServerId());

		// The system destroys the service once no client is bound.
		service.onDestroy();
		assertEquals(MediaState.END, service.getMediaState());
	}

	@Test
	public void brokenLinkGivesToastAndError() throws Exception {
		FilmDetailActivity activity = open(101, "Blade of the Dawn", 4).get();
		// Position 3 holds a broken url, so the error state and the toast come at once, with no
		// background lookup to wait for.
		tapChapter(activity, 3);
		assertEquals(MediaState.ERROR, service.getMediaState());
		assertEquals("The chapter's url is broken. Please, watch another chapter.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linkTheVideoHostCannotResolveGivesError() throws Exception {
		FilmDetailActivity activity = open(102, "Laugh Track Academy", 2).get();
		// Film 102's first chapter goes to a lookup that fails later, so the ERROR state is
		// awaited.
		tapChapter(activity, 0);
		waitForState(MediaState.ERROR);
		assertEquals("Network problem or The video link is broken!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookmarkIsKeptAndResumed() throws Exception {
		ActivityController<FilmDetailActivity> controller = open(101, "Blade of the Dawn", 4);
		tapChapter(controller.get(), 1);
		waitForState(MediaState.STARTED);
		// Five seconds of playback on the main looper clock; destroying the activity then stores
		// the bookmark checked below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		controller.pause().stop().destroy();

		Bookmark bookmark = MyDatabaseHelper.getInstance(app).getmSession().getBookmarkDao().getBookMarkFromFilmId(101);
		assertEquals("101-2", bookmark.getChapterId());
		assertTrue(bookmark.getLastPlayedTime() >= 5000);

		// Reopening the film plays the bookmarked chapter from the saved time, with no tap.
		open(101, "Blade of the Dawn", 4);
		waitForState(MediaState.STARTED);
		assertEquals("101-2", service.getChapterCurrentPlaying().getServerId());
		waitFor(() -> service.getCurrentVideoTime() >= 5000);
		assertTrue(service.getCurrentVideoTime() >= 5000);
	}

	private View row(FilmDetailActivity activity, int position) {
		return chapterList(activity).getAdapter().getView(position, null, chapterList(activity));
	}

	/** Taps the row's Download button and answers the dialog; waits for DownloadThread's broadcast of the end. */
	private DownloadChapter download(FilmDetailActivity activity, int position) throws Exception {
		String chapterId = service.getChaptersList().get(position).getServerId();
		// Set once, from a broadcast for this chapter whose status ordinal is at least SUCCEED.
		// The failure test also returns from here, so FAILED counts as an end too.
		AtomicBoolean ended = new AtomicBoolean();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// compareAndSet from false keeps ended true once it is set, so a later progress
				// broadcast cannot clear it.
				ended.compareAndSet(false, chapterId.equals(intent.getStringExtra("chapterUpdate"))
						&& intent.getIntExtra("statusUpdate", 0) >= DownloadStatus.SUCCEED.ordinal());
			}
		};
		// Registered before the click so the end cannot be broadcast before the receiver exists.
		app.registerReceiver(receiver, new IntentFilter("action.download.video"));
		row(activity, position).findViewById(R.id.btnDownload).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Also waits for isDownloading to drop, so the thread's database write is done before the
		// row is read.
		waitFor(() -> ended.get() && !DownloadThread.isDownloading);
		app.unregisterReceiver(receiver);
		// unique() gives the one row for this chapter id, or null when there is none.
		return MyDatabaseHelper.getInstance(app).getmSession().getDownloadChapterDao().queryBuilder()
				.where(DownloadChapterDao.Properties.ChapterId.eq(chapterId)).unique();
	}

	@Test
	public void downloadFetchesTheChapterWithProgress() throws Exception {
		FilmDetailActivity activity = open(101, "Blade of the Dawn", 4).get();
		DownloadChapter downloaded = download(activity, 1);
		assertEquals(DownloadStatus.SUCCEED.ordinal(), (int) downloaded.getDownloadStatus());
		// 204800 bytes (200 KiB) is the size the host serves for 101-2.
		assertEquals(204800, new File(Utility.getFilmLocalPathFromUrl(app, "101-2")).length());
		View row = row(activity, 1);
		assertEquals("100%", ((TextView) row.findViewById(R.id.tvDownloadPercent)).getText().toString());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.btnDownload).getVisibility());

		// Cancelling a finished download removes its row and its file and resets the chapter's
		// percent to -1, as asserted below.
		DownloadThread.getInstance(app).cancelDownloadChapter(downloaded);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MyDatabaseHelper.getInstance(app).getmSession().getDownloadChapterDao().loadAll().isEmpty());
		assertTrue(!new File(Utility.getFilmLocalPathFromUrl(app, "101-2")).exists());
		assertEquals(-1, service.getChaptersList().get(1).getPercent());
	}

	@Test
	public void failedDownloadLeavesNoFileAndIsQueuedAgain() throws Exception {
		FilmDetailActivity activity = open(102, "Laugh Track Academy", 2).get();
		assertEquals(DownloadStatus.FAILED.ordinal(), (int) download(activity, 1).getDownloadStatus());
		// The failed download from film 102 leaves the download folder empty.
		assertEquals(0, new File(Utility.getFilmDownloadFolder(app)).list().length);

		activity = open(101, "Blade of the Dawn", 4).get();
		// Nothing listens on port 1, so this download's connection fails. The same chapter is then
		// downloaded again once the proxy points back at the stub.
		useProxy(1);
		assertEquals(DownloadStatus.FAILED.ordinal(), (int) download(activity, 0).getDownloadStatus());
		useProxy(startStubServer());
		assertEquals(DownloadStatus.SUCCEED.ordinal(), (int) download(activity, 0).getDownloadStatus());
	}

	@Test
	public void mxPlayerGetsTheLinkOrTheDownloadedFile() throws Exception {
		FilmDetailActivity activity = open(101, "Blade of the Dawn", 4).get();
		row(activity, 0).findViewById(R.id.btnPlayCodec).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("video/*", intent.getType());
		assertEquals("http://media.animeservice.example/video/101-1.mp4", intent.getDataString());
		File file = new File(Utility.getFilmLocalPathFromUrl(app, "101-1"));
		assertTrue(file.createNewFile());
		row(activity, 0).findViewById(R.id.btnPlayCodec).performClick();
		assertEquals(Uri.fromFile(file), shadowOf(activity).getNextStartedActivity().getData());
	}
}
