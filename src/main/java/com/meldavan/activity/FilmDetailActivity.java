/*
 * Shows one film and drives its playback through a bound FilmService. onCreate adds the summary
 * and chapter fragments, registers for the service's broadcasts, binds the service and loads the
 * chapters on a worker thread. The film only starts once both the binding and the chapters have
 * arrived, whichever comes last. Broadcasts then start playback, move the seek bar and reattach
 * the surface, while the buttons, the seek bar and chapter clicks go to the service. onPause
 * stores the current chapter and time, and startFilmIfReady seeks back to them on the next visit.
 */
package com.meldavan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.meldavan.data.Bookmark;
import com.meldavan.data.BookmarkDao;
import com.meldavan.data.Chapter;
import com.meldavan.data.Film;
import com.meldavan.data.sao.FilmSAO;
import com.meldavan.fragment.ChapterListFragment;
import com.meldavan.fragment.SummaryFragment;
import com.meldavan.service.FilmService;
import com.meldavan.util.Constants.MediaState;
import com.meldavan.util.MyDatabaseHelper;
import com.qqstudio.animeenglish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One film ("pickedFilm"): its summary, its chapters and the player. FilmService plays the
 * chapters; this screen reacts to its broadcasts. The film's bookmark is kept when the screen
 * pauses and resumed when the film opens again.
 */
