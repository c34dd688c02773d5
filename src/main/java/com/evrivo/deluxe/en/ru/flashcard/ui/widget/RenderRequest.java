/*
 * One queued CardRenderer page load. Equality uses only the URL, so requests for the same card
 * match, and requests sort by ascending position, so position 3 comes before 8.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

final class RenderRequest implements Comparable {
    String url;
    String html;
    private int position;

    public RenderRequest(String url, String html, int position) {
        this.url = url;
        this.html = html;
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return url.equals(((RenderRequest) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public int compareTo(Object other) {
        return this.position - ((RenderRequest) other).position;
    }
}
