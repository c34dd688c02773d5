/*
 * Eight FontSpec constants for one sans-serif family: weights 300, 400, 500 and 700, each upright
 * and italic, with the asset file names that DudenFontStyles turns into @font-face rules.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.FontSpec;

interface UbuntuFonts {
    FontSpec light = new FontSpec("Ubuntu", "sans-serif", "300", "normal", "Ubuntu-Light.ttf");
    FontSpec lightItalic = new FontSpec("Ubuntu", "sans-serif", "300", "italic", "Ubuntu-LightItalic.ttf");
    /**
     * DudenFontStyles.applyTo also uses this spec as a native TextView typeface.
     */
    FontSpec regular = new FontSpec("Ubuntu", "sans-serif", "400", "normal", "Ubuntu-Regular.ttf");
    FontSpec italic = new FontSpec("Ubuntu", "sans-serif", "400", "italic", "Ubuntu-Italic.ttf");
    FontSpec medium = new FontSpec("Ubuntu", "sans-serif", "500", "normal", "Ubuntu-Medium.ttf");
    FontSpec mediumItalic = new FontSpec("Ubuntu", "sans-serif", "500", "italic", "Ubuntu-MediumItalic.ttf");
    FontSpec bold = new FontSpec("Ubuntu", "sans-serif", "700", "normal", "Ubuntu-Bold.ttf");
    FontSpec boldItalic = new FontSpec("Ubuntu", "sans-serif", "700", "italic", "Ubuntu-BoldItalic.ttf");
}
