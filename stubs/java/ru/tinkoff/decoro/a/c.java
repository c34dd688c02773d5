/*
 * Stand-in for the Decoro input-mask library (ru.tinkoff.decoro, shortened names): the
 * watcher that a(view) installs on an EditText to keep its text in the mask.
 */
package ru.tinkoff.decoro.a;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ru.tinkoff.decoro.MaskImpl;

public class c implements TextWatcher {
	private final MaskImpl mask;
	private boolean formatting;

	public c(MaskImpl mask) {
		this.mask = mask;
	}

	public void a(EditText view) {
		view.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (formatting) {
			return;
		}
		String formatted = mask.format(s);
		if (!formatted.contentEquals(s)) {
			formatting = true;
			s.replace(0, s.length(), formatted);
			formatting = false;
		}
	}
}
