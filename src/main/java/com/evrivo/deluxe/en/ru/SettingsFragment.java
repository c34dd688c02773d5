/*
 * Builds the main settings screen from msettings_view and adds each optional section only when a
 * BrandSpecs flag or check allows it. The optional sections cover keyboard and highlight
 * checkboxes, font settings (either shown inline or opened on click), a product catalog, a theme
 * chooser, My View, speakers, a news toggle, the GA adjustment and privacy policy items, and the
 * article blocks entry. onCreateView records several preference flags; onPause compares them with
 * the current values to notify SettingsActivity or start an engine session, and also saves the
 * inline font panel. The field for a section left out stays null, which is why
 * onConfigurationChanged and onPause check for null before using items.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.BrandingFragmentType;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.prefs.PreferenceHelper;

import java.util.EnumSet;

public class SettingsFragment extends Fragment
{
	/**
	 * Generated once when the class loads and given to the catalog view, so every instance of this
	 * fragment uses the same id.
	 */
	static final int generatedViewId = ResourceUtils.generateViewId();

	/**
	 * Each settings item below is created in onCreateView only when its feature is enabled, and
	 * stays null otherwise.
	 */
	private CheckboxSettingsItem keyboardPreference;
	private CheckboxSettingsItem highlightPreference;

	private CheckboxSettingsItem speakerBrePreference;
	private CheckboxSettingsItem speakerNamePreference;

	private SettingsItem myViewPreference;

	private CheckboxSettingsItem gaAdjustmentPreference;
	private SettingsItem privacyPolicyPreference;

	private LinearLayout fontCategoryLayout;
	private LinearLayout themeCategoryLayout;
	private LinearLayout newsCategoryLayout;
	private LinearLayout articleCategoryLayout;

	CompoundButton newsCheckBox;
	/**
	 * Values read in onCreateView that onPause compares against the current preferences to detect
	 * a change.
	 */
	private boolean speakerBreEnabled;
	private boolean speakerNameEnabled;
	private boolean highlightEnabled;
	private boolean gaAdjustmentPending;

	private SharedPreferences preferences;
	/**
	 * Non-null only when font settings are embedded inline, which happens when isFlipEnabled is
	 * false.
	 */
	private FontSettingsPage fontSettingsPanel = null;

	public static boolean isKeyboardEnabled()
	{
		// Returns false when the key has never been stored.
		return PreferenceManager.getDefaultSharedPreferences(LaunchApplication.getInstance()).getBoolean("key_keyboard", false);
	}

	private static boolean hasMultipleThemes()
	{
		ThemeSelector theme= BrandSpecs.getInstance().getThemeOverride();
		// Returns false when there is no theme override.
		return theme != null && theme.getThemeCount() > 1;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LayoutUtils.ensureSpacers(fontCategoryLayout);
		LayoutUtils.ensureSpacers(themeCategoryLayout);
		LayoutUtils.ensureSpacers(newsCategoryLayout);
		// This layout is looked up by a resource name and may be null; the other three category
		// rows are used without a check.
		if (articleCategoryLayout != null)
			LayoutUtils.ensureSpacers(articleCategoryLayout);

		// The array can hold nulls for features that are switched off, and the loop skips them.
		for (SettingsItem item : new SettingsItem[] {
			keyboardPreference,
			highlightPreference,
			myViewPreference,
			speakerBrePreference,
			speakerNamePreference,
			gaAdjustmentPreference,
			privacyPolicyPreference,
		})
		{
			if (item != null)
				item.refresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Context ctx = inflater.getContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		View result = inflater.inflate(R.layout.msettings_view, null);

		// One binder is shared by every checkbox item that receives it.
		ItemViewBinder binder = BrandSpecs.getInstance().createProgressPanel();
		ViewGroup advancedTop = (ViewGroup) result.findViewById(R.id.advanced);
		LinearLayout advanced = (LinearLayout) advancedTop.findViewById(R.id.advanced_children);

		if (BrandSpecs.getInstance().isSearchShortcut())
		{
			keyboardPreference = new CheckboxSettingsItem("key_keyboard", preferences, getString(R.string.settings_keyboard_title), getString(R.string.settings_keyboard_summary), inflater);
			keyboardPreference.setBinder(binder).createView().addTo(advanced);
		}

		EnumSet<SettingsAction> gaFlags = BrandSpecs.getInstance().getGaFlags();

		if (gaFlags.contains(SettingsAction.HIGHLIGHT))
		{
			highlightPreference = new CheckboxSettingsItem("key_highlight", preferences, ResourceUtils.getStringValue("settings_highlight_title"), "", inflater);
			highlightPreference.setBinder(binder);
			highlightPreference.setDefaultChecked();
			highlightPreference.build().addTo(advanced);
		}
		// Read even when the highlight item is not shown. The default of true matches
		// setDefaultChecked above.
		highlightEnabled = PreferenceHelper.getFlag("key_highlight", true);


		//Font category settings
		LinearLayout innerLayout = (LinearLayout) result.findViewById(R.id.style_category_layout_inner);
		fontCategoryLayout = (LinearLayout) result.findViewById(R.id.fontc);
		// When flip is enabled, tapping the font row opens a separate screen. Otherwise the row is
		// cleared and a FontSettingsPage is embedded in it.
		if (BrandSpecs.getInstance().isFlipEnabled())
			fontCategoryLayout.setOnClickListener(new OpenFontSettingsListener(this));
		else
		{
			fontCategoryLayout.removeAllViews();
			fontCategoryLayout.setClickable(false);
			// Clearing the horizontal padding lets the embedded panel span the full width of the
			// row.
			fontCategoryLayout.setPadding(0, fontCategoryLayout.getPaddingTop(), 0, fontCategoryLayout.getPaddingBottom());
			fontSettingsPanel = new FontSettingsPage();

			View fontPanel = fontSettingsPanel.createView(inflater);
			// If the panel has a font_settings_frame, that frame is detached from the panel root
			// and embedded alone, without its padding. The detach is needed because a view can
			// only be added to a new parent after it leaves its old one.
			View frame = fontPanel.findViewById(R.id.font_settings_frame);
			if (frame != null)
			{
				frame.setPadding(0, 0, 0, 0);
				if (fontPanel instanceof ViewGroup)
				{
					((ViewGroup)fontPanel).removeView(frame);
					fontPanel = frame;
				}
			}

			fontPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			fontCategoryLayout.addView(fontPanel);
		}

		LayoutUtils.ensureSpacers(fontCategoryLayout);

		View parent = result.findViewById(R.id.parent);
		Activity activity = getActivity();

		// The catalog is added only when the parent is a ViewGroup, the activity is a
		// MainNavDrawerActivity, and the brand lists SETTINGS_FRGM among its extra products.
		boolean hasProductsCatalog = parent instanceof ViewGroup && activity instanceof MainNavDrawerActivity
				&& BrandSpecs.getInstance().getExtraProducts().contains(BrandingFragmentType.SETTINGS_FRGM);
		if (hasProductsCatalog)
		{
			ViewGroup viewGroup = (ViewGroup)parent;

			View catalog = CatalogoFragment.createCatalogView((ActionBarActivity)activity, new SettingsViewCleanup(this, activity));
			catalog.setId(generatedViewId);
			viewGroup.addView(catalog);
		}

		//Theme category settings
		themeCategoryLayout = (LinearLayout) result.findViewById(R.id.themec);
		if (hasMultipleThemes())
		{
			// hasMultipleThemes has just confirmed that this override is non-null.
			ThemeSelector theme = BrandSpecs.getInstance().getThemeOverride();

			theme.applyThemeColor(false, result);

			TextView themeTitle = (TextView) themeCategoryLayout.findViewById(R.id.theme);
			// The row title shows the section name and the current choice, for example "Themes -
			// Dark".
			themeTitle.setText(getString(R.string.settings_themes_title) + " - " + theme.getSelectedTheme());
			themeCategoryLayout.setOnClickListener(new ThemeClickListener(this, theme, themeTitle, result));

			LayoutUtils.ensureSpacers(themeCategoryLayout);
			View themep = result.findViewById(R.id.themep);
			themep.setVisibility(View.VISIBLE);
		}

		if (gaFlags.contains(SettingsAction.MY_VIEW))
		{
			OpenMyViewRunnable onClick = new OpenMyViewRunnable(this);
			myViewPreference = new SettingsItem(ResourceUtils.getStringValue("settings_myview_title"), ResourceUtils.getStringValue("settings_myview_summary"), inflater, onClick).setShowChevron(true);
			myViewPreference.createView().addTo(innerLayout);
		}

		//Hide Style section when there are no theme selections and no custom style section,
		//dictionary my view is disable
		if (!BrandSpecs.getInstance().isFlipEnabled()
				&& !hasMultipleThemes() && !gaFlags.contains(SettingsAction.MY_VIEW))
		{
			View customStyleCpt = result.findViewById(R.id.custom_style_cpt);
			// Both views are null-checked because the layout may not contain them.
			if (customStyleCpt != null)
				customStyleCpt.setVisibility(View.GONE);
			View customStyleDvd = result.findViewById(R.id.custom_style_dvd);
			if (customStyleDvd != null)
				customStyleDvd.setVisibility(View.GONE);
		}

		if (gaFlags.contains(SettingsAction.EXAMPLES_SPEAKERS))
		{
			View speakersCptLayout = result.findViewById(R.id.speakers_category);
			speakersCptLayout.setVisibility(View.VISIBLE);
			((TextView) result.findViewById(R.id.speakers_category_title))
				.setText(ResourceUtils.getStringValue("settings_speakers_category"));
			LinearLayout speakersLayout = (LinearLayout) result.findViewById(R.id.speakers_category_layout_inner);
			speakerBrePreference = new CheckboxSettingsItem("key_speaker_bre", preferences, ResourceUtils.getStringValue("settings_speakers_bre_title"), ResourceUtils.getStringValue("settings_speakers_bre_name_summary"), inflater);
			speakerBrePreference.setBinder(binder);
			speakerBrePreference.build().addTo(speakersLayout);

			speakerNamePreference = new CheckboxSettingsItem("key_speaker_name", preferences, ResourceUtils.getStringValue("settings_speakers_name_title"), ResourceUtils.getStringValue("settings_speakers_bre_name_summary"), inflater);
			speakerNamePreference.setBinder(binder);
			speakerNamePreference.build().addTo(speakersLayout);
		}
		// Recorded even when the speaker items are not built, so onPause always compares against
		// defined values.
		speakerBreEnabled = PreferenceHelper.getFlag("key_speaker_bre", false);
		speakerNameEnabled = PreferenceHelper.getFlag("key_speaker_name", false);

		newsCategoryLayout = (LinearLayout) result.findViewById(R.id.newsc);
		// A tap anywhere on the news row is handled by ToggleCheckClickListener, not only a tap on
		// the checkbox itself.
		newsCategoryLayout.setOnClickListener(new ToggleCheckClickListener(this));

		LayoutUtils.ensureSpacers(newsCategoryLayout);

		newsCheckBox = (CompoundButton)result.findViewById(R.id.news);
		// The checkbox starts from SettingsActivity.isNewsEnabled, and the listener is attached
		// afterwards.
		newsCheckBox.setChecked(SettingsActivity.isNewsEnabled());
		newsCheckBox.setOnCheckedChangeListener(new NewsToggleListener(this, ctx));

		if (gaFlags.contains(SettingsAction.GA_ADJUSTMENT))
		{
			// The GA item normally goes into the advanced section. When the brand uses an offline
			// cache, it goes into the news section instead.
			LinearLayout gaAdjustmentLayout = advanced;

			if (BrandSpecs.getInstance().isOfflineCached())
				gaAdjustmentLayout = (LinearLayout) result.findViewById(R.id.news_category_layout_inner);

			gaAdjustmentPreference = new CheckboxSettingsItem("ga_adjustment", preferences, ResourceUtils.getString2(R.string.settings_ga_adjustment), ResourceUtils.getString2(R.string.settings_ga_adjustment_summary), inflater);
			gaAdjustmentPreference.setDefaultChecked();
			gaAdjustmentPreference.setBinder(binder);
			gaAdjustmentPreference.build().addTo(gaAdjustmentLayout);
			// The default of true matches setDefaultChecked, so an unset key reads the same as the
			// checked box.
			gaAdjustmentPending = PreferenceHelper.getFlag("ga_adjustment", true);

			if (gaFlags.contains(SettingsAction.PRIVACY_POLICY_AFTER_GA_ADJUSTMENT))
			{
				PrivacyPolicyOpener onClick = new PrivacyPolicyOpener(this);
				// The title is passed through Html.fromHtml, so markup in the string resource is
				// rendered.
				privacyPolicyPreference = new SettingsItem(Html.fromHtml(ResourceUtils.getStringValue("settings_privacy_policy")), "", inflater, onClick).setShowChevron(true);
				privacyPolicyPreference.createView().addTo(gaAdjustmentLayout);
			}
		}

		articleCategoryLayout = (LinearLayout) result.findViewById(ResourceUtils.getIdResourceId("articlec"));
		if (!BrandSpecs.getInstance().isDetailsShown() && DictionaryUtils.isReadyForUse())
		{
			// The article section is shown only when details are not shown, the dictionary is
			// ready for use, and phrases are allowed for the current session.
			if (BrandSpecs.getInstance().isPhraseAllowed(((LaunchApplication)activity.getApplication()).getSessionFor(activity).getSession()))
			{
				articleCategoryLayout.setOnClickListener(new OpenHideBlocksListener(this));

				ViewParent parentView = articleCategoryLayout.getParent();
				View articleCategoryLayoutParent = (View)parentView;
				articleCategoryLayoutParent.setVisibility(View.VISIBLE);

				LayoutUtils.ensureSpacers(articleCategoryLayout);
			}
		}

		// This check must come after every addTo(advanced), because the advanced section is hidden
		// only when nothing was added to it.
		if (advanced.getChildCount() == 0)
		{
			advancedTop.setVisibility(View.GONE);
		}

		return result;
	}

	@Override
	public void onPause() {
		super.onPause();

		// A single speakersSetting notification is sent when either speaker flag differs from its
		// value at view creation. These snapshots are not refreshed, so every later pause notifies
		// again while the difference remains.
		if (speakerBreEnabled != PreferenceHelper.getFlag("key_speaker_bre", false)
				|| speakerNameEnabled != PreferenceHelper.getFlag("key_speaker_name", false))
		{
			SettingsActivity.notifySettingChanged(SettingsActivity.speakersSetting);
		}

		if (highlightEnabled != PreferenceHelper.getFlag("key_highlight", true))
			SettingsActivity.notifySettingChanged(SettingsActivity.highlightSetting);

		// Restarts happen only when the GA item exists. The snapshot is refreshed here, so if the
		// user unchecks it (true becomes false), the session restarts on this pause but not on the
		// next unchanged pause.
		boolean pending = gaAdjustmentPreference != null && gaAdjustmentPending != PreferenceHelper.getFlag("ga_adjustment", true);
		gaAdjustmentPending = PreferenceHelper.getFlag("ga_adjustment", true);
		if (pending)
		{
			LaunchApplication.getInstance().getEngine().startSession();
		}

		// The panel exists only in inline mode, and its settings are saved on every pause.
		if (fontSettingsPanel != null)
			fontSettingsPanel.saveSettings();
	}
}
