package com.torvibex.dictionary;

final class ModeSwitchMap {

	static final int[] $SwitchMap$com$paragon$dictionary$ResultMode = new int[ResultMode.values().length];

	static {
		try {
			$SwitchMap$com$paragon$dictionary$ResultMode[ResultMode.ARTICLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$paragon$dictionary$ResultMode[ResultMode.MORPHO.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
