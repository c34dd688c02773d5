/*
 * Accepts one character only if it is an ASCII digit or uppercase A–Z.
 */
package com.evrivo.core;

import java.util.regex.Pattern;

import ru.tinkoff.decoro.slots.g;

final class UpperAlnumCharacterRule extends g {

	@Override
	public final boolean a(char character)
	{
		final String c = String.valueOf(character);
		return Pattern.matches("\\d|[A-Z]", c);
	}
}
