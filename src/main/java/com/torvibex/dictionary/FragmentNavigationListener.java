/*
 * Passes back and forward navigation clicks straight to the fragment's translator. The
 * translator's goBack and goForward do the actual stepping.
 */
package com.torvibex.dictionary;

final class FragmentNavigationListener implements NavigationListener {

	final TranslationFragment fragment;

	FragmentNavigationListener(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBackClicked() {
		fragment.translator.goBack();
	}

	@Override
	public final void onForwardClicked() {
		fragment.translator.goForward();
	}

}
