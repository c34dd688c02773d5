/*
 * Four FontSpec constants for one serif family, regular, italic, bold and bold italic, each giving
 * a weight, a style and an asset file name.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.FontSpec;

interface DroidSerifFonts {
    FontSpec regular = new FontSpec("Droid Serif", "serif", "400", "normal", "DroidSerif.ttf");
    FontSpec italic = new FontSpec("Droid Serif", "serif", "400", "italic", "DroidSerif-Italic.ttf");
    FontSpec bold = new FontSpec("Droid Serif", "serif", "700", "normal", "DroidSerif-Bold.ttf");
    FontSpec boldItalic = new FontSpec("Droid Serif", "serif", "700", "italic", "DroidSerif-BoldItalic.ttf");
}
