package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrivo.deluxe.en.ru.R;

/**
 * LinearLayout с ImageView, отображающим отмеченное состояние.
 * Имеем состояние, которое устанавливаем только через setChecked() и читаем только через isChecked().
 * setChecked() изменяет картинку checkIcon, если она видима.
 * toggle() переключает состояние.
 *
 */
public class CheckableLinearLayoutWithIV extends LinearLayout implements Checkable {
    private boolean checked = false;
    private ImageView checkIcon;

    public CheckableLinearLayoutWithIV(Context context) {
        super(context);
    }

    public CheckableLinearLayoutWithIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Простое состояние, которое устанавливаем только через setChecked
    // и читаем только через isChecked()
    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    protected void onFinishInflate() {
        // The icon is found by id among the inflated children; until then checkIcon is null, and
        // setChecked() fails.
        super.onFinishInflate();
        this.checkIcon = (ImageView) findViewById(R.id.iv_lang_dialog);
    }

    @Override
    public void setChecked(boolean state) {
        this.checked = state;
        // While the icon is not VISIBLE only the flag changes; the image keeps whatever it showed
        // before.
        if(checkIcon.getVisibility() == VISIBLE){
            // Изменяем картинку checkIcon
            checkIcon.setImageResource(this.checked ? R.drawable.evrivo_radio_on_default : R.drawable.evrivo_radio_off_default);
        }
    }

    // Переключаем состояние
    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
