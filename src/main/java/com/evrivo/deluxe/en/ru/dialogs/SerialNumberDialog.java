/*
 * Collects a registration serial in four fields (six capitalised characters, then three groups of
 * five digits) and hands the hyphen-joined, upper-cased value to the shared serial handler. The
 * dialog registers itself with the activity as a configuration listener when created and
 * unregisters when dismissed. On a configuration change it rebuilds its whole view and carries
 * over the field texts and the OK button's enabled state. A text change in any field re-evaluates
 * the OK button, so it is active only once all four fields reach their full lengths.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.QRCodeScanner;
import com.evrivo.deluxe.en.ru.R;

public final class SerialNumberDialog extends Dialog implements DialogInterface.OnDismissListener, TextWatcher, com.torvibex.ConfigurationListener {

    final ActionBarActivity activity;
    EditText serialPart1;
    EditText serialPart2;
    EditText serialPart3;
    EditText serialPart4;
    TextView okButton;

    public SerialNumberDialog(ActionBarActivity activity) {
        super(activity, R.style.ContainerDialogTheme);
        this.activity = activity;
        this.activity.addListener(this);
        this.activity.onDialogShown(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        // A null prestate marks the first build, so no earlier texts or button state are restored.
        buildView(null);
    }

    private void buildView(EditTextsRotationState prestate) {
        View dialog = LayoutInflater.from(activity).inflate(R.layout.dlg_enter_serial_frame, null);
        ((TextView) dialog.findViewById(R.id.title)).setText(R.string.shdd_register);
        okButton = (TextView) dialog.findViewById(R.id.ok);
        ((TextView) dialog.findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener(this));
        // On the first build the OK listener is attached once the dialog is shown. On a rebuild
        // the dialog is already showing, so the listener is attached directly and the previous
        // enabled state is restored.
        if (prestate == null) {
            setOnShowListener(new OnSerialDialogShowListener(this));
        } else {
            okButton.setOnClickListener(new SerialOkClickListener(this));
            prestate.restoreEnabled(okButton);
        }
        ImageButton qr = (ImageButton) dialog.findViewById(R.id.qr_code);
        qr.setOnClickListener(new QrScannerClickListener(this));
        // The QR button keeps its space but is hidden when the device has no camera or the scanner
        // reports it is unsupported.
        if (Camera.getNumberOfCameras() == 0 || !QRCodeScanner.isSupported(getContext())) {
            qr.setVisibility(View.INVISIBLE);
        }
        View contentView = LayoutInflater.from(activity).inflate(BrandSpecs.getInstance().getRegisterLayout(), null);
        serialPart1 = (EditText) contentView.findViewById(R.id.part1);
        serialPart1.setNextFocusDownId(R.id.part2);
        serialPart1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        serialPart1.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        serialPart1.setText("");
        serialPart2 = (EditText) contentView.findViewById(R.id.part2);
        serialPart2.setNextFocusDownId(R.id.part3);
        serialPart2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        serialPart2.setInputType(InputType.TYPE_CLASS_NUMBER);
        serialPart3 = (EditText) contentView.findViewById(R.id.part3);
        serialPart3.setNextFocusDownId(R.id.part4);
        serialPart3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        serialPart3.setInputType(InputType.TYPE_CLASS_NUMBER);
        serialPart4 = (EditText) contentView.findViewById(R.id.part4);
        serialPart4.setImeOptions(EditorInfo.IME_ACTION_DONE);
        serialPart4.setInputType(InputType.TYPE_CLASS_NUMBER);
        serialPart4.setOnEditorActionListener(new DoneActionListener(this));
        // This dialog watches the last field before the restore below, so restoring its text
        // re-evaluates the OK state. The other fields get their watchers only after the restore,
        // so restored text does not fire them.
        serialPart4.addTextChangedListener(this);
        if (prestate != null) {
            prestate.restoreTexts(new EditText[]{
                    serialPart1, serialPart2, serialPart3, serialPart4,
            });
        }
        serialPart1.addTextChangedListener(new CodeField6Watcher(this));
        serialPart1.addTextChangedListener(this);
        serialPart2.addTextChangedListener(new CodeField5Watcher(this));
        serialPart2.addTextChangedListener(this);
        serialPart3.addTextChangedListener(new CodeField5NextWatcher(this));
        serialPart3.addTextChangedListener(this);
        // Content from a previous build is removed before the new fields are added.
        ViewGroup params = (ViewGroup) dialog.findViewById(R.id.scroll);
        params.removeAllViews();
        params.addView(contentView);
        setContentView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    final void updateOkState() {
        if (okButton != null) {
            okButton.setEnabled(isSerialComplete());
        }
    }

    /**
     * Example: parts of lengths 6, 5, 5 and 5 give true; a four-digit last part gives false.
     */
    final boolean isSerialComplete() {
        return serialPart1.length() == 6 && serialPart2.length() == 5 && serialPart3.length() == 5 && serialPart4.length() == 5;
    }

    @Override
    public final void onConfigurationChange() {
        // The rotation state snapshots the current texts and OK button, so that buildView can
        // restore them into the freshly inflated views.
        buildView(new EditTextsRotationState(this, okButton, new EditText[]{
                serialPart1, serialPart2, serialPart3, serialPart4,
        }));
    }

    public final void registerSerial(String _serial) {
        Dialogs.handleSerialEntry(activity, this, _serial);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        updateOkState();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Undoes the registration made in the constructor, so the activity stops notifying a
        // dismissed dialog of configuration changes.
        activity.removeListener(this);
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }
}
