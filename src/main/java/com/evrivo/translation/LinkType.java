package com.evrivo.translation;

/**
 * Link types.
 *
 */
public enum LinkType {

    /**
     * Regular article opening.
     */
    ARTICLE,

    /**
     * Navigation by path.
     */
    PATH,

    /**
     * Scrolling.
     */
    SCROLL,
    
    /*
     * Smart navigation to an article.
     */
    SMART_NAVIGATE_ARTICLE
}
