/*
 * Comparator that orders ContentItems by where their ids appear in the given list. An id missing
 * from the list gets -1 and sorts before every listed one.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;

import java.util.Comparator;
import java.util.List;

final class WordOrderComparator implements Comparator
{
	final List order;
	final Oald9Branding owner;

	WordOrderComparator(Oald9Branding brand, List neworder)
	{
		super();
		owner = brand;
		order = neworder;
	}

	@Override
	public final int compare(Object o1, Object o2)
	{
		ContentItem c1 = (ContentItem) o1;
		ContentItem c2 = (ContentItem) o2;
		return order.indexOf(c1.getId()) - order.indexOf(c2.getId());
	}
}
