/*
 * Builds the first pane of a picture dictionary. Results show in a padded GridView, and a
 * two-button language toggle can sit above the list to choose the search direction. setQueryText
 * saves the trimmed query and calls onBeforeSearch to restyle the pane. It then either reuses or
 * installs a full-text adapter, or searches in the mode stored as the checked button's tag. The
 * toggle exists only when the dictionary's source language differs from the native language code
 * in Settings2. A static flag records that selectTab has run, and showWordOfDay exposes that flag.
 */
package com.evrivo.branding.wordsfragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.Settings2;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.ScrollHandler;
import com.evrivo.core.list.SearchResultsAdapter;
import com.evrivo.core.list.SelectableWordListAdapter;
import com.evrivo.core.list.SizedListAdapter;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.search.SearchMode;

public class FirstWordsFragmentPONSPictureDictionary extends WordsFragmentPONSPictureDictionary {

	/**
	 * Fixed once per class load, so every instance finds its toggle through this one id, both in
	 * setQueryText and in onBeforeSearch.
	 */
	private static final int radioGroupId = ResourceUtils.generateViewId();
	/**
	 * Set only by selectTab and never cleared in this class, so after the first view is created it
	 * stays true for the life of the process.
	 */
	static boolean radioSetupDone = false;
	int currentMode = 0;

	public static boolean showWordOfDay(){
		return radioSetupDone;
	}

