package com.evrivo.core;

import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.Locale;

/**
 * Languages of the engine. An engine language is a 4-character code packed into an int
 * (first character in the high byte); {@link #pack(String)} is the one place of that conversion.
 */
public enum Language {
    Afrikaans("af", "afri"),
    Albanian("sq", "alba"),
    Arabic("ar", "arab"),
    Basque("eu", "basq"),
    Bulgarian("bg", "bulg"),
    Catalan("ca", "cata"),
    Chinese("zh", "chin"),
    Croatian("hr", "croa"),
    Czech("cs", "czec"),
    Danish("da", "dani"),
    Dutch("nl", "dutc"),
    English("en", "engl"),
    English_American("en", "enus"),
    English_British("en", "engb"),
    Estonian("et", "esto"),
    Finnish("fi", "finn"),
    French("fr", "fren"),
    German("de", "germ"),
    Greek("el", "gree"),
    Hebrew("he", "hebr"),
    Hindi("hi", "hind"),
    Hungarian("hu", "hung"),
    Icelandic("is", "icel"),
    Indonesian("id", "indo"),
    Irish("ga", "iris"),
    Italian("it", "ital"),
    Japanese("ja", "japa"),
    Korean("ko", "kore"),
    Latin("la", "lati"),
    Latvian("lv", "latv"),
    Lithuanian("lt", "lith"),
    Malay("ms", "mala"),
    Norwegian("no", "norw"),
    Persian("fa", "pers"),
    Persian2("fa", "fars"),
    Polish("pl", "poli"),
    Portuguese("pt", "port"),
    Romanian("ro", "roma"),
    Russian("ru", "russ"),
    Serbian("sr", "serb"),
    Slovak("sk", "slok"),
    Slovenian("sl", "slov"),
    Spanish("es", "span"),
    Swedish("sv", "swed"),
    Thai("th", "thai"),
    Turkish("tr", "turk"),
    Ukrainian("uk", "ukra"),
    Urdu("ur", "urdu"),
    Uzbek("uz", "uzbe"),
    Vietnamese("vi", "viet");

    /** ISO 639-1 code, also the suffix of the lang_ string and flag drawable names. */
    public final String code;
    /** The engine's 4-character code. */
    public final String longCode;
    /** {@link #longCode} packed into an int. */
    public final int id;

    Language(String code, String longCode) {
        this.code = code;
        this.longCode = longCode;
        this.id = pack(longCode);
    }

    public static int pack(String fourChars) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result = (result << 8) | (i < fourChars.length() ? fourChars.charAt(i) & 0xFF : 0);
        }
        return result;
    }

    public static Language fromId(int id) {
        for (Language l : values()) {
            if (l.id == id) {
                return l;
            }
        }
        return English;
    }

    public static Language fromCode(int id) {
        return fromId(id);
    }

    /** Takes an ISO 639-1 code ("en") or a 4-character engine code ("engl"). */
    public static Language fromCode(String code) {
        if (code != null) {
            if (code.length() == 4) {
                return fromId(pack(code.toLowerCase(Locale.US)));
            }
            for (Language l : values()) {
                if (l.code.equalsIgnoreCase(code)) {
                    return l;
                }
            }
        }
        return English;
    }

    public static Language fromName(String name) {
        for (Language l : values()) {
            if (l.name().equalsIgnoreCase(name)) {
                return l;
            }
        }
        return fromCode(name);
    }

    public static Language fromIndex(int index) {
        return index >= 0 && index < values().length ? values()[index] : English;
    }

    public static Language getCurrent() {
        return fromCode(Locale.getDefault().getLanguage());
    }

    public static int getCurrentId() {
        return getCurrent().id;
    }

    public static int getDefaultId() {
        return English.id;
    }

    public String getName() {
        return ResourceUtils.getStringOrDefault(code, name()).toString();
    }
}
