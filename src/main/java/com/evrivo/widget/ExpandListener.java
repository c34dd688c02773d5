package com.evrivo.widget;

public interface ExpandListener {
}
