/*
 * Checked exception base type; declares no members of its own.
 */
package com.evrivo.error;

public class EngineException extends Exception {

}