	/**
	 * Builds a horizontal RadioGroup with two equal-width buttons. Each button is tagged with the
	 * SearchMode it selects: FROM for the source language, TO for the native one.
	 */
	private static RadioGroup createLanguageToggle(Context context, final int searchNativeCode, final int searchForeignCode) {
		String nativeButtonFirst = Language.fromCode(searchNativeCode).getName();
		String nativeButtonSecond = Language.fromCode(searchForeignCode).getName();

		RadioGroup rg = new RadioGroup(context);
		rg.setId(radioGroupId);
		rg.setOrientation(LinearLayout.HORIZONTAL);
		rg.setBackgroundResource(R.color.word_list_background);

		final RadioButton [] rb = new RadioButton[2];
		rb[0] = new RadioButton(context);
		rb[0].setText(ResourceUtils.getStringOrDefault(nativeButtonFirst, ""));
		rb[0].setTag(SearchMode.PICTURE_DICTIONARY_FROM);

		rb[1] = new RadioButton(context);
		rb[1].setText(ResourceUtils.getStringOrDefault(nativeButtonSecond, ""));
		rb[1].setTag(SearchMode.PICTURE_DICTIONARY_TO);

		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		int selectedTextColor = res.getColor(R.color.word_list_background);
		int pressedColor = Color.rgb(232, 217, 64);//yellow
        int nonSelectedTextColor = Color.rgb(203, 234, 253);
		// At density 2.0 this is 4 px, which gives the buttons a top padding of 20 px and a bottom
		// padding of 28 px.
		int underlineHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
		for (int i = 0; i < rb.length; i++) {
			RadioButton but = rb[i];
			// Background
			StateListDrawable buttonDrawable = new StateListDrawable();
			int[] stateChecked = { android.R.attr.state_checked };
			int[] stateDefault = StateSet.WILD_CARD;
			buttonDrawable.addState(stateChecked, new ColorDrawable(pressedColor));
			buttonDrawable.addState(stateDefault, new ColorDrawable(selectedTextColor));
			
			Drawable lineDrawable = new ColorDrawable(selectedTextColor);
			// The top layer is inset from the bottom by underlineHeight, so only a thin strip of
			// the state drawable shows under it. The checked button gets a yellow underline, and
			// an unchecked one blends into the background.
			LayerDrawable underlineDrawable = new LayerDrawable(new Drawable[] {buttonDrawable, lineDrawable });
			underlineDrawable.setLayerInset(1, 0, 0, 0, underlineHeight);

            but.setText(but.getText().toString().toUpperCase());
			but.setGravity(Gravity.CENTER);
			but.setButtonDrawable(null);
			but.setBackgroundDrawable(underlineDrawable);
			but.setPadding(0, underlineHeight * 5, 0, underlineHeight * 7);
			
			// The wildcard must come last for the same first-match reason. Pressed or checked text
			// is white, and any other state uses the light blue.
			int [][] states = {
					new int[] {android.R.attr.state_pressed},
					new int[] {android.R.attr.state_checked},
					StateSet.WILD_CARD
			};
			int [] colors = {
					Color.WHITE,
					Color.WHITE,
					nonSelectedTextColor
			};
			ColorStateList csl = new ColorStateList(states, colors);                            
			but.setTextColor(csl);
		}

		rg.addView(rb[0], new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		rg.addView(rb[1], new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		
		// Checked after both buttons are added, so the group tracks the checked button's id.
		// setQueryText reads that id, and this makes FROM the default mode.
		rb[0].setChecked(true);

		return rg;
	}

	@Override
	protected final void showSearchResults(){
		// The column spans are reset before the base class shows the results and updated
		// afterwards. This lets the spans from initColumnCounts, which depend on the adapter type,
		// follow whichever adapter is now installed.
		resetColumnCounts();
		super.showSearchResults();
		updateColumnCount();
	}

	@Override
	protected final View createPictureView(Context context, AttributeSet attrs) {
		GridView listView = new GridView(context, attrs);

		// Gives 7 dp of spacing between cells and double that as padding on the left, top and
		// right. The bottom padding is a fixed 3 px. At density 2.0 that is 14 px of spacing and
		// 28 px of padding.
		int paddingHorizontal = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
		listView.setHorizontalSpacing(paddingHorizontal);
		listView.setVerticalSpacing(paddingHorizontal);

		paddingHorizontal = paddingHorizontal *2 ;
        listView.setPadding(paddingHorizontal, paddingHorizontal,paddingHorizontal, 3);

		return listView;
	}

	@Override
	protected final SizedListAdapter createFullTextAdapter(ActionBarActivity activity, Dictionary dictionary) {
		return new FirstWordsAdapter(this, activity, dictionary, dictionary.getCurrentEngineIndex(), dictionary.getResultCount(), isSearchBarVisible());
	}

	@Override
	protected final SizedListAdapter createHeadwordAdapter(Dictionary dictionary) {
		return new FirstWordsSizedAdapter(this, activity, dictionary, dictionary.getCurrentEngineIndex(), dictionary.getResultCount(), isSuggestionsEnabled());
	}

	private static boolean hasExactMatch(final Dictionary dictionary, final String query){
		// True when the dictionary's compareWords returns 0 for the query against an empty string.
		return dictionary.compareWords(query, "") == 0;
	}

	@Override
	protected final void setQueryText(final CharSequence queryText, final boolean fromTyping) {
		cancelPendingWork();

		final String query = queryText.toString().trim();
		Settings2.setListName(activity, query);
		Settings2.saveSettings(activity);

		final Dictionary dictionary = activity.session.currentDictionary();

		onBeforeSearch(query);
		if (hasExactMatch(dictionary,query)) {
			// Keeps an existing SelectableWordListAdapter so its state survives. Only another
			// adapter type is replaced by a new full-text adapter.
			if(!(resultList.getAdapter() instanceof SelectableWordListAdapter)){
				resultList.setAdapter(createFullTextAdapter(activity, dictionary));
			}
			showSearchResults();
		}else {
			// This default applies when no toggle exists, which is the case when the source
			// language equals the native code.
			SearchMode inputMode = SearchMode.PICTURE_DICTIONARY_FROM;
			final View bar = activity.findViewById(radioGroupId);
			if(bar instanceof RadioGroup){
				final int checkedIndex = ((RadioGroup)bar).getCheckedRadioButtonId();
				View radio = activity.findViewById(checkedIndex);
				Object tag = radio.getTag();
				if(tag instanceof SearchMode){
					inputMode = (SearchMode)tag;
				}
			}

			searchWithType(inputMode, query);
		}
	}

	@Override
	protected final void initColumnCounts(int[][] listViewColumnSpans) {
		// The spans are set in pairs for three rows. A full-text result list gets the narrower set
		// (1/1, 1/2, 2/3), and anything else gets 2/3, 3/4, 3/4.
		boolean fullText = (resultList != null) && (resultList.getAdapter() instanceof SearchResultsAdapter);
		if (fullText) {
			listViewColumnSpans[0][0] = 1;
			listViewColumnSpans[0][1] = 1;

			listViewColumnSpans[1][0] = 1;
			listViewColumnSpans[1][1] = 2;

			listViewColumnSpans[2][0] = 2;
			listViewColumnSpans[2][1] = 3;

		} else {

			listViewColumnSpans[0][0] = 2;
			listViewColumnSpans[0][1] = 3;

			listViewColumnSpans[1][0] = 3;
			listViewColumnSpans[1][1] = 4;

			listViewColumnSpans[2][0] = 3;
			listViewColumnSpans[2][1] = 4;

		}
	}

	@Override
	protected final void onBeforeSearch(String query) {
		if (activity != null) {
			// no dictionary entry with requested search label - show search results
			boolean hideSearchTypeControls = !hasExactMatch(activity.session.currentDictionary(), query);
			// With no exact match, the list background turns white and the toggle is shown. With
			// an exact match, the word-list background color is used and the toggle is removed
			// from the layout with GONE.
			int backgroundColor = hideSearchTypeControls ? Color.WHITE : activity.getResources().getColor(R.color.word_list_background);
			activity.findViewById(R.id.listc).setBackgroundColor(backgroundColor);
			resultList.getContainer().setBackgroundColor(backgroundColor);
			resultList.getContainer().setDrawingCacheBackgroundColor(backgroundColor);
			View view = activity.findViewById(radioGroupId);
			if (view != null) {
				view.setVisibility(hideSearchTypeControls ? View.VISIBLE : View.GONE);
			}
		}	
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.words_view_dictionary;
	}

	@Override
	protected final ItemClickHandler createTabListener() {
		return new FirstFragmentItemListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		// On tablets only, a pre-draw listener is added to the host view's observer before the
		// base class handles the change. The observer itself is handed to the listener.
		if(LayoutUtils.isTablet()){
			ViewTreeObserver vto = resultList.getHostView().getViewTreeObserver();
			vto.addOnPreDrawListener(new PictureDictionaryPreDrawListener(this, vto));
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		final boolean isValid = (rootView != null && activity != null);
		if(isValid){
			int currentDictionary = activity.session.currentDictionary().getCurrentLanguagePair().getSourceLanguage().id;
			int nativeCode = Settings2.getLanguageCode();
			// The result view is wrapped only when the languages differ. The toggle goes above it
			// at its natural height, and the original root fills the remaining space.
			if(currentDictionary != nativeCode){
				LinearLayout root = new LinearLayout(activity);
				root.setOrientation(LinearLayout.VERTICAL);
				root.addView(createLanguageToggle(activity, currentDictionary, nativeCode), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				root.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				rootView = root;
			}
		}
		selectTab(rootView);
		return rootView;
	}
	
	/**
	 * Marks setup as done even when no toggle was built. When a toggle exists, one shared check
	 * listener is attached to every RadioButton in it.
	 */
	private void selectTab(View rootView){
		View v = rootView.findViewById(radioGroupId);
		radioSetupDone = true;
		if(v instanceof RadioGroup){
			ViewGroup bar = (ViewGroup)v;
			int c = bar.getChildCount();
			FirstWordsCheckListener checkChangeListener = new FirstWordsCheckListener(this);
			for (int i = 0; i < c; i++) {
				View child = bar.getChildAt(i);
				if(child instanceof RadioButton){
					((RadioButton)child).setOnCheckedChangeListener(checkChangeListener);
				}
			}
		}
	}

    @Override
    protected final ScrollHandler createResultsListener() {
        return new ViewModeListener(this);
    }

}
