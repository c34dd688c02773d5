/*
 * A toast-like activity placed at the bottom centre of the screen that shows the registered
 * message with a picture and posts DismissRunnable after the duration chosen by
 * DismissibleActivityBase. A tap on the frame reaches the inherited onClick, which finishes the
 * activity and passes the toast id and context to the registered listener. Window placement is
 * applied in onAttachedToWindow, after onCreate has built the views.
 */
package com.torvibex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

/**
 * Toast-like activity that shows a message with a picture near the bottom
 * of the screen and reacts to clicks.
 */
public class ClickableToast extends DismissibleActivityBase implements View.OnClickListener {

  /**
   * Created in the constructor, so it posts to the looper of the thread that builds the activity.
   */
  private Handler handler;

  public ClickableToast() {
    super();
    handler = new Handler();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    Window window = getWindow();
    View decor = window.getDecorView();
    
    WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) decor.getLayoutParams();
    wlp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
    // verticalMargin is a fraction of the screen height, so 0.1 lifts the toast a tenth of the
    // height above the bottom edge.
    wlp.verticalMargin = (float)0.1;
    WindowManager wm = (WindowManager) getWindowManager();
    wm.updateViewLayout(decor, wlp);
    
    WindowManager.LayoutParams params = window.getAttributes();
    // The fullscreen and layout-in-screen flags let the window ignore the status bar.
    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN 
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    window.setAttributes(params);
  }
  
  @Override 
  protected void onCreate(Bundle savedInstanceState) {
    // For an unknown toast id the base onCreate launches the app and finishes this activity, so
    // the early return below skips building views.
    super.onCreate(savedInstanceState);

    // Do nothing if the toast has not been registered
    if (!toastListeners.containsKey(toastId)) {
      return;
    }

    Intent intent = getIntent();
    setContentView(R.layout.toast);
    View view = findViewById(R.id.toast_frame);
    view.setOnClickListener(this);
    TextView text = (TextView) findViewById(R.id.message);
    text.setText(message);

    ImageView toastImage = (ImageView) findViewById(R.id.BilderToast);
    // The picture comes from "EXTRA_PICTURE_ID" and defaults to the app icon.
    toastImage.setImageResource(intent.getIntExtra("EXTRA_PICTURE_ID", R.drawable.icon));

    // Unless "EXTRA_DURATION" is set, duration is 4000 ms for the first two showings of a toast id
    // and 2000 ms after that.
    handler.postDelayed(new DismissRunnable(this), duration);
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    // Zero animations, so the toast disappears without an exit transition.
    overridePendingTransition(0, 0);
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    overridePendingTransition(R.anim.toast_appear, 0);    
  }
}
