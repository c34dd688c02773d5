/*
 * Stand-in for the Decoro input-mask library (ru.tinkoff.decoro): predefined slots.
 * a(ch) a fixed character, a() a slot that takes any letter or digit.
 */
package ru.tinkoff.decoro.slots;

public final class a_2 {
	private static final g LETTER_OR_DIGIT = new LetterOrDigitRule();

	public static Slot a(char fixed) {
		return new Slot(fixed);
	}

	public static Slot a() {
		return new Slot(LETTER_OR_DIGIT);
	}

	private static final class LetterOrDigitRule extends g {
		@Override
		public boolean a(char character) {
			return Character.isLetterOrDigit(character);
		}
	}
}
