package com.evrivo.branding;

public enum ArticleMode {
    DEFAULT
}
