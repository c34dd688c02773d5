/*
 * Models one catalog product, built from a JSON description or from just a code and language pair.
 * Content items are parsed lazily from the components JSON on the first getEntries call, and the
 * JSON is then released; filter classes select from that list by type, demo flag or id. Title,
 * name, icon and localized text follow DiscountLinker parents while usesParent holds, then read
 * the data of the dictionary reached. Equality and hashing use only code.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.PriceDiscount;
import com.evrivo.deluxe.en.ru.TrialManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Dictionary2 {

	/**
	 * Maps each GAME entry's SDC id to a Language and returns the first whose code equals
	 * gameName, or null if none does; TextUtils.equals also matches two nulls.
	 */
	public static ContentItem findGame(Dictionary2 dict, String gameName) {
		for (ContentItem ci : dict.getEntriesOfType(ComponentType.GAME)) {
			Language l = Language.fromCode(ci.getSdcId());
			if (TextUtils.equals(gameName, l.code))
				return ci;
		}
		return null;
	}

	public static boolean isLocal(Dictionary2 dict) {
		return dict instanceof LocalDictionary;
	}

	private JSONObject genericData;
	private JSONObject genericVars;

	/**
	 * Raw components JSON, read only by the first getEntries call and set to null right after.
	 */
	private JSONObject components;

	public final boolean isDiscounted() {
		return discounted;
	}

	public final boolean isCollection(){
		return "collection".equals(this.type);
	}
	public final String code;
	public final String langFrom;
	public final String langTo;
	public final String type;
	public final boolean removedFromSale;
	public final boolean isNew;
	public final boolean free;

	private List<ContentItem> entries;
	private List<String> bestsellerFor;
	private LocalizedString names;
	private LocalizedString toolbarTitle;

	private DiscountLinker parent;
	private boolean discounted;

	private int position;
	
	/**
	 * Cached on the dictionary where the parent walk ends, so linked dictionaries share one icon
	 * lookup.
	 */
	private Integer cachedResId;
	
	public final boolean isPurchased() {
		return TrialManager.getInstance().isAccessible(this) && !isRoot();
	}

	public final boolean isAvailable() {
		return true;
	}
	
	public final boolean isUnavailable() {
		return !isAvailable();
	}
	
	public final int getAppIconResId() {
		Dictionary2 d = this;
		while (d.usesParent())
			d = d.parent.getParent();
		
		return d.getIconResource(LaunchApplication.getInstance().getResources(), LaunchApplication.getInstance().getPackageName());
	}
	
	public final int getIconResource(Resources res, String packageName) {
		Dictionary2 dict = this;
		while (dict.usesParent())
			dict = dict.parent.getParent();
		
		if (dict.cachedResId == null) {
			final int resId = BrandSpecs.getInstance().getProductIconResId(res, packageName, dict.code);
			dict.cachedResId = resId;
			return resId;
		} else
			return dict.cachedResId;
	}

	/**
	 * The base price comes from this dictionary; the parent linker applies its discount only when
	 * usesParent holds.
	 */
	public final PriceDiscount getInfo() {
		PriceDiscount i = ItemAvailability.getPrice(this);
		if (usesParent())
			i = parent.applyDiscount(i);
		return i;
	}

	public final Dictionary2 withPosition(int position) {
		this.position = position;
		return this;
	}

	/**
	 * Returns the first DICT entry whose demo flag equals demo, or null; discounted and collection
	 * dictionaries have no entries, so for them this is always null.
	 */
	public final ContentItem findDictEntry(boolean demo) {
		for (ContentItem e : getEntries())
			if (e.getType() == ComponentType.DICT)
				if (e.isDemo() == demo)
					return e;
		return null;
	}

	public final String localize(String s) {
		return localizeText(s, false);
	}
	
	/**
	 * Each $BREAK_LINE$ marker and the whitespace around it becomes s, so "a $BREAK_LINE$ b" with
	 * s = "<br>" gives "a<br>b". Because s is a replaceAll replacement, a $ or backslash in it is
	 * read specially; toPlain strips markup via Html.fromHtml.
	 */
	public final String localizeText(String s, boolean toPlain) {
		String text;
		
		if (usesParent())
			text = parent.getParent().localizeText(s, toPlain);
		else
			text = ProductCatalog.getInstance().getDescriptionText(names).replaceAll("\\s*\\$BREAK_LINE\\$\\s*", s);
		
		return toPlain ? Html.fromHtml(text).toString() : text;
	}

	public final void setParent(DiscountLinker discount) {
		this.parent = discount;
	}

	final public List<ContentItem> getEntriesByType(boolean demo, ComponentType... types) {
		return new TypeListAndFlagFilter(this, Arrays.asList(types), demo).filter(getEntries());
	}

	/**
	 * True as soon as one SOUND entry's base download state differs from DOWNLOADED; false when
	 * there are no sound entries.
	 */
	final public boolean hasPendingSound() {
		for (ContentItem e : getEntries())
			if (e.getType() == ComponentType.SOUND)
				if (BaseDownloadManager.getInstance().getBaseState(this, e) != ContentState.DOWNLOADED)
					return true;

		return false;
	}

	public final boolean hasEntryOfType(ComponentType type) {
		for (ContentItem e : getEntries())
			if (e.getType() == type)
				return true;

		return false;
	}

	/**
	 * Two-letter entries match the language alone, and others must equal language_country; with
	 * bestsellerFor ["de", "en_GB"], locale en_GB matches through the second entry, while en_US
	 * matches neither.
	 */
	public final boolean matchesLocale(Locale locale) {
		if (bestsellerFor == null)
			return false;

		String language = locale.getLanguage();
		String country = locale.getCountry();

		for (String localeString : bestsellerFor) {
			if (localeString.length() == 2) {
				// Это язык
				if (language.equals(localeString))
					return true;
			} else {
				// Это язык и страна
				if (localeString.equals(language + "_" + country))
					return true;
			}
		}
		return false;
	}

	final public List<ContentItem> getEntriesByFlag(boolean demo) {
		return new FlagFilter(this, demo).filter(getEntries());
	}
	
	final public List<ContentItem> getEntriesOfType(ComponentType type) {
		return new TypeFilter(this, type).filter(getEntries());
	}
	
	public final ContentItem findEntryByName(String name, boolean demo) {
		final List<ContentItem> items = new NameAndFlagFilter(this, name, demo).filter(getEntries());
		return items.isEmpty() ? null : items.get(0);
	}
	
	public final DiscountLinker getParent() {
		return parent;
	}

	public final LocalizedString getToolbarTitle() {
		return toolbarTitle;
	}

	public final String getNameText() {
		Dictionary2 d = this;

		while (d.usesParent())
			d = d.parent.getParent();

		return ProductCatalog.getInstance().resolveText(d.names, false).replaceAll("\\s*\\$BREAK_LINE\\$\\s*", " ");
	}

	@Override
	public String toString() {
		return code;
	}

	/**
	 * Identity rests on code alone, so any two dictionaries with the same code are equal,
	 * including a LocalDictionary.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Dictionary2 && this.code.equals(((Dictionary2) o).code);
	}

	@Override
	public int hashCode() {
		return this.code.hashCode();
	}

	/**
	 * Flags start false, and type, names, generic data and the locale list stay null, so
	 * isCollection is false and matchesLocale returns false.
	 */
	Dictionary2(String code, String langFrom, String langTo) {
		this.code = code;
		this.removedFromSale = false;
		this.free = false;
		this.isNew = false;
		this.langFrom = langFrom;
		this.langTo = langTo;
		this.type = null;
	}

	/**
	 * A null fallback leaves absent language and type keys null; components is cast directly, so a
	 * non-object value throws ClassCastException. A missing generic_vars becomes an empty object.
	 */
	Dictionary2(String code, JSONObject data) {
		this.code = code;
		this.langFrom = data.optString("lang_from", null);
		this.langTo = data.optString("lang_to", null);
		this.type = data.optString("type", null);
		this.isNew = data.optBoolean("new", false);
		this.removedFromSale = data.optBoolean("removed_from_sale", false);
		this.bestsellerFor = JsonUtils.toStringList(data.optJSONArray("bestseller_for"));
		this.names = new LocalizedString(data.optJSONObject("names"));

		if (data.has("toolbar_title"))
			this.toolbarTitle = new LocalizedString(data.optJSONObject("toolbar_title"));

		this.components = (JSONObject) data.opt("components");
		this.genericData = data.optJSONObject("generic_data");
		this.genericVars = data.has("generic_vars") ? data.optJSONObject("generic_vars") : new JSONObject();

		this.free = ProductAttribute.CONTENT.hasContentTags(genericData, "frei");
		this.discounted = genericData.has(ProductAttribute.DISCOUNT.key);
	}

	/**
	 * Discounted and collection dictionaries report an immutable empty list; otherwise the
	 * components are parsed once and the same cached list is returned afterwards.
	 */
	public final List<ContentItem> getEntries() {
		if (discounted || isCollection())
			return Collections.emptyList();
		
		if (entries == null) {
			entries = ContentItem.parseItems(this, components);
			components = null; // for cleanup
		}
		return entries;
	}

	/**
	 * A parent counts only when it is set, this is not a root and the linker is applicable; every
	 * parent walk here stops at the first dictionary failing this.
	 */
	public final boolean usesParent() {
		return parent != null && !isRoot() && parent.isApplicable();
	}

	public final boolean isRoot() {
		return true;
	}

	public final JSONObject getGenericData() {
		return genericData;
	}

	public final JSONObject getGenericVars() {
		return genericVars;
	}

	final public int getPosition() {
		return position;
	}

	final public String getTitle() {
		Dictionary2 d = this;
		while (d.usesParent())
			d = d.parent.getParent();

		return ProductCatalog.getInstance().getDescription(d);
	}

	final public ContentItem getDefaultEntry() {
		return findDictEntry(isUnavailable());
	}

}
