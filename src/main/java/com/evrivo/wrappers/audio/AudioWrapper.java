package com.evrivo.wrappers.audio;

/** An audio recorder a brand may supply for pronunciation practice. */
public interface AudioWrapper {
}
