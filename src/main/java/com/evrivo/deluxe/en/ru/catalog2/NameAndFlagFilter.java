/*
 * Keeps content items whose id equals the given name and whose demo flag equals the given flag;
 * with TextUtils.equals, a null name matches only a null id.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import android.text.TextUtils;

final class NameAndFlagFilter extends Filter<ContentItem> {
	final Dictionary2 owner;
	final String name;
	final boolean flag;
	
	NameAndFlagFilter(Dictionary2 owner, String name, boolean flag) {
		super();
		this.owner = owner;
		this.name = name;
		this.flag = flag;
	}

	@Override
	public final boolean matches(Object e) {
		return TextUtils.equals(name, ((ContentItem)e).getId()) && ((ContentItem)e).isDemo() == flag;
	}
}
