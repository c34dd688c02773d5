/*
 * Final class with no fields, constructors or methods declared.
 */
package com.evrivo.core;

public final class EmptyHolder {
}
