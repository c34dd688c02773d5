/*
 * Abstract strategy that maps an input string to an output string.
 */
package com.evrivo.core;

public abstract class TextTransformer {

    public abstract String transform(String in);
}
