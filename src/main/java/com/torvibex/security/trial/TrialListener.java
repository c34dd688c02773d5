package com.torvibex.security.trial;

public interface TrialListener {
    void onTrialExpired();
}
