/*
 * Stand-in for the Decoro input-mask library (ru.tinkoff.decoro): one position of a mask,
 * either filled by the user under a rule or holding a fixed character.
 */
package ru.tinkoff.decoro.slots;

public class Slot {
	private final g rule;
	private final char fixed;

	public Slot(g rule) {
		this.rule = rule;
		this.fixed = 0;
	}

	Slot(char fixed) {
		this.rule = null;
		this.fixed = fixed;
	}

	public boolean isHardcoded() {
		return rule == null;
	}

	public char getFixed() {
		return fixed;
	}

	public boolean accepts(char character) {
		return rule != null && rule.a(character);
	}
}
