/*
 * Builds the second pane of a picture dictionary. It shows results in a ReorderGridLayout inside a
 * ScrollView, with fixed column spans. The pane does not search the typed text. setQueryText opens
 * only the headword whose index was left pending in Settings2. The list state is saved in onStop
 * and restored in onStart, and under low memory the adapter is dropped between the two. The search
 * bar is hidden whenever input focus is requested.
 */
package com.evrivo.branding.wordsfragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.torvibex.ActionBarActivity;
import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.branding.PonsPictureBranding;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Settings2;
import com.evrivo.core.list.SizedListAdapter;
import com.evrivo.core.list.WordAdapter;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.AppUtils;

public class SecondWordsFragmentPONSPictureDictionary extends WordsFragmentPONSPictureDictionary{

	/**
	 * Written in onStop and read back in onStart, so the scroll and list state survive a stop and
	 * restart of this fragment instance.
	 */
	private Parcelable savedListState;
	
	@Override
	protected final View createPictureView(Context context, AttributeSet attrs){
		ReorderGridLayout table = new ReorderGridLayout(context, attrs);
		ScrollView scrollView = new ScrollView(context);
		table.setBackgroundResource(R.color.empty_space_fill_color);
		scrollView.addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.setBackgroundResource(R.color.empty_space_fill_color);
		return scrollView;
	}
	
	@Override
	protected final SizedListAdapter createFullTextAdapter(final ActionBarActivity activity, final Dictionary dictionary){
        final int searchMode = dictionary.getCurrentEngineIndex();
        // The hierarchy is applied through the fragment's own activity field, not the activity
        // parameter. This happens after the engine index is read and before the result count is
        // read.
        this.activity.applyHierarchyToDictionary(dictionary);
        return new SecondWordsAdapter(this, activity, dictionary, searchMode, dictionary.getResultCount());
	}
	
	@Override
	protected final void setQueryText(final CharSequence queryText, final boolean fromTyping) {
        cancelPendingWork();

		// The typed text and fromTyping are ignored. A search runs only when a pending code was
		// queued and the fragment has an activity, and the code is used as the word index in the
		// current dictionary.
		final Integer index = Settings2.takePendingCode();
		if(null != activity && null  != index){
			searchHeadword(activity.session.currentDictionary().getWordTextAt(index.intValue()), true, index, false);
		}
	}

	@Override
	protected final void initColumnCounts(int[][] listViewColumnSpans) {
		setReorderSpans(listViewColumnSpans);
	}
	
	/**
	 * The spans are the same whatever adapter is installed: 4/6, 2/3 and 3/4 for the three rows.
	 */
	public static void setReorderSpans(int[][] counts){
		counts[0][0] = 4;
		counts[0][1] = 6;

		counts[1][0] = 2;
		counts[1][1] = 3;

		counts[2][0] = 3;
		counts[2][1] = 4;
	}

    @Override
    protected final boolean canShowHint(){
        return false;
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		PonsPictureBranding.registerPreDrawListener(resultList);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		resultList.restoreState(savedListState);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		savedListState = resultList.saveState();
		// The state is saved before the adapter is released, so onStart can restore it even after
		// a low-memory clear.
		if(AppUtils.isLowMemory())resultList.setAdapter((WordAdapter) null);
	}

	@Override
	protected final void requestInputFocus(){
		super.requestInputFocus();
		if(activity != null){
			View searchBar = activity.findViewById(R.id.search_bar);
			if(searchBar != null){
				searchBar.setVisibility(View.GONE);
			}
		}
	}

}
