/*
 * Binds a list of Chapter objects to list rows, showing each chapter's name, highlighting the one
 * whose server id was last passed to setPlayingChapter, and showing a download button and a
 * progress bar. Whether a chapter is already stored is decided by checking for a local file whose
 * path is derived from the chapter's server id. Tapping the download button opens a confirmation
 * dialog. Confirming records the chapter in the download table on a background thread, then starts
 * the shared download thread if it is not already running.
 */
package com.meldavan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldavan.data.Chapter;
import com.meldavan.data.DownloadChapter;
import com.meldavan.data.DownloadChapterDao;
import com.meldavan.service.DownloadThread;
import com.meldavan.util.Constants;
import com.meldavan.util.MyDatabaseHelper;
import com.meldavan.util.Utility;
import com.meldavan.util.caching.ImageLoadingHelper;
import com.qqstudio.animeenglish.R;

import java.io.File;
import java.util.List;

public class ChapterListAdapter extends ArrayAdapter<Chapter> 
{
	private LayoutInflater mInflater;
	private ImageLoadingHelper mImageLoadingHelper;
	private MyDatabaseHelper databaseHelper;
	/**
	 * Server id of the chapter to highlight; getView compares every row's server id against it.
	 */
	private String playingChapterId = "";

	public ChapterListAdapter(Activity context, List<Chapter> objects) 
	{
		super(context, R.layout.item_chapter_list, objects);
		mInflater = context.getLayoutInflater();

		int imageWidth = context.getResources().getDimensionPixelSize(R.dimen.image_film_width);
		int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.image_film_height);

		mImageLoadingHelper = new ImageLoadingHelper(context.getApplicationContext(), 
				8, imageWidth, imageHeight);
		
