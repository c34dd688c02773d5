package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.util.ResourceUtils;

public final class Theme {
	public final String key;
	public final int nameResId;
	public final int actionBarColorRes;
    public final int backgroundColorRes;

    /**
     * Creates new theme
     *
     * @param resKey unique key to save theme
     * @param nameRes resource id to for theme name (for theme picker)
     * @param backgroundColor resource id for application background
     */
	public Theme(final String resKey, final int nameRes, final int backgroundColor) {
		key = resKey;
		nameResId = nameRes;
        actionBarColorRes = R.color.action_bar_background;
        backgroundColorRes = backgroundColor;
	}

	@Override
	public final boolean equals(final Object o) {
		if (o instanceof Theme) {
			return ((Theme) o).key.equals(key);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return key.hashCode();
	}

    @Override
    public final String toString() {
        return ResourceUtils.getString2(nameResId);
    }
}
