/*
 * Declares an empty final class with no fields or methods.
 */
package com.evrivo.translation;

public final class Placeholder {


}
