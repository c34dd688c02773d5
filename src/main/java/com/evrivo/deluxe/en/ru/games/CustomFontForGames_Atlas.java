/*
 * A TextView that, in every constructor, swaps its typeface for a font loaded from the app's
 * assets. The font is chosen from the android:textStyle value in the layout XML. Each constructor
 * passes its attribute set to applyCustomFont, which reads the style and asks selectTypeface for
 * the matching asset.
 */
package com.evrivo.deluxe.en.ru.games;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontForGames_Atlas extends TextView {

public CustomFontForGames_Atlas(Context context) {
	super(context);
	applyCustomFont(context, null);
}

public CustomFontForGames_Atlas(Context context, AttributeSet attrs) {
	super(context, attrs);
	applyCustomFont(context, attrs);
}

public CustomFontForGames_Atlas(Context context, AttributeSet attrs,
		int defStyle) {
	super(context, attrs, defStyle);
	applyCustomFont(context, attrs);
}

private void applyCustomFont(Context context, AttributeSet attrs) {
	// The raw attribute set is read by namespace and name. The code-only constructor passes null,
	// so it falls back to NORMAL.
	int textStyle = attrs != null ? attrs.getAttributeIntValue(
			"http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL) : Typeface.NORMAL;
	Typeface customFont = selectTypeface(context, textStyle);
	setTypeface(customFont);
}

private Typeface selectTypeface(Context context, int textStyle) {
	// BOLD maps to the Black face and ITALIC to the Medium face. Any other value, including
	// BOLD_ITALIC (3), gets the Regular face.
	switch (textStyle) {
	case Typeface.BOLD: // bold
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/AtlasGroteskApp-Black.ttf");
	case Typeface.ITALIC: // italic
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/AtlasGroteskApp-Medium.ttf");
	case Typeface.NORMAL:
	default:
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/AtlasGroteskApp-Regular.ttf");
	}
}

}