		databaseHelper = MyDatabaseHelper.getInstance(context);
	}

	/**
	 * Storing the id alone changes nothing on screen; notifyDataSetChanged makes the list call
	 * getView again so the highlight moves to the new row.
	 */
	public void setPlayingChapter(String chapterId){
		playingChapterId = chapterId;
		notifyDataSetChanged();
	}
	
	/**
	 * Scans items in list order and returns the first whose server id equals serverId, or null
	 * when none does or the list is empty; every item needs a non-null server id because equals is
	 * called on it.
	 */
	public Chapter getChapterBasedOnId(String serverId){
		Chapter chapter = null;
		int size = getCount();
		for (int i=0; i<size; i++){
			if (getItem(i).getServerId().equals(serverId)){
				chapter = getItem(i);
				break;
			}
		}
		return chapter;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row is free for reuse, so one is inflated, its child views
		// are looked up once and kept in a ViewHolder stored as the tag; reused rows read that
		// holder back instead of searching again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_chapter_list, null);
			viewHolder.btnDownload = (Button) convertView.findViewById(R.id.btnDownload);
			viewHolder.btnExternalPlayer = (TextView) convertView.findViewById(R.id.btnPlayCodec);
			// A focusable button inside a list row takes focus from the row, which stops the row
			// itself from receiving item clicks.
			viewHolder.btnDownload.setFocusable(false);
			viewHolder.tvChapter = (TextView) convertView.findViewById(R.id.tvChapterCount);
			viewHolder.tvChapterName = (TextView) convertView.findViewById(R.id.tvChapterName);

			viewHolder.tvPercent = (TextView) convertView.findViewById(R.id.tvDownloadPercent);
			viewHolder.pbPercentDownloaded = (ProgressBar) convertView.findViewById(R.id.pbDownloadedPercent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Chapter chapter = getItem(position);
		viewHolder.tvChapterName.setText(chapter.getName());

		// Both branches set a color because a recycled row still carries the color of the chapter
		// it showed before.
		if (chapter.getServerId().equals(playingChapterId)){
			viewHolder.tvChapterName.setTextColor(getContext().getResources().getColor(R.color.blue_light));
		}else{
			viewHolder.tvChapterName.setTextColor(getContext().getResources().getColor(R.color.black));
		}
		//Check if file exist or not
		File file = new File(Utility.getFilmLocalPathFromUrl(getContext(), 
				chapter.getServerId()));
		// An existing file means no download is needed, so the button is hidden and the percent is
		// forced to 100 on the Chapter object itself, which makes the progress views below show
		// full.
		if (file.exists()){
			viewHolder.btnDownload.setVisibility(View.INVISIBLE);
			chapter.setPercent(100);
		}else{
			viewHolder.btnDownload.setVisibility(View.VISIBLE);
		}

		// Listeners are set on every bind, not only on inflation, so a recycled row acts on the
		// chapter now at this position rather than the one it was first built for.
		viewHolder.btnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				showDialogDownloadChapter(chapter);
			}
		});
		
		viewHolder.btnExternalPlayer.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				Utility.runMXPlayer((Activity) ChapterListAdapter.this.getContext(),chapter);
			}
		});

		// A negative percent hides both progress views; otherwise a percent of 42, for example,
		// shows the text 42% and a bar filled 42 of 100.
		if (chapter.getPercent() < 0){
			viewHolder.tvPercent.setVisibility(View.GONE);
			viewHolder.pbPercentDownloaded.setVisibility(View.GONE);
		}else{
			viewHolder.tvPercent.setVisibility(View.VISIBLE);
			viewHolder.pbPercentDownloaded.setVisibility(View.VISIBLE);
			viewHolder.tvPercent.setText(chapter.getPercent()+"%");

			viewHolder.pbPercentDownloaded.setMax(100);
			viewHolder.pbPercentDownloaded.setProgress(chapter.getPercent());
		}

		return convertView;
	}

	/**
	 * Holds one row's child views so a rebind does not call findViewById again.
	 */
	private class ViewHolder {
		//danh sach cac item trong 1 row
		public TextView tvChapter;
		public TextView tvChapterName;
		public Button btnDownload;
		public TextView btnExternalPlayer;
		public TextView tvPercent;
		public ProgressBar pbPercentDownloaded;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		mImageLoadingHelper.clearCache();
	}

	/**
	 * Runs the query and write on a new thread, off the UI thread that calls it from the dialog.
	 * An existing row for the chapter's server id is kept, except that a FAILED one is reset to
	 * NOT_STARTED; a row in any other status, including DOWNLOADING, is left as it is. With no
	 * row, a new NOT_STARTED row at 0 percent is inserted, carrying the chapter's name, film id
	 * and both URLs.
	 */
	private void insertOrUpdateUsingThread(final Chapter chapter, 
			final DownloadChapterDao downloadChapterDao)
	{
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				DownloadChapter downloadChapter;
				List<DownloadChapter> list = 
						downloadChapterDao.queryBuilder()
						.where(DownloadChapterDao.Properties.ChapterId.eq(chapter.getServerId()))
						.limit(1).list();

				if (list.size() > 0){
					downloadChapter = list.get(0);
					//Check downloadStatus
					if (downloadChapter.getDownloadStatus() != Constants.DownloadStatus.DOWNLOADING.ordinal()){
						if (downloadChapter.getDownloadStatus() == Constants.DownloadStatus.FAILED.ordinal())
						{
							//Set to not started before update.
							downloadChapter.setDownloadStatus(Constants.DownloadStatus.NOT_STARTED.ordinal());
							downloadChapterDao.update(downloadChapter);
						}
					}
				}else{
					//Insert into database
					downloadChapter = new DownloadChapter();
					downloadChapter.setChapterId(chapter.getServerId());
					downloadChapter.setChapterName(chapter.getName());
					downloadChapter.setDownloadStatus(Constants.DownloadStatus.NOT_STARTED.ordinal());
					downloadChapter.setFilmId(chapter.getFilmId());
					downloadChapter.setImageUrl(chapter.getImageUrl());
					downloadChapter.setVideoUrl(chapter.getVideoUrl());
					downloadChapter.setPercent(0);

					downloadChapterDao.insert(downloadChapter);
				}

				//Start the a thread to download. 

				if (!DownloadThread.isDownloading){
					// Starts the shared download thread only when the static isDownloading flag is
					// clear, so a request made while a download runs only writes its row.
					DownloadThread downloadThread = DownloadThread.getInstance(getContext());
					downloadThread.start();
				}
			}
		});
		thread.start();
	}

	/**
	 * Cancel has no listener and just closes the dialog.
	 */
	private void showDialogDownloadChapter(final Chapter chapter)
	{
		final DownloadChapterDao downloadChapterDao = databaseHelper.getmSession().getDownloadChapterDao();

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Download chapter");

		builder.setMessage("Do you want to download chapter: "+chapter.getName());
		builder.setPositiveButton("Download", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Toast.makeText(getContext(), "Chapter is added to download queue.", Toast.LENGTH_SHORT).show();
				insertOrUpdateUsingThread(chapter, downloadChapterDao);
				// The percent is set to 0 at once, before the background insert finishes, so the
				// row shows an empty progress bar as soon as the dialog closes.
				chapter.setPercent(0);
				ChapterListAdapter.this.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("Cancel", null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
