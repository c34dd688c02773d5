/*
 * Stand-in for the Decoro input-mask library (ru.tinkoff.decoro, shortened names), which no
 * registry serves: g is a slot's rule, a(c) tells whether the slot takes the character.
 */
package ru.tinkoff.decoro.slots;

public abstract class g {
	public abstract boolean a(char character);
}
