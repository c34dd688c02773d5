/*
 * Four FontSpec constants for one serif family, regular, italic, bold and bold italic, each giving
 * a weight, a style and an asset file name.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.FontSpec;

interface NotoSerifFonts {
    FontSpec regular = new FontSpec("Noto Serif", "serif", "400", "normal", "NotoSerif-Regular.ttf");
    FontSpec italic = new FontSpec("Noto Serif", "serif", "400", "italic", "NotoSerif-Italic.ttf");
    FontSpec bold = new FontSpec("Noto Serif", "serif", "700", "normal", "NotoSerif-Bold.ttf");
    FontSpec boldItalic = new FontSpec("Noto Serif", "serif", "700", "italic", "NotoSerif-BoldItalic.ttf");
}
