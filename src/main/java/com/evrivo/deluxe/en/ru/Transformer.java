package com.evrivo.deluxe.en.ru;

public interface Transformer<A, R> {
    R transform(A value);
}
