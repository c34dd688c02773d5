package com.evrivo.core;

public enum EngineState {
    READY,
    FAILED
}
