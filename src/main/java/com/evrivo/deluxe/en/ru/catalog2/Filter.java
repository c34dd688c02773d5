/*
 * Generic list filter: filter walks the collection in order and copies into a new list each item
 * the subclass's matches accepts.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class Filter<T>  {

    final public List<T> filter(Collection<T> items) {
        List<T> filtered = new ArrayList<T>();
        for ( T t : items) {
            if (matches(t)) {
                filtered.add(t);
            }
        }
        return filtered;
    }

    abstract boolean matches(Object item);
}
