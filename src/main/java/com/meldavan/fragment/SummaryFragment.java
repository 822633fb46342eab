/*
 * Displays a film's summary in a TextView. The film can be supplied before the view exists and is
 * then shown on resume; changeFilm swaps it later and updates the text at once if the view is
 * ready.
 */
package com.meldavan.fragment;

import android.view.View;
import android.widget.TextView;

import com.meldavan.data.Film;
import com.qqstudio.animeenglish.R;

public class SummaryFragment extends MyParentFragment {

	private TextView textView;
	private Film mFilm;

	public SummaryFragment() {
	}

	@Override
	protected void init(View v) {
		textView = (TextView) v.findViewById(R.id.tvSummary);
	}

	@Override
	public void onResume() {
		super.onResume();
		showSummary();
	}

	private void showSummary() {
		// A null or empty summary clears the previous film's text.
		if (textView != null && mFilm != null) {
			textView.setText(mFilm.getSummary());
		}

	}

	public static SummaryFragment newInstance(Film film) {
		SummaryFragment fragment = new SummaryFragment();
		// Only stores the film; its text appears in onResume, after init has found the TextView.
		fragment.setmFilm(film);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_summary;
	}

	public void changeFilm(Film film){
		mFilm = film;
		showSummary();
	}

	// ============= getter setter
	public void setmFilm(Film mFilm) {
		this.mFilm = mFilm;
	}

}
