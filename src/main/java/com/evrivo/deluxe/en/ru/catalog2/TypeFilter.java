/*
 * Keeps content items whose component type is the given type, compared with == after casting to
 * ContentItem.
 */
package com.evrivo.deluxe.en.ru.catalog2;

final class TypeFilter extends Filter<ContentItem> {
	final Dictionary2 owner;
	final ComponentType type;
	
	TypeFilter(Dictionary2 owner, ComponentType type) {
		super();
		this.owner = owner;
		this.type = type;
	}

	@Override
	public final boolean matches(Object e) {
		return ((ContentItem) e).getType() == type;
	}
}