public class FilmDetailActivity extends Activity implements ChapterListFragment.OnChapterClickListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private Film mFilm;
	/** Null until the details are loaded. */
	private List<Chapter> mChapters;
	/**
	 * Null until onServiceConnected and again after a disconnect, so every use checks it first.
	 */
	private FilmService mFilmService;
	private SummaryFragment summaryFragment;
	private ChapterListFragment chapterListFragment;
	private SurfaceView surfaceView;
	private SeekBar seekBar;
	private BookmarkDao bookmarkDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_detail);
		mFilm = (Film) getIntent().getSerializableExtra("pickedFilm");
		bookmarkDao = MyDatabaseHelper.getInstance(this).getmSession().getBookmarkDao();

		summaryFragment = SummaryFragment.newInstance(mFilm);
		chapterListFragment = ChapterListFragment.newInstance(new ArrayList<Chapter>(), this);
		getFragmentManager().beginTransaction().add(R.id.flSummary, summaryFragment)
				.add(R.id.flChapters, chapterListFragment).commit();

		surfaceView = (SurfaceView) findViewById(R.id.svVideo);
		seekBar = (SeekBar) findViewById(R.id.sbProgress);
		seekBar.setOnSeekBarChangeListener(this);
		findViewById(R.id.btnPlayPause).setOnClickListener(this);
		findViewById(R.id.btnPrevious).setOnClickListener(this);
		findViewById(R.id.btnNext).setOnClickListener(this);

		IntentFilter filter = new IntentFilter("action.media.ready");
		filter.addAction("action.media.progress.updated");
		filter.addAction("action.update.surface.view");
		registerReceiver(broadcastReceiver, filter);
		// Binding is asynchronous: mFilmService stays null until onServiceConnected runs, which
		// may be before or after the chapters finish loading.
		bindService(new Intent(this, FilmService.class), serviceConnection, BIND_AUTO_CREATE);
		loadFilmDetails();
	}

	@Override
	protected void onPause() {
		super.onPause();
		keepBookmark();
	}

	@Override
	protected void onDestroy() {
		// The receiver goes first, so no broadcast reaches the listeners while the service is
		// stopped and unbound.
		unregisterReceiver(broadcastReceiver);
		if (mFilmService != null) {
			mFilmService.stopService();
		}
		unbindService(serviceConnection);
		super.onDestroy();
	}

	// ============================= Private methods ============================
	private void loadFilmDetails() {
		// getFilmDetails runs off the main thread and fills the list passed in; the list reaches
		// the fragments and fields only from the UI thread, after it returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Chapter> chapters = new ArrayList<>();
				FilmSAO.getFilmDetails(FilmDetailActivity.this, mFilm, chapters);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mChapters = chapters;
						summaryFragment.changeFilm(mFilm);
						chapterListFragment.setChapters(chapters);
						// Either this call or the one in onServiceConnected starts the film,
						// whichever runs second; both run on the UI thread.
						startFilmIfReady();
					}
				});
			}
		}).start();
	}

	/**
	 * Once both the service and the chapters are there, hands the chapters to the service and
	 * resumes the film's bookmark.
	 */
	private void startFilmIfReady() {
		// Both checks are needed because the binding and the chapter load finish in either order.
		if (mFilmService == null || mChapters == null) {
			return;
		}
		// setFilm is left out when isFilmPlaying reports this film, so reopening a film the
		// service already plays does not hand it over again.
		if (!mFilmService.isFilmPlaying(mFilm)) {
			mFilmService.setFilm(mFilm);
		}
		mFilmService.setChaptersList(mChapters);
		mFilmService.changeSurfaceView(surfaceView.getHolder());

		Bookmark bookmark = bookmarkDao.getBookMarkFromFilmId(mFilm.getServerId());
		if (bookmark != null) {
			// Looks up the bookmarked chapter by server id: for chapters A, B and C and a bookmark
			// on B, it plays index 1 at the stored time, and with no match nothing is started
			// here.
			for (int i = 0; i < mChapters.size(); i++) {
				if (mChapters.get(i).getServerId().equals(bookmark.getChapterId())) {
					// A new position clears the played time, so the time is set after it.
					mFilmService.playChapterAtPosition(i);
					mFilmService.setPlayedTime(bookmark.getLastPlayedTime());
					break;
				}
			}
		}
	}

	/** Keeps one bookmark a film: the chapter that plays and its time. */
	private void keepBookmark() {
		// Nothing is stored unless the service is bound, plays this film and has media ready, so a
		// film that never got ready keeps its old bookmark as it was.
		if (mFilmService == null || !mFilmService.isFilmPlaying(mFilm) || !mFilmService.isMediaReadyForPlay()) {
			return;
		}
		Chapter chapter = mFilmService.getChapterCurrentPlaying();
		// Reusing the existing row keeps its id, so insertOrReplace overwrites it and each film
		// keeps one bookmark.
		Bookmark bookmark = bookmarkDao.getBookMarkFromFilmId(mFilm.getServerId());
		if (bookmark == null) {
			bookmark = new Bookmark();
			bookmark.setFilmId(mFilm.getServerId());
		}
		bookmark.setChapterId(chapter.getServerId());
		bookmark.setChapterName(chapter.getName());
		// The time is cast to int in the same way as the seek bar values.
		bookmark.setLastPlayedTime((int) mFilmService.getCurrentVideoTime());
		bookmarkDao.insertOrReplace(bookmark);
		mFilmService.pausePlayingVideo();
	}

	// ===================== Override Listener and Callback =====================
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mFilmService = ((FilmService.LocalBinder) service).getService();
			startFilmIfReady();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mFilmService = null;
		}
	};

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts that arrive before the binding or after a disconnect are ignored.
			if (mFilmService == null) {
				return;
			}
			if ("action.media.ready".equals(action)) {
				mFilmService.startPlayingVideo();
				chapterListFragment.highlightPlayingChapter(mFilmService.getChapterCurrentPlaying().getServerId());
				// The seek bar's maximum is the total time, in the same unit that the progress
				// broadcast later sets.
				seekBar.setMax((int) mFilmService.getTotalVideoTime());
			} else if ("action.media.progress.updated".equals(action)) {
				seekBar.setProgress((int) mFilmService.getCurrentVideoTime());
			} else {
				mFilmService.changeSurfaceView(surfaceView.getHolder());
			}
		}
	};

	@Override
	public void onChapterClick(Chapter item, int pos) {
		if (mFilmService != null) {
			mFilmService.playChapterAtPosition(pos);
		}
	}

	@Override
	public void onClick(View view) {
		if (mFilmService == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.btnPlayPause:
			if (mFilmService.getMediaState() == MediaState.STARTED) {
				mFilmService.pausePlayingVideo();
			} else {
				mFilmService.startPlayingVideo();
			}
			break;
		case R.id.btnPrevious:
			mFilmService.playPreviousChapter();
			break;
		case R.id.btnNext:
			mFilmService.playNextChapter();
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// setProgress from the progress broadcast also calls this, with fromUser false, so without
		// the check each update would seek the video.
		if (fromUser && mFilmService != null) {
			mFilmService.seekVideoTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
