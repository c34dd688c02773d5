/*
 * Lets the user switch My View sections on or off and turns those choices into enabled category
 * ids. Each preference key maps to one or more category ids, and loadCategoryStates spreads every
 * stored boolean, defaulting to true, over its ids. The fragment builds one checkbox per key,
 * records the category states once the boxes exist, and on pause sends a My View change
 * notification when any state differs from that record or when no record was made.
 * getEnabledCategoryIds and showMyViewDialog let other code read the result and open the screen.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsMyViewFragment extends Fragment
{
	private SparseArray<Boolean> initialCategoryStates;

	/**
	 * The order of these keys matters, because onCreateView pairs preferenceKeys[i] with the label
	 * items[i].
	 */
	static final String[] preferenceKeys =
	{
			"key_myview_pronun",
			"key_myview_exampl",
			"key_myview_crossref",
			"key_myview_idioms",
			"key_myview_phrasalv",
			"key_myview_synon",
			"key_myview_pict",
	};

	static final Map<String, int[]> keyToCategoryIds = new HashMap<String, int[]>();

	static
	{
		keyToCategoryIds.put("key_myview_pronun", new int[] { 5 });
		keyToCategoryIds.put("key_myview_exampl", new int[] { 1 });
		keyToCategoryIds.put("key_myview_crossref", new int[] { 10 });
		keyToCategoryIds.put("key_myview_idioms", new int[] { 4 });
		keyToCategoryIds.put("key_myview_phrasalv", new int[] { 3 });
		// The synonyms setting controls two category ids, so switching it off disables both 11 and
		// 12.
		keyToCategoryIds.put("key_myview_synon", new int[] { 12, 11 });
		keyToCategoryIds.put("key_myview_pict", new int[] { 9 });

		// This check only compares counts: seven map entries against seven keys. It does not check
		// that the names match, and loadCategoryStates skips any key that has no mapping.
		if (keyToCategoryIds.keySet().size() != preferenceKeys.length)
			throw new IllegalStateException("MyView. All preference keys must assign with thematic");
	}

	/**
	 * Replaced in onCreateView; until then every slot is null.
	 */
	private CheckboxSettingsItem[] preferenceItems = new CheckboxSettingsItem[preferenceKeys.length];

	public static SparseArray<Boolean> loadCategoryStates()
	{
		// Every id of a key gets that key's value. With all settings at their defaults, the result
		// holds eight entries, all true.
		SparseArray<Boolean> state = new SparseArray<Boolean>();
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LaunchApplication.getInstance());

		for (String prefInfo : preferenceKeys)
		{
			int[] categories = keyToCategoryIds.get(prefInfo);
			if (categories == null) continue;

			for (int cptId : categories)
				state.put(cptId, sp.getBoolean(prefInfo, true));
		}
		return state;
	}

	/**
	 * Shows the My View dialog with a cancel button and a button that opens My View.
	 */
	public static void showMyViewDialog(final ActionBarActivity activity)
	{
		String dialogTitle = null;
		String dialogText = ResourceUtils.getStringValue("settings_my_view_dialog_message");
		String negativeButtonText = ResourceUtils.getString2(R.string.cancel);
		String positiveButtonText = ResourceUtils.getStringValue("settings_my_view_dialog_go");

		// The dialog has no title. Its positive button uses MyViewLauncher to open My View.
		Dialogs.showConfigurableDialog(activity, dialogTitle, dialogText, false, negativeButtonText, null, positiveButtonText, new MyViewLauncher(activity));
	}

	public static List<Integer> getEnabledCategoryIds()
	{
		List<Integer> enabledCategories = new ArrayList<Integer>();
		SparseArray<Boolean> displayChecked = loadCategoryStates();
		// A SparseArray is iterated in ascending key order. With the defaults, the result is 1, 3,
		// 4, 5, 9, 10, 11, 12.
		for (int i = 0; i < displayChecked.size(); i++)
		{
			int category = displayChecked.keyAt(i);
			// The Boolean is unboxed here. It is never null, because loadCategoryStates puts a
			// value for each key it stores.
			boolean isEnabled = displayChecked.get(category);

			if (isEnabled)
				enabledCategories.add(category);
		}
		return enabledCategories;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		for (CheckboxSettingsItem item : preferenceItems)
			if (item != null)
				item.refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context ctx = inflater.getContext();

		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);

		View view = inflater.inflate(R.layout.msettings_myview, container, false);
		((TextView)view.findViewById(R.id.myview_category_title)).setText(ResourceUtils.getStringValue("settings_myview_summary"));
		LinearLayout categoryLayout = (LinearLayout)view.findViewById(R.id.myview_category_layout_inner);

		String[] items = new String[]
		{
			ResourceUtils.getStringValue("setting_view_hide_pron"),
			ResourceUtils.getStringValue("setting_view_hide_examples"),
			ResourceUtils.getStringValue("setting_view_hide_refer"),
			ResourceUtils.getStringValue("setting_view_hide_idioms"),
			ResourceUtils.getStringValue("setting_view_hide_verbs"),
			ResourceUtils.getStringValue("setting_view_hide_synon"),
			ResourceUtils.getStringValue("setting_view_hide_pictures"),
		};

		// A fresh array is built every time the view is created, with each checkbox checked by
		// default.
		preferenceItems = new CheckboxSettingsItem[preferenceKeys.length];
		for (int i = 0; i < preferenceKeys.length; i++)
		{
			preferenceItems[i] = new CheckboxSettingsItem(preferenceKeys[i], sp, items[i], "", inflater);
			preferenceItems[i].setDefaultChecked();
			preferenceItems[i].build().addTo(categoryLayout);
		}

		// The baseline is recorded after the checkboxes exist, so onPause compares against the
		// states as they stood when the screen opened.
		initialCategoryStates = loadCategoryStates();

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Called on every pause, whether or not anything changed.
		BrandSpecs.getInstance().onShown();

		// When no baseline exists because the view was never created, a notification is sent
		// unconditionally.
		boolean needApply = initialCategoryStates == null;
		if (!needApply)
		{
			SparseArray<Boolean> displayChecked = loadCategoryStates();
			for (int i = 0; i < displayChecked.size(); i++)
			{
				int category = displayChecked.keyAt(i);
				// Both arrays come from the same key mapping, so each category in the current
				// states also has a baseline entry.
				if (!displayChecked.get(category).equals(initialCategoryStates.get(category)))
				{
					needApply = true;
					break;
				}
			}
		}
		if (needApply)
			SettingsMyViewActivity.showDictionaryFinder();
	}

}
