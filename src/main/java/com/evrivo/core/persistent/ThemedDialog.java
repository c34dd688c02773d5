/*
 * A Dialog that draws its own title, custom content area and three text-view buttons from the
 * dlg_themed layout instead of the platform dialog frame. The layout is inflated once in the
 * constructor and kept in contentView. Callers fill it through setTitleText, setCustomView and
 * setButton, and findViewById searches it directly, which works even before show attaches it.
 */
package com.evrivo.core.persistent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

import java.util.HashMap;
import java.util.Map;

public final class ThemedDialog extends Dialog {
  /** Button IDs index into {@link DialogInterface}. */
  private int[] buttonIds = new int[] {
      DialogInterface.BUTTON_POSITIVE,
      DialogInterface.BUTTON_NEUTRAL,
      DialogInterface.BUTTON_NEGATIVE
  };

  private final Context context;
  private View contentView;
  private Map<Integer, TextView> buttonViews;
  private TextView titleView;

  ThemedDialog(final Context context) {
    super(context, R.style.ContainerDialogTheme);

    this.context = context;
    contentView = LayoutInflater.from(this.context).inflate(R.layout.dlg_themed, null);
    titleView = (TextView) contentView.findViewById(R.id.title);

    // Maps each DialogInterface button constant to its text view; any other id gives null from
    // getButton.
    buttonViews = new HashMap<Integer, TextView>(buttonIds.length);
    buttonViews.put(DialogInterface.BUTTON_POSITIVE, (TextView) contentView.findViewById(R.id.positive));
    buttonViews.put(DialogInterface.BUTTON_NEUTRAL, (TextView) contentView.findViewById(R.id.neutral));
    buttonViews.put(DialogInterface.BUTTON_NEGATIVE, (TextView) contentView.findViewById(R.id.negative));
  }

  public final View getButton(int whichButton) {
    return buttonViews.get(whichButton);
  }

  /**
   * Shows the button and wraps the listener so every click dismisses the dialog afterwards. The
   * folder picker needs clicks that keep the dialog open, so it replaces the view's click handler
   * in its onShow.
   */
  public final void setButton(int whichButton, String text, final DialogInterface.OnClickListener listener) {
    TextView buttonView = buttonViews.get(whichButton);
    buttonView.setText(text);
    buttonView.setOnClickListener(new DialogButtonListener(this, whichButton, listener));
    buttonView.setVisibility(View.VISIBLE);
  }

  public final void setCustomView(View customView) {
    ViewGroup customViewLayout = (ViewGroup) contentView.findViewById(R.id.custom_view_layout);
    // Any earlier custom view is removed, so only the last one set is shown.
    customViewLayout.removeAllViews();
    customViewLayout.addView(customView, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public final void setTitleText(String text) {
    titleView.setText(text);
  }

  @Override
  public final View findViewById(int id) {
    return contentView.findViewById(id);
  }

  @Override
  public final void setTitle(int titleResId) {
    titleView.setText(titleResId);
  }

  @Override
  public final void show() {
    // The content view is attached only here, at wrap-content size, each time show is called.
    setContentView(contentView, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    super.show();
  }
}
