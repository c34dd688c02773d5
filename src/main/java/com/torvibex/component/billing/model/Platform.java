/*
 * Lists the platforms a serial can apply to, each with a numeric id and a code string that serial
 * codes are matched against.
 */
package com.torvibex.component.billing.model;

import java.util.List;

public enum Platform {
	ANY(1, "ANY"),
	IOS(2, "IOS"),
	ANDROID(3, "ANDROID"),
	OS_X(4, "OS_X"),
	WEB(5, "WEB"),
	WINDOWS_PHONE(6, "WINDOWS_PHONE"),
	WINDOWS(7, "WINDOWS"),
	LINUX(8, "LINUX");

	public final int id;

	private final String name;

	Platform(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Both the id and the code must match, and the method returns null when no constant does.
	 */
	public static Platform fromSerialCode(SerialCode code) {
		Platform[] platforms = values();
		for (Platform platform : platforms) {
			if ((platform.id == code.id) && platform.name.equals(code.code)) {
				return platform;
			}
		}
		return null;
	}

	/**
	 * ANY gets no special treatment: it matches only when the list itself contains ANY.
	 */
	public static boolean containsAny(List<Platform> list, Platform... queue) {
		if (list == null || queue == null || queue.length == 0) {
			throw new IllegalArgumentException();
		}
		for (Platform q : queue) {
			if (q == null) {
				throw new IllegalArgumentException();
			}
		}
		for (Platform q : queue) {
			if (list.contains(q)) {
				return true;
			}
		}
		return false;
	}
}
