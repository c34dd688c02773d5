package com.evrivo.deluxe.en.ru;

public interface Condition {
    boolean isSatisfied();
}
