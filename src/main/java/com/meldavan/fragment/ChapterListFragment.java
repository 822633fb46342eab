/*
 * Lists a film's chapters, marks the one playing, and updates download percentages from
 * broadcasts. Chapters and the playing id are stored in fields, so they can be set before the view
 * exists; init then builds the adapter from them. setChapters and highlightPlayingChapter update
 * the adapter and scroll only once the views exist. The "action.download.video" receiver is
 * registered in onResume and unregistered in onPause, so progress updates only while the fragment
 * is resumed.
 */
package com.meldavan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.meldavan.adapter.ChapterListAdapter;
import com.meldavan.data.Chapter;
import com.qqstudio.animeenglish.R;

import java.util.ArrayList;
import java.util.List;

public class ChapterListFragment extends MyParentFragment implements AdapterView.OnItemClickListener {

  private ProgressBar progressBar;
  private ListView lvList;
  private List<Chapter> chapters = new ArrayList<>();
  private ChapterListAdapter mAdapter;
  /**
   * Holds the server id of the chapter to mark, so a value set before the adapter exists is
   * applied when init or setChapters builds one.
   */
  private String playingChapterId = "";

  public ChapterListFragment() {}

  @Override
  protected void init(View v) {
    progressBar = (ProgressBar)v.findViewById(R.id.pbLoading);
    lvList = (ListView) v.findViewById(R.id.lvList);
    mAdapter = new ChapterListAdapter(context, chapters);
    mAdapter.setPlayingChapter(playingChapterId);
    lvList.setAdapter(mAdapter);
    lvList.setOnItemClickListener(this);
    scrollToPlayingChapter();
    // If chapters arrived before the view was created, the spinner hides now; otherwise it stays
    // until setChapters gets a non-empty list.
    hideProgressBarIfNeed();
  }

  private void hideProgressBarIfNeed(){
    if (chapters.size()>0 && progressBar!=null){
      progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * pos counts up through chapters, so a match on the third chapter gives index 2. post defers the
   * smooth scroll until work already queued on the list's thread, such as a new adapter, has run.
   * The loop stops at the first match.
   */
  private void scrollToPlayingChapter() {
    int pos = -1;
    for (Chapter chapter : chapters) {
      pos++;
      if (chapter.getServerId().equals(playingChapterId)) {
        final int ipos = pos;
        if (lvList != null) {
          lvList.post(new Runnable() {
            @Override
            public void run() {
              lvList.smoothScrollToPosition(ipos);
            }
          });
          break;
        }
      }
    }

  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_chapter_list;
  }

  // ============================= Override super ============================
  @Override
  public void onResume() {
    super.onResume();
    registerReceiver();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with registerReceiver in onResume.
    context.unregisterReceiver(broadcastReceiver);
  }

  private void registerReceiver(){
    IntentFilter filter = new IntentFilter();
    filter.addAction("action.download.video");
    context.registerReceiver(broadcastReceiver, filter);
  }

  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("action.download.video".equals(action)){
        // The chapter is looked up in the adapter's list by server id, and percent falls back to 0
        // when the extra is missing. notifyDataSetChanged redraws every visible row.
        String chapterUpdateId = intent.getStringExtra("chapterUpdate");
        Chapter chapter = mAdapter.getChapterBasedOnId(chapterUpdateId);
        if (chapter != null){
          int percent = intent.getIntExtra("percentUpdate",0);
          chapter.setPercent(percent);
          mAdapter.notifyDataSetChanged();
        }
      }
    }
  };
  // End super

  public void setChapters(List<Chapter> chapters) {
    // The caller's list is kept by reference. A new adapter is built only when context is
    // available, and attached and scrolled only once lvList exists.
    this.chapters = chapters;
    if (context != null) {
      mAdapter = new ChapterListAdapter(context,chapters);
      mAdapter.setPlayingChapter(playingChapterId);
    }
    if (lvList != null){
      lvList.setAdapter(mAdapter);
      scrollToPlayingChapter();
    }
    hideProgressBarIfNeed();
  }

  public interface OnChapterClickListener {
    public void onChapterClick(Chapter item, int pos);
  }

  public OnChapterClickListener getOnChapterClickListener() {
    return onChapterClickListener;
  }

  public void setOnChapterClickListener(OnChapterClickListener onChapterClickListener) {
    this.onChapterClickListener = onChapterClickListener;
  }

  private OnChapterClickListener onChapterClickListener;

  /**
   * Stores the id so that a later init or setChapters applies it; if an adapter exists, it is
   * updated and scrolled now.
   */
  public void highlightPlayingChapter(String serverId) {
    playingChapterId = serverId;
    if (mAdapter != null) {
      mAdapter.setPlayingChapter(serverId);
      scrollToPlayingChapter();
    }
  }

  /**
   * This runs before init, so lvList is still null and setChapters only stores the list and any
   * adapter; init attaches them.
   */
  public static ChapterListFragment newInstance(List<Chapter> chapters, OnChapterClickListener listener) {
    ChapterListFragment fragment = new ChapterListFragment();
    fragment.setOnChapterClickListener(listener);
    fragment.setChapters(chapters);
    return fragment;
  }

  // ===================== Override Listener and Callback =====================

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The item comes from the adapter at the tapped position and is passed on with that position.
    if (onChapterClickListener != null) {
      onChapterClickListener.onChapterClick(mAdapter.getItem(position), position);
    }
  }
  // End Override
}
