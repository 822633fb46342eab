/*
 * Downloads queued chapter videos one after another on a single background thread, keeps each
 * chapter's state in the database and announces progress through broadcasts. getInstance supplies
 * the shared thread. Once started, run keeps taking a chapter that is neither SUCCEED nor FAILED
 * and hands it to downloadVideo until none remain. downloadVideo resolves the playable URL,
 * streams it into a temp file, renames that file to the chapter's path and records the outcome
 * through updateStatus. cancelDownloadChapter sets mCanceledChapter, which the read loop checks
 * after each buffer so it can stop early.
 */
package com.meldavan.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meldavan.data.DownloadChapter;
import com.meldavan.data.DownloadChapterDao;
import com.meldavan.util.Constants;
import com.meldavan.util.MyDatabaseHelper;
import com.meldavan.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

@SuppressLint("NewApi")
public class DownloadThread extends Thread {

	/**
	 * Set true while run is looping and false once the queue is empty; it is static so callers can
	 * check it without the instance.
	 */
	public static boolean isDownloading = false;
	private static final int MB = 1024*1024;
	private static final String TAG = "DownloadThread";
	private static DownloadThread mDownloadThread;
	private DownloadChapterDao mDownloadChapterDao;
	/**
	 * Written by cancelDownloadChapter and read by the download loop; the loop sets it back to
	 * null on the next buffer, whichever chapter it names.
	 */
	private DownloadChapter mCanceledChapter;

	private MyDatabaseHelper myDatabaseHelper;
	private Context context;

	private DownloadThread(Context context) {
		// Keeps the application context, so the long-lived thread does not hold an Activity.
		this.context = context.getApplicationContext();
		this.myDatabaseHelper = MyDatabaseHelper.getInstance(this.context);
		mDownloadChapterDao = myDatabaseHelper.getmSession().getDownloadChapterDao();
	}

	public static DownloadThread getInstance(Context context) {
		if (mDownloadThread == null) {
			mDownloadThread = new DownloadThread(context);
		}

		return mDownloadThread;
	}

	@Override
	public void run() {
		super.run();

		isDownloading = true;

		while (true) {
			// Rows still marked DOWNLOADING also qualify, so a chapter that was interrupted
			// earlier is picked up again.
			DownloadChapter downloadChapter = getNextDownloadNotStarted();
			if (downloadChapter == null) {
				// Clearing the instance makes the next getInstance build a new Thread, because a
				// Thread that has finished cannot be started again.
				mDownloadThread = null;
				isDownloading = false;
				return;
			}

			downloadVideo(downloadChapter);
		}
	}

	public void cancelDownloadChapter(DownloadChapter downloadChapter) {
		mCanceledChapter = downloadChapter;
		mDownloadChapterDao.delete(downloadChapter);
		
		String filePath = Utility.getFilmLocalPathFromUrl(context, downloadChapter.getChapterId());
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		
		Intent intent = new Intent("action.download.video.canceled");
		intent.putExtra("chapterUpdate", downloadChapter.getChapterId());
		context.sendBroadcast(intent);
		context.sendBroadcast(new Intent("action.reload.left.navigation.pane"));
	}

