package com.torvibex;

public interface ConfigurationListener {
	void onConfigurationChange();
}
