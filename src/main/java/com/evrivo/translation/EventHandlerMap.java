/*
 * Ordered map from event id to handler code; toString turns it into body attributes, writing id 1
 * as onload and id 2 as onresize and skipping any other id.
 */
package com.evrivo.translation;

import java.util.Map;
import java.util.TreeMap;

/**
 * Binds virtual js functions with their event.
 */
final class EventHandlerMap
    extends TreeMap<Integer, String> {
    final ArticleHtmlBuilder owner;

    EventHandlerMap(ArticleHtmlBuilder owner) {
        super();
        this.owner = owner;
    }

    /**
     * TreeMap order writes ids in ascending order, e.g. {1:"f()", 5:"x"} gives ` onload="f()"`.
     */
    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<Integer, String> e : entrySet()) {
            String eventName;
            switch (e.getKey()) {
            case 1:
                eventName = "onload";
                break;
            case 2:
                eventName = "onresize";
                break;
            default:
                eventName = null;
            }
            if (eventName != null) {
                result.append(' ').append(eventName)
                      .append("=\"").append(e.getValue()).append('"');
            }
        }

        return (result.toString());
    }
}
