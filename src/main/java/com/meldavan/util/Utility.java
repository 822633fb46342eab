/*
 * Static helpers around chapters: where each downloaded chapter lives, turning a video-host link
 * into a stream link, and starting screens. urlYoutube yields a bare video id or a whole share
 * link, and checkShareUrl tells these apart by a slash. The id is resolved by
 * getVideoUrlFromYoutubeVideoId and the share page by getVideoUrlParseEnable, both fetching
 * through ServiceHelper.
 */
package com.meldavan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meldavan.data.Chapter;
import com.meldavan.data.helper.ServiceHelper;
import com.qqstudio.animeenglish.R;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {
	private static final String MX_PLAYER_PACKAGE = "com.mxtech.videoplayer.ad";
	/**
	 * Matches the first double-quoted src of a video tag; group 1 is the link without its quotes.
	 */
	private static final Pattern SHARE_PAGE_VIDEO = Pattern.compile("<video src=\"([^\"]+)\"");

	// ============================= Downloads ============================
	/** The app's folder for downloaded chapters; it is made when missing. */
	public static String getFilmDownloadFolder(Context context) {
		File folder = new File(context.getFilesDir(), "films");
		// mkdirs returns false when the folder already exists; that result is ignored, so calling
		// this every time costs only a check.
		folder.mkdirs();
		return folder.getAbsolutePath();
	}

	/** Where the chapter with this server id is downloaded to. */
	public static String getFilmLocalPathFromUrl(Context context, String chapterServerId) {
		// The file name is the chapter's server id, so runMXPlayer finds a download from that id
		// without any stored path.
		return getFilmDownloadFolder(context) + File.separator + chapterServerId;
	}

	// ============================= Video host ============================
	/**
	 * "" when the link is not the video host's and plays as it is; the video id of a watch link;
	 * a share link (youtu.be) is kept whole.
	 */
	public static String urlYoutube(String url) {
		// For example, a youtube.com watch link with v=abc gives abc. A youtube.com link without
		// v, or another host, gives "".
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (host == null) {
			return "";
		}
		if (host.endsWith("youtu.be")) {
			return url;
		}
		String videoId = host.endsWith("youtube.com") ? uri.getQueryParameter("v") : null;
		return videoId == null ? "" : videoId;
	}

	/** The literal "1" when the value is a bare video id, else the value itself, a share page. */
	public static String checkShareUrl(String url) {
		// Decides by slash: abc gives "1", while a youtu.be share link contains slashes and comes
		// back unchanged.
		return url.contains("/") ? url : "1";
	}

	/** Asks the video host for the stream link of the video id; "" when it has none. */
	public static String getVideoUrlFromYoutubeVideoId(String videoId) {
		try {
			String info = ServiceHelper.getInfo("http://www.youtube.com/get_video_info?video_id=" + videoId, null, null);
			// The reply is a URL-encoded query string. Setting it as a Uri's encoded query lets
			// getQueryParameter pick out and decode the url field.
			String url = new Uri.Builder().encodedQuery(info.trim()).build().getQueryParameter("url");
			return url == null ? "" : url;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Reads the stream link out of the share page; "" when the page can't be had or has none. */
	public static String getVideoUrlParseEnable(String shareUrl) {
		try {
			Matcher matcher = SHARE_PAGE_VIDEO.matcher(ServiceHelper.getInfo(shareUrl, null, null));
			return matcher.find() ? matcher.group(1) : "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	// ============================= Screens ============================
	/** Opens the chapter in MX Player: the downloaded file when there is one, else its link. */
	public static void runMXPlayer(Activity activity, Chapter chapter) {
		File file = new File(getFilmLocalPathFromUrl(activity, chapter.getServerId()));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A downloaded file is preferred over streaming. setPackage limits the intent to that one
		// player package, so startActivity throws ActivityNotFoundException when it is not
		// installed.
		intent.setDataAndType(file.exists() ? Uri.fromFile(file) : Uri.parse(chapter.getVideoUrl()), "video/*");
		intent.setPackage(MX_PLAYER_PACKAGE);
		activity.startActivity(intent);
	}

	public static void startActivitySlidingRightToLeft(Activity activity, Intent intent, boolean finishCurrent) {
		activity.startActivity(intent);
		// Called right after startActivity so the slide animation applies to that transition.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		if (finishCurrent) {
			activity.finish();
		}
	}
}
