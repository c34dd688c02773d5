/*
 * Contract with a single no-argument, no-result refresh() method.
 */
package com.evrivo.core;

public interface Refreshable {

    void refresh();
}
