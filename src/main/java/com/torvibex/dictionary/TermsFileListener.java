/*
 * File callback that passes each ready file, together with its activity, to
 * TermsOfUseActivity.handleFile.
 */
package com.torvibex.dictionary;

import java.io.File;

final class TermsFileListener implements FileCallback {

	final TermsOfUseActivity activity;

	TermsFileListener(TermsOfUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFileReady(File file) {
		TermsOfUseActivity.handleFile(activity, file);
	}

}
