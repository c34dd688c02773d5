/*
 * Keeps content items whose demo flag equals the given flag; matches casts its argument to
 * ContentItem.
 */
package com.evrivo.deluxe.en.ru.catalog2;

final class FlagFilter extends Filter<ContentItem> {
	final Dictionary2 owner;
	final boolean flag;
	
	FlagFilter(Dictionary2 owner, boolean flag) {
		super();
		this.owner = owner;
		this.flag = flag;
	}

	@Override
	public final boolean matches(Object e) {
		return ((ContentItem) e).isDemo() == flag;
	}

}
