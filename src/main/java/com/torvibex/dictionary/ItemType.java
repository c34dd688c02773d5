/*
 * Declares the four item kinds ITEMS, ITEM, WORD and ADD, with no other members.
 */
package com.torvibex.dictionary;

public enum ItemType {
	ITEMS,
	ITEM,
	WORD,
	ADD
}
