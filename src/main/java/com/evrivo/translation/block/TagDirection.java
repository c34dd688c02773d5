/*
 * Direction of a tag: opening or closing.
 */
package com.evrivo.translation.block;

public enum TagDirection {
    Open,
    Close
}
