package com.torvibex.component.news;

public enum AdType {
    NEWS,
    BANNER
}
