package com.evrivo.translation;

import android.os.Build;

import com.evrivo.branding.BrandSpecs;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Class encapsulates logic related to dotless-I symbols in specific languages.
 *
 */
public final class DotlessIMapping {

    private static HashMap<Character, CharacterRule> rulesByChar;

    private static Set<Character> softConsonants;

    private static Map<Character, Character> dotlessAccents;

    static {
        // Assigned once, when the class is first used.
        rulesByChar = BrandSpecs.getInstance().getAccentReplacements();

        // A following character in this set, or any upper-case character, selects the secondary
        // substitute.
        softConsonants = new TreeSet<>();
        softConsonants.add('d');
        softConsonants.add('f');
        softConsonants.add('h');
        softConsonants.add('k');
        softConsonants.add('l');
        softConsonants.add('t');

        // TreeMap keeps the generated CSS in ascending accent order.
        dotlessAccents = new TreeMap<>();
        dotlessAccents.put('\u0300', '\u00ec'); // 0x300 - grave accent, 0xec - 'i' with grave accent
        dotlessAccents.put('\u0301', '\u00ed'); // 0x301 - acute accent, 0xed - 'i' with acute accent
        dotlessAccents.put('\u0302', '\u00ee'); // 0x302 - circumflex accent, 0xee - 'i' with circumflex
        dotlessAccents.put('\u0304', '\u012b'); // 0x304 - macron, 0x12b - 'i' with macron
        dotlessAccents.put('\u0308', '\u00ef'); // 0x308 - diaeresis, 0xef - 'i' with diaeresis
        dotlessAccents.put('\u030c', '\u01d0'); // 0x30c - caron, 0x1d0 - 'i' with caron
    }

    /**
     * Generate CSS clauses for the dotless-I accents; the character rules are included
     * only up to the SDK level given by the branding.
     * @return CSS clauses
     */
    static String buildCss() {
        StringBuilder sb = new StringBuilder();
        // Rule CSS is emitted only when SDK_INT is at most the value getDefaultLineSpacing
        // returns. The accent classes below are always emitted.
        if ((Build.VERSION.SDK_INT <= BrandSpecs.getInstance().getDefaultLineSpacing())) {
            for (CharacterRule rule : DotlessIMapping.rulesByChar.values()) {
                sb.append(rule.primary.second).append('\n');
                sb.append(rule.secondary.second).append('\n');
            }
        }
        for (Map.Entry<Character, Character> entry : dotlessAccents.entrySet()) {
            int hex = entry.getKey();
            sb.append(".dotlessI_").
                    append(Integer.toHexString(hex)).
                    append(":before {content:'").
                    append(entry.getValue()).
                    append("';").
                    append("position:absolute;").
                    append("text-indent:0;").
                    append("left:0;").
                    append("right:0;").
                    append("top:0;").
                    append("text-align:center;}\n");
        }
        return sb.toString();
    }

    /**
     * Produce class name which will be added to the GUI textual block.
     * Class name is necessary to apply respective CSS transformation.
     *
     * @param accentCharacter the accent character which is really applied.
     * @return the class name
     */
    public static String dotlessIClass(char accentCharacter) {
        return "dotlessI_" + Integer.toHexString(accentCharacter);
    }

    /**
     * Returns the substitute for the given character, chosen by the character that follows it.
     *
     * @return substitute string of the character's rule.
     */
    public static String getSubstitute(Character source, Character next) {
        // Precondition: source has a rule (check hasRule first), otherwise get returns null. next
        // is unboxed, so it must be non-null.
        return Character.isUpperCase(next) || softConsonants.contains(next)
                ? rulesByChar.get(source).secondary.first
                : rulesByChar.get(source).primary.first;
    }

    public static boolean hasRule(Character c) {
        return rulesByChar.containsKey(c);
    }

    public static boolean hasAccent(Character c) {
        return dotlessAccents.containsKey(c);
    }

}
