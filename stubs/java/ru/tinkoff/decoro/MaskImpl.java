/*
 * Stand-in for the Decoro input-mask library (ru.tinkoff.decoro): a mask made of slots;
 * format() keeps a text in the mask (characters a slot refuses are dropped, fixed
 * characters are put in place, the text stops at the last slot).
 */
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

public class MaskImpl {
	private final Slot[] slots;

	private MaskImpl(Slot[] slots) {
		this.slots = slots;
	}

	public static MaskImpl a(Slot[] slots) {
		return new MaskImpl(slots);
	}

	public String format(CharSequence text) {
		StringBuilder out = new StringBuilder();
		int slot = 0;
		for (int i = 0; i < text.length() && slot < slots.length; i++) {
			char ch = text.charAt(i);
			while (slot < slots.length && slots[slot].isHardcoded()) {
				out.append(slots[slot++].getFixed());
				if (ch == out.charAt(out.length() - 1)) {
					ch = 0;
					break;
				}
			}
			if (ch != 0 && slot < slots.length && slots[slot].accepts(ch)) {
				out.append(ch);
				slot++;
			}
		}
		return out.toString();
	}
}
