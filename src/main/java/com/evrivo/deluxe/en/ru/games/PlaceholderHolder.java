/*
 * Declares an empty final class with no fields or methods.
 */
package com.evrivo.deluxe.en.ru.games;

public final class PlaceholderHolder {
}
