/*
 * Two FontSpec constants for one sans-serif family, regular at weight 400 and bold at 700.
 */
package com.evrivo.branding;

import com.evrivo.deluxe.en.ru.FontSpec;

interface MontserratFonts {
    FontSpec regular = new FontSpec("Montserrat", "sans-serif", "400", "normal", "Montserrat-Regular.ttf");
    FontSpec bold = new FontSpec("Montserrat", "sans-serif", "700", "normal", "Montserrat-Bold.ttf");
}
