/*
 * Empty marker interface; its class is passed to DictionaryUtils.getIntConstants to fill
 * JsBridge.pendingMessageIds.
 */
package com.evrivo.translation;

interface MessageTag {
}
