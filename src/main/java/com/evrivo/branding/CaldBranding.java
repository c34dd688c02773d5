/*
 * Supplies the brand-specific behaviour that the shared BrandSpecs base class delegates to: word
 * lookup, list item titles and bindings, flashcard headers and menus, dialogs, option menus, HTML
 * fragments and a set of fixed feature flags. Several methods read
 * LaunchApplication.getCurrentDictionary() and compare its code with dictionaryCode. When the
 * codes match, those methods fall back to the base class or pick the "cepd" resources; otherwise
 * they use the "cald" variants. Flashcard menu rows run small Runnable actions that tell the given
 * callback which page to show. Dialogs are filled by FcDialogFactory and shown inside a
 * CambridgeFCDialog fragment.
 */
package com.evrivo.branding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LoadCallback;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragment;
import com.torvibex.dictionary.WordsFragmentCald;
import com.evrivo.branding.dialog.cambridge.CambridgeFCDialog;
import com.evrivo.branding.dialog.cambridge.DialogType;
import com.evrivo.branding.dialog.cambridge.FcDialogFactory;
import com.evrivo.branding.drawer.MainDrawer;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.ListSnapshot;
import com.evrivo.core.MatchResult;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.HelpItemsActivity;
import com.evrivo.deluxe.en.ru.ItemViewBinder;
import com.evrivo.deluxe.en.ru.ColorLevels;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.SettingsItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBoxType;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.ui.FCMainActivity;
import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardPages;
import com.evrivo.deluxe.en.ru.flashcard.ui.ListMode;
import com.evrivo.deluxe.en.ru.flashcard.ui.FlashcardControls;
import com.evrivo.deluxe.en.ru.flashcard.ui.PageSelectionListener;
import com.evrivo.deluxe.en.ru.flashcard.ui.adapter.CardViewHolder;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.search.input.BufferInputHandler;
import com.evrivo.search.input.InputHandler;
import com.evrivo.search.input.PenReaderInputHandler;
import com.evrivo.search.input.VoiceInputHandler;
import com.evrivo.translation.CharacterRule;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CaldBranding extends BrandSpecs {

	/**
	 * Code of the one dictionary that gets the base-class or "cepd" behaviour. getWordText,
	 * onButton, configureMenu, getRecallLabel, getRtlStyle and getSubstitutionIds compare it with
	 * Dictionary2.code.
	 */
	private final String dictionaryCode = "9580";

	/**
	 * Colour that getItemDescription applies to the whole label text.
	 */
	private static final int accentColor = Color.parseColor("#58A203");
	/**
	 * Created on the first normalizeText call and reused after that. It uses English symbols, so
	 * the decimal separator is a dot whatever the device locale is.
	 */
	private static DecimalFormat fontSizeFormat = null;

	@Override
	public final int getBrandColor(Resources res) {
		// The colour is looked up by resource name through ResourceUtils; the res argument is not
		// used here.
		final String colorStr = "cambridge_accent_color";
		return ResourceUtils.getColorValue(colorStr);
	}

	@Override
	public int findWordIndex(Dictionary dict, String word) {
		// Tries three lookups in turn, each only when the one before it returned a negative index:
		// exact text match, then the extended search from position 0, then the base class lookup.
		// If all three fail, the last negative value is returned as it is.
		int i = dict.findWordByText(word);
		if (i < 0) {
			i = dict.findWordByTextExtended(word, 0);
			if (i < 0) {
				i = super.findWordIndex(dict, word);
			}
		}
		return i;
	}

	@Override
	public final View getEmptyView(final ActionBarActivity context) {
		// The container itself is returned as the empty view. The inner R.id.empty view is hidden
		// so that only the dialog fragment placed into the container shows.
		ViewGroup holder = (ViewGroup) context.findViewById(R.id.empty_container);
		View emptyView = holder.findViewById(R.id.empty);
		emptyView.setVisibility(View.GONE);
		CambridgeFCDialog dialog = new CambridgeFCDialog();
		DialogType dialogType = DialogType.EMPTY_FAVOURITES;
		// Fills the fragment with the empty-favourites content before it is attached.
		FcDialogFactory.createDialog(dialogType).showIn(dialog);
		String dialogTag = dialogType.toString();
		// replace() takes out any fragment already in the container, so calling this again does
		// not stack dialogs. The fragment tag is the dialog type's name.
		context.getSupportFragmentManager().beginTransaction().replace(R.id.empty_container, dialog, dialogTag).commit();
		return holder;
	}

	@Override
	public WordsFragment createWordsFragment(WordsActivity activity, Dictionary dict) {
		// A new fragment is made on each call; the activity and dict arguments are not passed to
		// it.
		return new WordsFragmentCald();
	}

	@Override
	public final DrawerController createDrawerView(MainNavDrawerActivity activity, View root) {
		return new MainDrawer(activity, root);
	}

	@Override
	public CharSequence getItemTitle(WordItem item, Context context) {
		// Hierarchy items show only the headword, in bold. Other items show the headword followed
		// by ", at " and their paths when the paths are not empty; for example, headword "run"
		// with paths "race" gives "run, at race".
		SpannableStringBuilder ssb = new SpannableStringBuilder(item.getHeadword());
		if (item.isHierarchy()) {
			ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getHeadword().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (!TextUtils.isEmpty(item.getPaths())) {
			ssb.append(", at ").append(item.getPaths());
		}
		return ssb;
	}

	@Override
	protected final CharSequence getItemLabel(WordItem item, Dictionary dict) {
		// This branding produces no item label.
		return null;
	}

	@Override
	public String getSubtitle(Dictionary dict, ActionBarActivity activity, WordItem item) {
		return null;
	}

	@Override
	public final String getExampleText(Dictionary dict, MatchResult mr) {
		// Uses the word at mr.index when the match is exact and the word at mr.position otherwise.
		return dict.getWordTextAt(mr.exact ? mr.index : mr.position);
	}

	@Override
	public String getWordText(WordItem item) {
		// When the current dictionary is the one with dictionaryCode, the base class text is used.
		// In every other case, including when no dictionary is current, the headword, context
		// text, label and paths are combined by WordListTable.encodePath.
		Dictionary2 currentDictionary = LaunchApplication.getCurrentDictionary();
		if (currentDictionary != null && currentDictionary.code.equals(dictionaryCode)) {
			return super.getWordText(item);
		}
		return WordListTable.encodePath(item.getHeadword(), item.getContextText(), item.getLabel(), item.getPaths());
	}

	@Override
	public final String getFlashcardHeader(QuizCard card, Dictionary dict) {
		// Builds the header by binding the card into a throwaway inflated details view and reading
		// back the texts the binder put there. This way the header matches what the card list
		// shows.
		Context context = LaunchApplication.getInstance().getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.mflashcard_settings_item_details, null, false);
		CardViewHolder holder = new CardViewHolder(context, view, CardBoxType.ONE_CARD_FOR_ARTICLE);
		ListMode listMode = ListMode.NORMAL;
		// The binding goes through getInstance(), so the active BrandSpecs does it.
		BrandSpecs branding = getInstance();
		branding.bindFlashcard(context, holder, card.getBox(), dict, listMode, 0, null);
		CharSequence text = holder.textView.getText();
		// Text from text1View is added to the main text only when text2View is empty and text1View
		// exists and has text. This matches bindFlashcard, which hides text1View when text2View
		// has text.
		if (isSecondaryTextVisible()) {
			if ((TextUtils.isEmpty(holder.text2View.getText())) &&
					(holder.text1View != null) &&
					(!TextUtils.isEmpty(holder.text1View.getText()))) {
				text = TextUtils.concat(text, holder.text1View.getText());
			}
		}
		String res = toHtml(text) + toHtml(holder.text2View.getText());
		// Both parts are wrapped in a centred div at 150% font size with a one-em bottom margin.
		final String data = "<div align=\"center\" style=\"font-size: 150%; margin-bottom: 1em\">" + res + "</div>";
		return data;
	}

	@Override
	public final String getSoundIconUrl(String lang, int num, Context context) {
		// A null or empty language gets the base icon. enUS and enUK get their own asset icons,
		// and any other language also gets the base icon.
		if (TextUtils.isEmpty(lang)) {
			return super.getSoundIconUrl(lang, num, context);
		}
		if (lang.equals("enUS")) {
			return "file:///android_asset/sound/sound_blue.png";
		} else if (lang.equals("enUK")) {
			return "file:///android_asset/sound/sound_red.png";
		}
		return super.getSoundIconUrl(lang, num, context);
	}

	@Override
	public final ArrayList<SettingsItem> createFlashcardMenu(Context context, LinearLayout layout, final FlashcardControls callback) {
		// Builds five rows, each followed by a divider: how to make a card, main settings, start
		// quiz, icons help and delete all. All rows share one binder with the default toolbar
		// colour. The same items are returned in display order.
		LayoutInflater inflater = LayoutInflater.from(context);
		int defaultColor = ResourceUtils.getColor2(R.color.item_bg_toolbar_default);
		ItemViewBinder defaultBinder = new DrawerItemStyle(defaultColor);

		String description = ResourceUtils.getStringValue("flashcard_how_make_card");
		// Tapping this row makes the callback show the how-to page.
		Runnable howMakeAction = new HowMakeCardAction(this, callback);
		SettingsItem howMake = new SettingsItem(description, "", inflater, howMakeAction);
		howMake.setBinder(defaultBinder).
				setShowChevron(true).createView().addTo(layout);
		inflater.inflate(R.layout.divider_settings, layout);

		String text = ResourceUtils.getString2(R.string.flashcard_main_settings);
		String textDescr = ResourceUtils.getString2(R.string.flashcard_main_settings_description);
		// Tapping this row makes the callback show the settings page.
		Runnable settingsAction = new MainSettingsAction(this, callback);
		SettingsItem settings = new SettingsItem(text, textDescr, inflater, settingsAction);
		settings.setBinder(defaultBinder).
				setShowChevron(true).createView().addTo(layout);
		inflater.inflate(R.layout.divider_settings, layout);

		String textStart = ResourceUtils.getString2(R.string.flashcard_main_start);
		String textDescrStart = ResourceUtils.getString2(R.string.flashcard_main_start_description);
		// Tapping this row makes the callback show the quiz page.
		Runnable startAction = new StartQuizAction(this, callback);
		SettingsItem startQuiz = new SettingsItem(textStart, textDescrStart, inflater, startAction);
		startQuiz.setBinder(defaultBinder).
				setShowChevron(true).createView().addTo(layout);
		inflater.inflate(R.layout.divider_settings, layout);

		String selectStr = ResourceUtils.getStringValue("flashcard_icons_help");
		Runnable flagAction = new SelectFlagTask(this, callback);
		SettingsItem showFlags = new SettingsItem(selectStr, "", inflater, flagAction);
		showFlags.setBinder(defaultBinder).
				setShowChevron(true).createView().addTo(layout);
		inflater.inflate(R.layout.divider_settings, layout);

		String deleteStr = ResourceUtils.getString2(R.string.flashcard_main_delete_all);
		Runnable deleteAction = new SelectCardTask(this, callback);
		SettingsItem deleteAll = new SettingsItem(deleteStr, "", inflater, deleteAction);
		// This is the only row without a chevron.
		deleteAll.setBinder(defaultBinder).createView().addTo(layout);
		inflater.inflate(R.layout.divider_settings, layout);

		ArrayList<SettingsItem> result = new ArrayList<SettingsItem>();
		result.add(howMake);
		result.add(settings);
		result.add(startQuiz);
		result.add(showFlags);
		result.add(deleteAll);
		return result;
	}

	@Override
	public Collection<InputHandler> createWordsBehaviors(final WordsActivity context,
	                                                     final WordLookupController controller,
	                                                     final LoadCallback loadCallback) {
		// Handlers are returned in the order added: voice, pen reader, then buffer input.
		LinkedList<InputHandler> behaviors = new LinkedList<InputHandler>();
		behaviors.add(new VoiceInputHandler(context, controller));
		behaviors.add(new PenReaderInputHandler(loadCallback, context, controller));
		behaviors.add(new BufferInputHandler(context));
		return behaviors;
	}

	@Override
	public final void bindFlashcard(Context context, CardViewHolder holder, CardBox item,
	                                Dictionary dict, ListMode mode, int position, View.OnClickListener listener) {
		// Snapshot of the dictionary's list state. It is restored once the subtitle binding below
		// is done.
		final ListSnapshot snapshot = ListSnapshot.of(dict);
		WordItem wordItem = dict.wordItemFromFlashcard(item.getParentArticle());
		BrandSpecs branding = BrandSpecs.getInstance();
		branding.bindSubtitleItem(holder, wordItem, null, dict);
		// text1View is hidden when secondary text is off, or when text2View exists and already has
		// text. So text1View and text2View never both show text.
		if (!isSecondaryTextVisible()) {
			holder.text1View.setVisibility(View.GONE);
		} else if ((holder.text2View != null) && (!TextUtils.isEmpty(holder.text2View.getText()))) {
			holder.text1View.setVisibility(View.GONE);
		}
		snapshot.restore();
		holder.applyTextSize();
		// The selection icon appears only outside NORMAL mode. The marker appears only in NORMAL
		// mode and only when the card's updateEnabled() is true.
		holder.selectionIcon.setVisibility(mode == ListMode.NORMAL ? View.INVISIBLE : View.VISIBLE);
		holder.markerIcon.setVisibility(item.updateEnabled() && mode == ListMode.NORMAL ? View.VISIBLE : View.INVISIBLE);
		// The percentage text is coloured by ColorLevels according to the card's score.
		holder.percentageText.setTextColor(ColorLevels.getColorForScore(holder.rootView.getContext(), item.getPercentage()));
		holder.percentageText.setText(item.getPercentageText());

		// Only boxes with many cards per article use the details icon. In NORMAL mode its tag
		// holds the list position, so the shared listener can tell which row was tapped.
		if (CardBoxType.MANY_CARDS_FOR_ARTICLE.equals(holder.type)) {
			if (mode == ListMode.NORMAL) {
				holder.detailsIcon.setVisibility(View.VISIBLE);
				holder.detailsIcon.setTag(position);
				holder.detailsIcon.setOnClickListener(listener);
			} else {
				holder.detailsIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public final void onButton(Button button) {
		Dictionary2 currentDictionary = LaunchApplication.getCurrentDictionary();
		// The dictionary with dictionaryCode gets the "cepd" turn-card label, looked up by name.
		// Every other case, including no current dictionary, uses the standard string resource.
		if (currentDictionary != null && currentDictionary.code.equals(dictionaryCode)) {
			String capitalLabel = ResourceUtils.getStringValue("flashcard_quiz_turn_card_cepd");
			button.setText(capitalLabel);
		} else {
			String turn = ResourceUtils.getString2(R.string.flashcard_quiz_turn_card);
			button.setText(turn);
		}
	}

	/**
	 * Used by both the quit dialog and the delete dialog. It fills a new CambridgeFCDialog with
	 * data for the type and tag, then shows it tagged with the type's name.
	 */
	private static void showCambridgeDialog(DialogType type, DialogTag tag, FragmentManager manager) {
		CambridgeFCDialog fragment = new CambridgeFCDialog();
		FcDialogFactory.createDialogWithData(type, tag).showIn(fragment);
		final String dialogTag = type.toString();
		fragment.show(manager, dialogTag);
	}

	@Override
	public final void showQuitDialog(ActionBarActivity context, DialogTag tag) {
		FragmentManager fm = ((ActionBarActivity) context).getSupportFragmentManager();
		showCambridgeDialog(DialogType.FORCE_STOP_QUIZ, tag, fm);
	}

	@Override
	public final void configureMenu(final WordsActivity activity, Menu menu, WordLookupController controller, WordListSelector selector) {
		Dictionary2 currentDictionary = LaunchApplication.getCurrentDictionary();
		boolean isCepd;
		// When isCepd is true, the generic menu resources are used. Otherwise the menus
		// words_always_cald and words_cald are looked up by name at run time; getIdentifier
		// returns 0 when a resource is not found.
		if (currentDictionary != null && currentDictionary.code.equals(dictionaryCode)) {
			isCepd = true;
		} else {
			isCepd = false;
		}
		final String extension = "cald";
		int idAlways = isCepd ? R.menu.words_always : activity.getResources().getIdentifier(
				"words_always_" + extension, "menu", activity.getPackageName());
		int id = isCepd ? R.menu.words : activity.getResources().getIdentifier(
				"words_" + extension, "menu", activity.getPackageName());

		// The "always" menu variant is used in landscape or on tablets; phones in portrait use the
		// other one.
		final int menuId = (activity.getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE || LayoutUtils.isTablet()) ? idAlways : id;
		activity.getMenuInflater().inflate(menuId, menu);
		final MenuItem mItem = menu.findItem(R.id.direction);
		// The direction item shows only when getSession().isDictionary() and selector.isReady()
		// are both true.
		final boolean isDirectionVisible = controller.getSession().isDictionary() && selector.isReady();
		mItem.setVisible(isDirectionVisible);

		// History and favourites items are made visible on every call, so the inflated menu must
		// contain them and the direction item.
		menu.findItem(R.id.history).setVisible(true);
		menu.findItem(R.id.favorites).setVisible(true);
	}

	@Override
	public final void updateTitle(Dictionary dict, ActionBar actionBar, ActionBarActivity activity) {
		// The subtitle is cleared so that nothing set earlier stays under the fixed title.
		final String title = ResourceUtils.getStringValue("words_activity_title");
		actionBar.setTitle(title);
		actionBar.setSubtitle(null);
	}

	@Override
	protected void onBind(ListItemHolder viewHolder, WordItem item, Context context) {
		// The context sentence goes in text1View. text1View is hidden when the sentence is empty
		// or when the styled result is empty.
		final String sentence = item.getContextText();
		if (TextUtils.isEmpty(sentence)) {
			viewHolder.text1View.setVisibility(View.GONE);
		} else {
			final String wrappedSentence = sentence + " ";
			Spannable styledSentence = styledSentence(context, " ", wrappedSentence);
			if (!TextUtils.isEmpty(styledSentence)) {
				viewHolder.text1View.setText(styledSentence);
				viewHolder.text1View.setVisibility(View.VISIBLE);
			} else {
				viewHolder.text1View.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void bindWordItem(final ListItemHolder viewHolder,
	                         final WordItem item, final Context context,
	                         final WordLookupController controller,
	                         final ResultListener listener, CharSequence wordText,
	                         CharSequence functionSubtitle) {
		// Holder fields are filled from the item before any view is bound.
		viewHolder.count = item.getMinIndex();
		viewHolder.owner = item.getMatcher();
		viewHolder.position = item.getPosition();
		updateInfoVisibility(item, viewHolder);
		final Dictionary dictionary = controller.selectDictionary(item);
		// The listener is bound only when the controller finds a dictionary for this item.
		if (dictionary != null) {
			viewHolder.bind(listener, item);
		}
		// When wordText is given, it becomes the main text and the headword moves to text2View.
		// Otherwise the subtitle binding fills the views using the controller's dictionary.
		if (wordText != null) {
			viewHolder.textView.setText(wordText);
			viewHolder.text2View.setVisibility(View.VISIBLE);
			viewHolder.text2View.setText(item.getHeadword());
		} else {
			bindSubtitleItem(viewHolder, item, listener, controller.getDictionary());
		}
	}

	@Override
	public void bindHistoryItem(final ListItemHolder viewHolder,
	                            final WordItem item, ResultListener listener, Dictionary dictionary2) {
		// After the base binding, hierarchy items hide the left icon and show a right chevron.
		super.bindHistoryItem(viewHolder, item, listener, dictionary2);
		if (item.isHierarchy()) {
			viewHolder.iconRight.setImageResource(R.drawable.ic_chevron_right_grey600_36dp);
			viewHolder.iconRight.setVisibility(View.VISIBLE);
			viewHolder.iconLeft.setVisibility(View.GONE);
		}
	}

	@Override
	public final void refreshFlashcards(FlashcardControls callback, Activity activity) {
		// Tablets jump back to the how-to page; on phones this does nothing.
		if (LayoutUtils.isTablet()) {
			callback.onPageSelected(FlashcardPages.HOW_TO);
		}
	}

	@Override
	public final boolean isSameGroup(WordItem item1, WordItem item2) {
		// Two items are in the same group when their headwords are equal; TextUtils.equals treats
		// two nulls as equal.
		return TextUtils.equals(item1.getHeadword(), item2.getHeadword());
	}

	@Override
	public final boolean checkQuizStart(FCMainActivity context) {
		// An empty card set shows the no-cards dialog. Otherwise hasActiveQuizCards decides
		// whether the can't-start dialog is shown. The method returns true only when neither
		// dialog was needed.
		if (LaunchApplication.getInstance().getFlashcardManager().getFlashcardEngine().getCards().isEmpty()) {
			context.showDialogType(DialogType.NO_CARDS_ADDED);
			return false;
		}
		if (!hasActiveQuizCards()) {
			context.showDialogType(DialogType.CANT_START_QUIZ);
			return false;
		}
		return true;
	}

	@Override
	public final boolean isAnnotated(String text, String annotation, WordItem item) {
		// Only the annotation decides the result; text and item are ignored.
		return !TextUtils.isEmpty(annotation);
	}

	@Override
	public final int getColumnCount() {
		return 1;
	}

	@Override
	public final boolean usesLargeText() {
		return true;
	}

	@Override
	public final boolean isLargeTextEnabled() {
		return true;
	}

	@Override
	protected final String getRecallLabel() {
		// The recall label resource is picked by name: the "cepd" one for the dictionary with
		// dictionaryCode, the "cald" one otherwise.
		final String prefix;
		final Dictionary2 currentDictionary = LaunchApplication.getCurrentDictionary();
		if (currentDictionary != null && currentDictionary.code.equals(dictionaryCode)) {
			prefix = "flashcard_quiz_recall_translation_cepd";
		} else {
			prefix = "flashcard_quiz_recall_translation_cald";
		}
		String text = ResourceUtils.getStringValue(prefix);
		return text;
	}

	@Override
	public final int getFlashcardLayout() {
		return FlashcardPages.HOW_TO;
	}

	@Override
	public final boolean hasFlashcardSets() {
		return true;
	}

	@Override
	public final int getDrawerIcon() {
		return R.drawable.empty_toggle;
	}

	@Override
	public final String getTitleSuffix() {
		StringBuilder b = new StringBuilder();
		// Builds a footer table fixed to the bottom of the page, with a white background and a
		// rule above the localized footer text. A 30pt spacer div follows it so that content can
		// scroll clear of the fixed footer.
		final String srcSign = "<table id='running_heads_floating_cntnr' width='100%' " +
				"style=' background-color: #ffffff; z-index: 100; position: fixed;" +
				"bottom: 0; left: 0; width: 100%;'>\n";
		b.append(srcSign);
		b.append("<tr><td style=\"font-size: 12pt;\">\n");
		b.append("<hr>\n");
		String footer = ResourceUtils.getStringValue("flashcard_back_side_footer_text");
		b.append(footer);
		b.append("</td></tr></table>\n");
		b.append("<div style='-webkit-user-select:none; height:30pt;'></div>");
		return b.toString();
	}

	@Override
	public final ItemViewBinder createProgressPanel() {
		int defaultColor = ResourceUtils.getColor2(R.color.item_bg_toolbar_default);
		return new DrawerItemStyle(defaultColor);
	}

	@Override
	public final Class<?> getHelpActivityClass() {
		return HelpItemsActivity.class;
	}

	@Override
	public final BrandingOptions createAnimator(View root) {
		// Dialog size is a fraction of the root view: 84% of the width, and 70% of the height in
		// landscape or 60% in portrait. For example, a 1000×1600 portrait root gives 840×960. The
		// casts truncate, and a root that has not been laid out yet gives 0×0.
		boolean isLandscape = root.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int dialogWidth = (int) (root.getWidth() * 0.84);
		int dialogHeight;
		if (isLandscape) {
			dialogHeight = (int) (root.getHeight() * 0.70);
		} else {
			dialogHeight = (int) (root.getHeight() * 0.60);
		}
		return new BrandingOptions(false, dialogWidth, dialogHeight);
	}

	@Override
	public CharSequence getItemDescription(WordItem item, Context context) {
		// Items without a label use the base description. Otherwise the whole label is coloured
		// with accentColor.
		if (item.getLabel() == null) {
			return super.getItemDescription(item, context);
		}
		SpannableString s = new SpannableString(item.getLabel());
		s.setSpan(new ForegroundColorSpan(accentColor), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	@Override
	public final String getWissenwertesTitle(int offset) {
		String title;
		// Only offsets 0 to 2 have titles; any other offset throws IllegalArgumentException.
		switch (offset) {
			case 0:
				title = ResourceUtils.getStringValue("drawer_addition_info_0");
				break;
			case 1:
				title = ResourceUtils.getStringValue("drawer_addition_info_1");
				break;
			case 2:
				title = ResourceUtils.getStringValue("drawer_addition_info_2");
				break;
			default:
				throw new IllegalArgumentException("Cant get title(from resources) for additional list index-offset : " + offset);
		}
		return title;
	}

	@Override
	public final String getRtlStyle(DictionaryManager dict) {
		final Dictionary2 currentDictionary = LaunchApplication.getCurrentDictionary();
		// The dictionary with dictionaryCode gets an empty style; every other case uses the base
		// class style.
		return (currentDictionary != null && dictionaryCode.equals(currentDictionary.code)) ? "" : super.getRtlStyle(dict);
	}

	@Override
	public final void showDeleteDialog(ActionBarActivity context, DialogTag tag) {
		FragmentManager fm = ((ActionBarActivity) context).getSupportFragmentManager();
		showCambridgeDialog(DialogType.DELETE_ALL_CARDS, tag, fm);
	}

	@Override
	public final boolean isHomeEnabled(ActionBarActivity context) {
		// HomeButtonHelper decides the result, given the drawer-toggle and empty-toggle icons.
		HomeButtonHelper b = new HomeButtonHelper(context, R.drawable.ic_drawer_toggle, R.drawable.empty_toggle);
		return b.applyHomeIcon();
	}

	@Override
	public final boolean canOpenQuiz(FCMainActivity context) {
		// Unlike checkQuizStart, this only requires that some cards exist; it does not need active
		// quiz cards.
		if (LaunchApplication.getInstance().getFlashcardManager().getFlashcardEngine().getCards().isEmpty()) {
			context.showDialogType(DialogType.NO_CARDS_ADDED);
			return false;
		}
		return true;
	}

	@Override
	public final boolean isPrimaryDisplayed() {
		return false;
	}

	@Override
	public final boolean isSplashSkipped() {
		return true;
	}

	@Override
	public boolean isRateShown() {
		return true;
	}

	@Override
	public boolean isCloudSync() {
		return true;
	}

	@Override
	public final boolean isHistoryShown() {
		return false;
	}

	@Override
	public final boolean isFavoritesShown() {
		return false;
	}

	@Override
	public final boolean isBlockListShown() {
		return false;
	}

	@Override
	public final String normalizeText(String s) {
		// Replaces each font-size placeholder with a base point size times the default scale,
		// formatted with at most two decimals. For example, a scale of 1.25 gives 16.25 for the
		// normal size (13 × 1.25) and 22.5 for H1 (18 × 1.25). Placeholders that are absent are
		// skipped, and all other text is left unchanged.
		double line80 = DictionaryUtils.getDefaultScale();
		if (fontSizeFormat == null) {
			final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
			fontSizeFormat = new DecimalFormat("#.##", symbols);
		}
		String result = s;
		result = result.replace("%FONT_SIZE_NORMAL_PT%", fontSizeFormat.format(13.0 * line80));
		result = result.replace("%FONT_SIZE_H1_PT%", fontSizeFormat.format(18.0 * line80));
		result = result.replace("%FONT_SIZE_H2_PT%", fontSizeFormat.format(16.0 * line80));
		result = result.replace("%FONT_SIZE_H3_PT%", fontSizeFormat.format(13.0 * line80));
		result = result.replace("%FONT_SIZE_MENU_PT%", fontSizeFormat.format(11.0 * line80));
		return result;
	}

	@Override
	public final boolean isSelectable(WordItem item) {
		return false;
	}

	@Override
	public final HashMap<Character, CharacterRule> getAccentReplacements() {
		// Adds one rule to the base map for each of three combining characters. Each rule pairs a
		// lowercase and an uppercase CSS class name with a style whose :after pseudo-element draws
		// a spacing mark below or above the letter. A put here replaces any base rule for the same
		// character.
		final HashMap<Character, CharacterRule> replacements = super.getAccentReplacements();
		String repeatable = ".accent_0329_replace_lc:after {content:'\u02CC';position:absolute;text-indent:0;left:0;right:0;bottom:-35%;text-align:center;}";
		replacements.put('\u0329', new CharacterRule(
				new Pair("accent_0329_replace_lc", repeatable),
				new Pair("accent_0329_replace_uc", ".accent_0329_replace_uc:after {content:'\u02CC';position:absolute;text-indent:0;left:0;right:0;bottom:-35%;text-align:center;}")));
		replacements.put('\u032C', new CharacterRule(
				new Pair("accent_032C_replace_lc", ".accent_032C_replace_lc:after {content:'\u02C7';position:absolute;text-indent:0;left:0;right:0;bottom:-95%;text-align:center;}"),
				new Pair("accent_032C_replace_uc", ".accent_032C_replace_uc:after {content:'\u02C7';position:absolute;text-indent:0;left:0;right:0;bottom:-95%;text-align:center;}")));
		replacements.put('\u0303', new CharacterRule(
				new Pair("accent_0303_replace_lc", ".accent_0303_replace_lc:after {content:'\u02DC';position:absolute;text-indent:0;left:0;right:0;top:-15%;text-align:center;}"),
				new Pair("accent_0303_replace_uc", ".accent_0303_replace_uc:after {content:'\u02DC';position:absolute;text-indent:0;left:0;right:0;top:-35%;text-align:center;}")));
		return replacements;
	}

	@Override
	public final boolean isOfflineCached() {
		return true;
	}

	@Override
	public final boolean isPrintable() {
		return true;
	}

	@Override
	public final String getFullTitle(Dictionary dict) {
		return "";
	}

	@Override
	public final void applyActionBar(ActionBarActivity activity) {
		// Clears any subtitle; getSupportActionBar() must not return null when this is called.
		activity.getSupportActionBar().setSubtitle(null);
	}

	/**
	 * Overridable switch read by getFlashcardHeader and bindFlashcard. When it is false, text1View
	 * is hidden and its text is never added to the header.
	 */
	protected boolean isSecondaryTextVisible() {
		return true;
	}

	@Override
	public final boolean isDebugBuild() {
		return true;
	}

	@Override
	public final Boolean isPrimaryCheck() {
		return true;
	}

	@Override
	/**
	 *
	 * @return map of strings:ids to use in pen-reader
	 */
	public final Map<String, Integer> getSortedLabels(final Context context) {
		// The TreeMap returns the labels in sorted key order when it is iterated.
		final Map<String, Integer> result = new TreeMap<String, Integer>();
		result.put("[pen_help_delete_char]", android.R.drawable.ic_menu_revert);
		result.put("[pen_help_add_space]", R.drawable.sym_keyboard_space);
		result.put("[pen_help_stop_input]", R.drawable.ic_menu_close_clear_cancel);
		return result;
	}

	@Override
	public final boolean isSearchBarVisible() {
		return false;
	}

	@Override
	public final boolean isSplitPane() {
		return true;
	}

	@Override
	public final String getFormattedWord(WordItem item) {
		return "";
	}

	@Override
	public int[] getSubstitutionIds() {
		// The dictionary with dictionaryCode uses the base ids; every other case gets a new array
		// of four fixed ids.
		final Dictionary2 currentDictionary = LaunchApplication.getCurrentDictionary();
		if (currentDictionary != null && currentDictionary.code.equals(dictionaryCode)) {
			return super.getSubstitutionIds();
		}
		return new int[]{0, 3, 4, 15};
	}
}
