/*
 * Restore listener whose getDialogType callback opens the product through the package-level
 * ProductOpener.openProduct.
 */
package com.evrivo.branding;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.NoOpRestoreListener;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class ProductOpener extends NoOpRestoreListener
{
	final ActionBarActivity activity;
	final Dictionary2 product;
	final Oald9Branding owner;

	ProductOpener(Oald9Branding brand, Dictionary2 target, ActionBarActivity parent)
	{
		super();
		owner = brand;
		product = target;
		activity = parent;
	}

	@Override
	public final void getDialogType()
	{
		Dictionary2 item = product;
		// A product that uses a parent is opened at its grandparent, two getParent steps up, so
		// both steps must return non-null.
		if (item.usesParent())
			item = item.getParent().getParent();
		com.evrivo.deluxe.en.ru.ProductOpener.openProduct(activity, item);
	}
}
