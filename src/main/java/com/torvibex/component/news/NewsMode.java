package com.torvibex.component.news;

public enum NewsMode {
    STANDALONE_MODE,
    CONTAINER_MODE
}
