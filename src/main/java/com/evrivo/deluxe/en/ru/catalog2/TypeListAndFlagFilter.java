/*
 * Keeps content items whose type is found by the list's contains and whose demo flag equals the
 * given flag, so a single list can accept several types.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import java.util.List;

final class TypeListAndFlagFilter extends Filter<ContentItem> {
	final Dictionary2 owner;
	final List types;
	final boolean flag;
	
	TypeListAndFlagFilter(Dictionary2 owner, List types, boolean flag) {
		super();
		this.owner = owner;
		this.types = types;
		this.flag = flag;
	}

	@Override
	public final boolean matches(Object e) {
		return types.contains(((ContentItem) e).getType()) && ((ContentItem) e).isDemo() == flag;
	}
}
