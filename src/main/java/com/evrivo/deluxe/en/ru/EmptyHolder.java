/*
 * Final class with no members, carrying no state or behaviour.
 */
package com.evrivo.deluxe.en.ru;

public final class EmptyHolder {

}
