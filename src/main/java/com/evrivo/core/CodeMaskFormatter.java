/*
 * Turns an EditText into a masked 24-slot code field: two slots take a digit or A–Z, four take a
 * digit or A–F, and the rest come from a_2.a, three of them given '-'. applyTo then binds the mask
 * to the view.
 */
package com.evrivo.core;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.a.c;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.decoro.slots.a_2;

public final class CodeMaskFormatter
{
	private final static Slot hexSlot()       /* 1234 */    { return new Slot(new HexCharacterRule()); }
	private final static Slot upperSlot()     /* ABCD */    { return new Slot(new UpperAlnumCharacterRule()); }

	private final Slot[] slots = new Slot[] {
		upperSlot(),
		upperSlot(),
		hexSlot(),  hexSlot(),  hexSlot(),  hexSlot(),  a_2.a('-'),
		a_2.a(),  a_2.a(),  a_2.a(),  a_2.a(),  a_2.a(),  a_2.a('-'),
		a_2.a(),  a_2.a(),  a_2.a(),  a_2.a(),  a_2.a(),  a_2.a('-'),
		a_2.a(),  a_2.a(),  a_2.a(),  a_2.a(),  a_2.a()
	};

	public final void applyTo(EditText view)
	{
		// Replaces any existing filters; AllCaps uppercases typed letters so they can pass the
		// uppercase-only slot rules.
		view.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		view.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		final MaskImpl mask = MaskImpl.a(slots);
		c watcher = new c(mask);
		watcher.a(view);
	}
}
