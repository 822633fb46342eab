/*
 * Plays the chapters of one film in a MediaPlayer inside a bindable, sticky service, and reports
 * state changes to its clients through broadcast intents. A client binds, gets the instance from
 * LocalBinder, hands it the film and chapter list, then calls playChapterAtPosition or one of the
 * first, last, next or previous helpers. Each of these paths releases the old player and builds a
 * new one. The new player plays a downloaded file when one exists, streams the chapter URL
 * directly, or first resolves the link through Utility on a background thread. Player callbacks
 * move mediaState through IDLE, PREPARED, STARTED, PAUSED, ERROR and END, and that state decides
 * whether start, pause, seek and duration queries act. While playing, a main-thread Handler
 * records the position each second, so that a re-prepared chapter can seek back to it.
 */
package com.meldavan.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.meldavan.data.Chapter;
import com.meldavan.data.Film;
import com.meldavan.util.Constants;
import com.meldavan.util.Constants.MediaState;
import com.meldavan.util.MyPreferenceManager;
import com.meldavan.util.Utility;
import com.meldavan.util.caching.ImageUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressLint("NewApi")
public class FilmService extends Service implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
	private static final String TAG = "FilmService";

	/**
	 * One second in milliseconds, used as the delay between progress ticks.
	 */
	public static final int TIME_SECONDS = 1000;

	private LocalBinder mBinder = new LocalBinder();
	private MyPreferenceManager mPreferenceManager;
	private MediaPlayer mediaPlayer;
	/**
	 * mPosition indexes this list, and prepareMediaPlayer calls get(mPosition) without a bounds
	 * check, so mPosition must stay inside the list.
	 */
	private List<Chapter> mChaptersList = new ArrayList<Chapter>();
	private int mPosition = 0;
	/**
	 * May be null. The player then has no display, and each progress tick sends
	 * "action.update.surface.view" so the UI can supply a surface.
	 */
	private SurfaceHolder mSurfaceHolder;
	private Film mFilm;
	/**
	 * The class keeps its own record of the player's state, since MediaPlayer does not expose one.
	 * END means no player exists.
	 */
	private Constants.MediaState mediaState = MediaState.END;
	/**
	 * Set while a chapter link is being resolved in the background. The worker gives up without
	 * preparing once this is cleared, interrupted or holds a newer worker.
	 */
	private Thread mThreadRunning;

	// resets the download percent of a chapter whose download was canceled
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action.download.video.canceled".equals(action)) {
				String chapterId = intent
						.getStringExtra("chapterUpdate");
				if (!TextUtils.isEmpty(chapterId) && mChaptersList != null) {
					for (Chapter chapter : mChaptersList) {
						if (chapterId.equals(chapter.getServerId())) {
							chapter.setPercent(-1);
							break;
						}
					}
				}
			}
		}
	};

	/**
	 * Lets onBind and onStartCommand both call initIfNeeded while registering the receiver once,
	 * and lets onDestroy unregister it only if it was registered.
	 */
	private boolean isBroadcastRegistered = false;

	/**
	 * Built while the service is constructed, which happens on the main thread, so the progress
	 * ticks run there.
	 */
	private Handler mUpdateProgressHandler = new Handler();
	/**
	 * True while a tick chain has been started, so a second chain is not scheduled on top of it.
	 */
	private boolean isUpdatingProgress = false;
	/**
	 * Last recorded position in ms. When it is above zero, notifyMediaReadyToPlay seeks the
	 * freshly prepared player to it.
	 */
	private long mPlayedTime = 0;

	/**
	 * Either onBind or onStartCommand can be the first entry into the service, so both call this,
	 * and each step guards itself.
	 */
	private void initIfNeeded() {
		if (mPreferenceManager == null) {
			mPreferenceManager = new MyPreferenceManager(getApplicationContext());
		}
		if (!isBroadcastRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("action.download.video.canceled");
			registerReceiver(mBroadcastReceiver, filter);
			isBroadcastRegistered = true;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		initIfNeeded();
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initIfNeeded();
		// Asks the system to recreate the service after it is killed; the restart arrives with a
		// null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseMediaPlayer();
        if (isBroadcastRegistered) {
        	//Tar bort broadcast
        	unregisterReceiver(mBroadcastReceiver);
	        isBroadcastRegistered = false;
        }
	}

	/**
	 * Frees the player at once, then stops the service.
	 */
	public void stopService() {
		releaseMediaPlayer();
		stopSelf();
	}

    /**
     * Same setup as the no-argument version, but it streams the URL already resolved by
     * parseLinksAndPlay instead of resolving it again. A downloaded file still takes precedence
     * over that URL.
     */
    private void prepareMediaPlayer(String ytUrl) {
        if (mChaptersList.get(mPosition)==null) {
            return;
        }
        releaseMediaPlayer();
        // Both an empty chapter URL and a chapter flagged invalid lead to the error branch,
        // whatever URL was passed in.
        if (!TextUtils.isEmpty(mChaptersList.get(mPosition).getVideoUrl()) && mChaptersList.get(mPosition).isVideoUrlValid()) {
            // create player
            mediaPlayer = new MediaPlayer();
            mediaState = MediaState.IDLE;
            // set looping
            mediaPlayer.setLooping(true);
            // set default volume
            if (mPreferenceManager == null) {
                // mPreferenceManager is still null if neither onBind nor onStartCommand has run
                // yet, so a temporary manager reads the saved volume.
                setVolume(new MyPreferenceManager(getApplicationContext()).getVolume());
            } else {
                setVolume(mPreferenceManager.getVolume());
            }

            // set listener
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // changeSurfaceView attaches a surface later if none is set yet.
            if (mSurfaceHolder != null) {
            	mediaPlayer.setDisplay(mSurfaceHolder);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                //kollar om filen finns lokalt?
                String localPath = Utility.getFilmLocalPathFromUrl(this, mChaptersList.get(mPosition).getServerId());
                File file = new File(localPath);
                if (file.exists()) {
                    Log.d(TAG, "prepareMediaPlayer: file existed");
                    mediaPlayer.setDataSource(this, Uri.fromFile(file));
                } else {
                	//annars streamar jag
                	mediaPlayer.setDataSource(ytUrl);
                }
                // prepareAsync returns at once, and onPrepared sets PREPARED later. Until then the
                // state stays IDLE, so start, seek and duration calls are refused.
                mediaPlayer.prepareAsync();
                sendBroadcast(new Intent("action.media.waiting.for.loading"));
            } catch (IllegalArgumentException e) {
                // On any of these exceptions the stack trace is printed, the new player stays in
                // IDLE and nothing is broadcast.
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // releaseMediaPlayer already ran, so mp is null here. onError does not use it, and
            // extra 0 skips its network toast in favour of the one below.
            onError(mediaPlayer, 0, 0);
            Toast.makeText(getApplicationContext(), "The chapter's url is broken. Please, watch another chapter.", Toast.LENGTH_SHORT).show();
        }
    }
	/**
	 * Entry used by playChapterAtPosition and restartMediaplayerIfNeed. It resolves the chapter
	 * URL itself when no local file exists.
	 */
	private void prepareMediaPlayer() {
		if (mChaptersList.get(mPosition) == null) {
			return;
		}
		// Cancels a link still being resolved for the chapter played before.
		mThreadRunning = null;
		releaseMediaPlayer();
		if (!TextUtils.isEmpty(mChaptersList.get(mPosition).getVideoUrl()) && mChaptersList.get(mPosition).isVideoUrlValid()) {
			// create player
			mediaPlayer = new MediaPlayer();
			mediaState = MediaState.IDLE;
			// set looping
			mediaPlayer.setLooping(true);
			// set default volume
			if (mPreferenceManager == null) {
				setVolume(new MyPreferenceManager(getApplicationContext()).getVolume());
			} else {
				setVolume(mPreferenceManager.getVolume());
			}

			// set listener

			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			if (mSurfaceHolder != null) {
				mediaPlayer.setDisplay(mSurfaceHolder);
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {

				//kollar om filen finns lokalt?
				String localPath = Utility.getFilmLocalPathFromUrl(this,mChaptersList.get(mPosition).getServerId());
				File file = new File(localPath);
				if (file.exists()) {
					Log.d(TAG, "prepareMediaPlayer: file existed");
					mediaPlayer.setDataSource(this, Uri.fromFile(file));
				} else {
					//annars streamar jag

					String ytUrl=Utility.urlYoutube(mChaptersList.get(mPosition).getVideoUrl());


                    if (ytUrl.equals("")){
						mediaPlayer.setDataSource(mChaptersList.get(mPosition).getVideoUrl());
                    }else{

                        parseLinksAndPlay(ytUrl);

						return;
                    }

				}

				mediaPlayer.prepareAsync();
				sendBroadcast(new Intent("action.media.waiting.for.loading"));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			onError(mediaPlayer, 0, 0);
			Toast.makeText(getApplicationContext(), "The chapter's url is broken. Please, watch another chapter.", Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Resolves the link on a worker thread and then prepares on that thread. mThreadRunning marks
     * the live worker, so a worker replaced or cleared by a newer prepare quits before touching
     * the player.
     */
    private void parseLinksAndPlay(final String ytUrl){
            mThreadRunning = new Thread(new Runnable() {
            @Override
            public void run() {
                // The checkShareUrl result selects which Utility resolver runs. An empty final URL
                // takes the error path.
                String url_play=Utility.checkShareUrl(ytUrl);
                if (url_play=="1"){
                    url_play = Utility.getVideoUrlFromYoutubeVideoId(ytUrl);
                }else {
                    url_play = Utility.getVideoUrlParseEnable(url_play);
                }
                if (!url_play.equals("")){
                    // Stop if the resolution was cancelled. prepareMediaPlayer then runs on this
                    // worker thread.
                    if (mThreadRunning!=Thread.currentThread()||Thread.currentThread().isInterrupted()){
                        return;
                    }
                    prepareMediaPlayer(url_play);
                    mThreadRunning=null;
                }else{
                    if (mThreadRunning!=Thread.currentThread()||Thread.currentThread().isInterrupted()){
                        return;
                    }
                    mThreadRunning = null;
                    // onError shows a toast, which needs the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // extra 1 makes onError show its network toast where
                            // ImageUtility.hasJellyBeanMR1() holds.
                            FilmService.this.onError(mediaPlayer, 0, 1);
                        }
                    });
                }
            }
        });
        mThreadRunning.start();
    }
    /**
     * Executes the request and returns the response body as text, with the connection and read
     * timeouts both set to 15000 ms, that is 15 s.
     */
    private String getResultFromService(HttpRequestBase request) throws IOException {
        HttpParams params = new BasicHttpParams();
        int timeout = 15000;
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);

        DefaultHttpClient httpClient = new DefaultHttpClient(params);
        HttpResponse response = httpClient.execute(request);
        HttpEntity httpEntity = response.getEntity();
        InputStream is = httpEntity.getContent();
        String result = convertStreamToString(is);
        is.close();
        return result;
    }

    /**
     * Reads UTF-8 line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n". On
     * a read error it returns the text read so far; in both cases it closes the stream.
     */
    private String convertStreamToString(InputStream is) {

        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
	/**
	 * Schedules one tick a second from now. Each tick reschedules itself only while the state is
	 * STARTED and isUpdatingProgress is set, so pausing, errors or stopUpdateProgress end the
	 * chain.
	 */
	private void updateProgressHandler() {
		
		mUpdateProgressHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (getMediaState() == MediaState.STARTED
						&& isUpdatingProgress) {
					// This is the position notifyMediaReadyToPlay seeks back to after a
					// re-prepare.
					mPlayedTime = getCurrentVideoTime();
					// re-update progress
					updateProgressHandler(); 
					sendBroadcast(new Intent(
							"action.media.progress.updated"));
					if (mSurfaceHolder == null) {
						sendBroadcast(new Intent(
								"action.update.surface.view"));
					}
				}
			}
		}, TIME_SECONDS);
	}

	private void startUpdateProgressIfNotStarted() {
		if (!isUpdatingProgress) {
			isUpdatingProgress = true;
			updateProgressHandler();
		}
	}
	
	//stoppar 
	private void stopUpdateProgress() {
		// A null token removes every pending tick posted to this handler.
		mUpdateProgressHandler.removeCallbacksAndMessages(null);
		isUpdatingProgress = false;
	}
	
	//startar mediaplayern har den öppna
	public boolean startPlayingVideo() {
		
		// Returns false unless a player exists in PREPARED, PAUSED or STARTED. If it is already
		// playing, no start call or UI broadcast happens, but the state and the tick chain are
		// still ensured.
		boolean result = false;
		if (mediaPlayer != null && isMediaReadyForPlay()) {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				sendBroadcast(new Intent(
						"action.media.controller.ui.reloaded"));
			}
			// update state
			mediaState = MediaState.STARTED;
			// update progress
			startUpdateProgressIfNotStarted();
			result = true;
		}
		return result;
	}

	//pause Mediaplayern har den öppna
	public boolean pausePlayingVideo() {
		boolean result = false;
		// Ticks are stopped even when nothing is paused. The result is true only when the player
		// was STARTED and is now PAUSED.
		stopUpdateProgress();
		if (mediaState == MediaState.STARTED && mediaPlayer != null) {
			mediaPlayer.pause();
			mediaState = MediaState.PAUSED;
			sendBroadcast(new Intent("action.media.controller.ui.reloaded"));
			result = true;
		}
		return result;
	}

	//stäng mediaplayer
	public void releaseMediaPlayer() {
		// Ticks stop first so that no tick reads a released player. The state becomes END only
		// when a player existed; otherwise it is left as it was.
		stopUpdateProgress();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			mediaState = MediaState.END;
		}
	}

	//sätter tiden
	public void seekVideoTo(final long time) {
		// Ignored unless a player is ready. For example, seekVideoTo(90500) seeks to 90.5 s, then
		// onSeekComplete broadcasts ready and restarts the ticks.
		if (mediaPlayer != null && isMediaReadyForPlay()) {
			// The seek runs on a new thread. Progress ticks stop before it and resume in
			// onSeekComplete. The time is in ms and is truncated by the int cast.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Log.i(TAG, "seek to: " + time);
					stopUpdateProgress();
					mediaPlayer.seekTo((int) time);
				}
			}).start();
		}
	}

	public long getTotalVideoTime() {
		// Returns -1 with no player, or while it is IDLE, in ERROR or at END.
		if (mediaPlayer != null
				&& (mediaState == MediaState.PAUSED
						|| mediaState == MediaState.PREPARED || mediaState == MediaState.STARTED)) {
			return mediaPlayer.getDuration();
		}
		return -1;
	}

	public long getCurrentVideoTime() {
		long currentPosition = 0;
		// Returns 0 with no player or in ERROR.
		if (mediaPlayer != null && mediaState != MediaState.ERROR) {
			currentPosition = mediaPlayer.getCurrentPosition();
		}
		return currentPosition;
	}

	public void playChapterAtPosition(int position) {
		// For the current index, this only re-prepares if the player is not ready and keeps
		// mPlayedTime. For any other valid index, mPlayedTime is reset to 0 so the chapter starts
		// at its beginning.
		if (mPosition == position) {
			// restart not need if playing the same chapter
			restartMediaplayerIfNeed();
		} else if (position < mChaptersList.size() && position >= 0) {
			mPosition = position;
			stopUpdateProgress();
			mPlayedTime = 0;
			mediaState = MediaState.IDLE;
			sendBroadcast(new Intent("action.media.video.changed"));
			prepareMediaPlayer();
		} else {
			// Any index outside the list lands here. For example, with 3 chapters at position 2,
			// playNextChapter asks for 3 and gets this toast.
			Toast.makeText(this, "No next or previous chapter",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void playLastChapter() {
		if (mChaptersList != null && mChaptersList.size() > 0) {
			playChapterAtPosition(mChaptersList.size() - 1);
		}
	}

	public void playFirstChapter() {
		if (mChaptersList != null && mChaptersList.size() > 0) {
			playChapterAtPosition(0);
		}
	}

	//Spela nästa chapter
	public void playNextChapter() {
		if (mChaptersList != null && mChaptersList.size() > 0) {
			playChapterAtPosition(mPosition+1);
		}
	}

	//Spela föregåenge chapter
	public void playPreviousChapter() {
        if (mChaptersList != null && mChaptersList.size() > 0) {
            // At position 0 this asks for -1, which fails the bounds test and shows the toast.
            playChapterAtPosition(mPosition-1);}

	}

	public List<Chapter> getChaptersList() {
		return mChaptersList;
	}

	public void setChaptersList(List<Chapter> chaptersList) {
		// Stores the given list itself and leaves mPosition and the player untouched; setFilm
		// resets those.
		mChaptersList = chaptersList;
	}
	
	public void restartMediaplayerIfNeed() {
		if (!isMediaReadyForPlay()) {
			prepareMediaPlayer();
		} else {
			// Resends the ready broadcast and the resume seek without preparing again, and keeps
			// the state of a playing video.
			notifyMediaReadyToPlay();
		}
	}

	/**
	 * Returns null when the list is null or empty, or when mPosition is past its end.
	 */
	public Chapter getChapterCurrentPlaying() {
		Chapter chapter = null;
		if (mChaptersList != null && mChaptersList.size() > 0
				&& mPosition < mChaptersList.size()) {
			chapter = mChaptersList.get(mPosition);
		}
		return chapter;
	}

	public void setVolume(float volumeValue) {
		if (mediaPlayer != null && mediaState != MediaState.ERROR) {
			// Applies the same value to both channels. MediaPlayer expects 0.0 to 1.0.
			mediaPlayer.setVolume(volumeValue, volumeValue);
		}
	}

	public MediaState getMediaState() {
		return mediaState;
	}

	public boolean isMediaReadyForPlay() {
		// These are the states in which the player accepts start, pause, seek and getDuration.
		return (mediaState == MediaState.PAUSED
				|| mediaState == MediaState.PREPARED || mediaState == MediaState.STARTED);
	}

	public SurfaceHolder getSurfaceHolder() {
		return mSurfaceHolder;
	}

	public boolean changeSurfaceView(SurfaceHolder surfaceHolder) {
		// change surface view
		boolean result = false;
		// The holder is stored even with no player, so the next prepare uses it. The result is
		// true only when an existing player got it, and null detaches the display.
		mSurfaceHolder = surfaceHolder;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(mSurfaceHolder);
			result = true;
		}
		return result;
	}

	public boolean isFilmPlaying(Film film) {
		// Compares server ids by value. film and its server id must be non-null.
		return (mFilm != null && mFilm.getServerId().longValue() == film
				.getServerId().longValue());
	}

	public void setFilm(Film film) {
		// Position and played time go back to the start and the player is released. The chapter
		// list is not replaced, so the caller sets it separately.
		mFilm = film;
		mPlayedTime = 0;
		mPosition = 0;
		releaseMediaPlayer();
	}

	public Film getFilm() {
		return mFilm;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The state stays STARTED, so the tick chain keeps running after completion.
		mediaState = MediaState.STARTED;

		sendBroadcast(new Intent("action.media.completed"));
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		// Also called directly with a null player by the prepare paths. Returning true tells
		// MediaPlayer the error is handled, so onCompletion is not called for it.
		mediaState = MediaState.ERROR;
		stopUpdateProgress();
		if (ImageUtility.hasJellyBeanMR1() && extra == 1) {
			Toast.makeText(getApplicationContext(), "Network problem or The video link is broken!", Toast.LENGTH_LONG).show();
		}
		sendBroadcast(new Intent("action.media.error"));
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Readiness is announced here only when the video size is known; otherwise
		// onVideoSizeChanged announces it while PREPARED. When both fire, ready is broadcast
		// twice.
		mediaState = MediaState.PREPARED;
		if (mp.getVideoHeight() > 0 && mp.getVideoWidth() > 0) {
			notifyMediaReadyToPlay();
		}
	}

	/**
	 * Needs mPreferenceManager and a current chapter. For example, with mPlayedTime 42000 it seeks
	 * to 42 s, and onSeekComplete then rebroadcasts ready and starts the ticks.
	 */
	private void notifyMediaReadyToPlay() {
		mPreferenceManager.setLastChapter(getChapterCurrentPlaying().getServerId());
		sendBroadcast(new Intent("action.media.ready"));
		if (mPlayedTime > 0) {
			mediaPlayer.seekTo((int)mPlayedTime);
		}
	}
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mediaState == MediaState.PREPARED) {
			notifyMediaReadyToPlay();
		}
	}

	/**
	 * For in-process binding: clients call getService and then use the service's methods directly.
	 */
	public class LocalBinder extends Binder {
		public FilmService getService() {
			return FilmService.this;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Callbacks from a player other than the current one are ignored, and 100 percent is not
		// broadcast.
		if (mp.equals(mediaPlayer) && percent != 100) {
			Intent intent = new Intent(
					"action.media.buffering.updated");
			intent.putExtra("percentUpdate", percent);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		sendBroadcast(new Intent("action.media.ready"));
		// The chain started here only goes on past its first tick while the state is STARTED.
		startUpdateProgressIfNotStarted();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Buffering start and end map onto the same loading and ready broadcasts that prepare
		// uses. Every info code is reported as handled.
		if (ImageUtility.hasJellyBeanMR1()) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				sendBroadcast(new Intent(
						"action.media.waiting.for.loading"));
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				sendBroadcast(new Intent("action.media.ready"));
			}
		}
		return true;
	}
	
	public void setPlayedTime(long time) {
		// Sets, in ms, where the next ready notification seeks to. Switching chapters and setFilm
		// reset it to 0.
		mPlayedTime = time;
	}

}