	private void downloadVideo(DownloadChapter downloadChapter) {

		updateStatus(downloadChapter, Constants.DownloadStatus.DOWNLOADING);
		String filePath = Utility.getFilmLocalPathFromUrl(context, downloadChapter.getChapterId());
		File checkFile = new File(filePath);
		// An existing file at the final path counts as done, so no network request is made.
		if (checkFile.exists()) {
			updateStatus(downloadChapter, Constants.DownloadStatus.SUCCEED);
		} else {
			FileOutputStream fileOutputStream = null;
			InputStream inputStream = null;
			try {
				String url_video = downloadChapter.getVideoUrl();
				String url_play = Utility.urlYoutube(url_video);
				// An empty result from urlYoutube means the address is used as given.
				if(url_play.equals("")){
					url_play = url_video;
				}
				else {
					url_play = Utility.checkShareUrl(url_play);
					if(url_play == "1") {
						url_play = Utility.getVideoUrlFromYoutubeVideoId(Utility.urlYoutube(url_video));
					}
					else {
						url_play = Utility.getVideoUrlParseEnable(url_play);
					}
				}

				URL downloadFileUrl = new URL(url_play);
				URLConnection urlConnection = downloadFileUrl.openConnection();

				// Data goes to a fixed temp file first, so a partial download never sits at the
				// final path that the existence check treats as finished.
				File file = new File(Utility.getFilmDownloadFolder(context) + File.separator + "temp");
				if(file.exists()){
					file.delete();
				}
				long fileSize = urlConnection.getContentLength();
				// getContentLength gives -1 when the length is unknown; the 70 MB fallback
				// (73,400,320 bytes) is used only to scale the percentage.
				if (fileSize <= 0) {
					fileSize = 70 * MB; //Default to 70MB
				}
				Log.e(TAG, "FileSize: " + fileSize + " = " + fileSize / MB);

				fileOutputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				inputStream = urlConnection.getInputStream();
				long currentFileSize = 0;
				int percent = 0;
				while (true) {
					int len = inputStream.read(buffer);
					if(len <= 0) {
						break;
					}
					
					// Stop if this chapter was canceled
					if (mCanceledChapter != null) {
						// A cancel for a different chapter is discarded here, not kept for later.
						if (mCanceledChapter.getChapterId().equals(downloadChapter.getChapterId())) {
							Log.i(TAG, "Cancel downloading: " + downloadChapter.getChapterName());
							fileOutputStream.flush();
							fileOutputStream.close();
							updateStatus(downloadChapter, Constants.DownloadStatus.FAILED);
							mCanceledChapter = null;
							// The finally block still runs, closing the input stream and deleting
							// the temp file.
							return;	
						} else {
							mCanceledChapter = null;
						}
					}
					
					fileOutputStream.write(buffer, 0, len);

					currentFileSize += len;
					// Example: after 35 MB of 70 MB this gives 50; a broadcast goes out only when
					// the whole-number percent rises, so there is at most about one per percent.
					int currentPercent = (int) (currentFileSize * 100 / fileSize);
					if(currentPercent > percent) {
						percent = currentPercent;
						//Broadcast
						Intent intent = new Intent("action.download.video");
						intent.putExtra("statusUpdate", Constants.DownloadStatus.DOWNLOADING.ordinal());
						intent.putExtra("percentUpdate", currentPercent);
						intent.putExtra("chapterUpdate", downloadChapter.getChapterId());
						context.sendBroadcast(intent);
					}
				}
				fileOutputStream.flush();
				fileOutputStream.close();
				// Moves the finished temp file to the chapter's final path.
				file.renameTo(checkFile);
				
				updateStatus(downloadChapter, Constants.DownloadStatus.SUCCEED);
			} catch(Exception e) {
				e.printStackTrace();
				// Any failure, such as a malformed URL or a network error, marks the chapter
				// FAILED, so getNextDownloadNotStarted skips it from then on.
				updateStatus(downloadChapter, Constants.DownloadStatus.FAILED);
			} finally {
				// Both streams are closed however the download ended; closing twice does no harm.
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				File file = new File(Utility.getFilmDownloadFolder(context) + File.separator + "temp");
				if(file.exists()) {
					file.delete();
				}
				
				Log.d(TAG, "Finish downloading one film");
			}
		}
	}
	
	private void updateStatus(DownloadChapter downloadChapter, Constants.DownloadStatus status) {
		// Status is stored and broadcast as the enum ordinal, so receivers and the queries compare
		// integers.
		downloadChapter.setDownloadStatus(status.ordinal());
		mDownloadChapterDao.update(downloadChapter);
		
		//Broadcast
		Intent intent = new Intent("action.download.video");
		intent.putExtra("statusUpdate", status.ordinal());
		intent.putExtra("chapterUpdate", downloadChapter.getChapterId());
		context.sendBroadcast(intent);
	}

	private List<DownloadChapter> getAllDownloadNotStarted() {
		return mDownloadChapterDao.queryBuilder().where(DownloadChapterDao.Properties.DownloadStatus.eq(Constants.DownloadStatus.NOT_STARTED.ordinal())).list();
	}

	private DownloadChapter getNextDownloadNotStarted() {
		// Any status other than FAILED or SUCCEED qualifies; limit(1) fetches a single row, and an
		// empty result returns null, which ends run.
		List<DownloadChapter> list = mDownloadChapterDao.queryBuilder().where(DownloadChapterDao.Properties.DownloadStatus.notEq(Constants.DownloadStatus.FAILED.ordinal()), DownloadChapterDao.Properties.DownloadStatus.notEq(Constants.DownloadStatus.SUCCEED.ordinal())).limit(1).list();
		if (list != null && list.size() > 0) {
			return list.get(0);
		}

		return null;
	}
}
