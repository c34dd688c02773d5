package com.evrivo.branding;

import com.evrivo.core.TextTransformer;

/**
 * Removes the combining dot below from the text.
 */
final class DudenTextFilter extends TextTransformer {
    private final DudenBranding owner;

    DudenTextFilter(final DudenBranding owner) {
        this.owner = owner;
    }

    /**
     * Null is returned unchanged. Every U+0323 is removed, so "a" followed by U+0323 becomes "a".
     */
    @Override
    public String transform(final String query) { return (query != null) ? query.replaceAll("\u0323", "") : query; }
}
