package com.evrivo.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeMaskFormatterTest {

	private EditText serialField() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		new CodeMaskFormatter().applyTo(field);
		return field;
	}

	@Test
	public void serialIsKeptInTheMask() {
		EditText field = serialField();
		field.setText("AB12CDXYZ12345");
		assertEquals("AB12CD-XYZ12-345", field.getText().toString());
	}

	@Test
	public void charactersASlotRefusesAreDropped() {
		EditText field = serialField();
		// the third to sixth places take hex digits only
		field.setText("ABG1");
		assertEquals("AB1", field.getText().toString());
	}
}
