/*
 * Shows a cancelable TestModeDialog for the stored context. That context must be an
 * ActionBarActivity, because showDialog casts it to that type.
 */
package com.torvibex.dictionary;

import android.app.Dialog;
import android.content.Context;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.TestModeDialog;

public final class DialogLauncher {

	private Context context;

	public DialogLauncher(Context context)
	{
		this.context = context;
	}
	
	public final void showDialog()
	{
		Dialog dialog = new TestModeDialog((ActionBarActivity)context);
		dialog.setCancelable(true);
		dialog.show();
	}
	
}
