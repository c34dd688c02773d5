/*
 * Two hblock kinds: a simple one and a controllable one.
 */
package com.evrivo.translation.block;

public enum HblockKind {
    SimpleHblock,
    ControllableHblock
}
