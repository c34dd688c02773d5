/*
 * Tells the user there are not enough words to play and offers to open the games settings. The
 * message depends on the word count and device type. No cancels the dialog through
 * NeedWordsCancelListener, and Yes passes the stored languages, direction and limit to
 * NeedWordsConfirmListener.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.ivs.IvsSettings;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public final class NeedWordsDialog extends Dialog {
    String firstLanguage;
String secondLanguage;
/**
 * Read by the confirm listener and passed on as the game direction.
 */
boolean reversed;
  int wordCount;
  /**
   * Read by the confirm listener and passed on as the word limit.
   */
  int wordLimit;
  
  public NeedWordsDialog(Activity activity, String language1, String language2, boolean direction, int wordCount, int wordLimit) {
    super(activity, R.style.ContainerDialogTheme);
    this.firstLanguage = language1;
this.secondLanguage = language2;
this.reversed = direction;
    this.wordCount = wordCount;
this.wordLimit = wordLimit;
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    int countValue = this.wordCount;
    IvsSettings settings = new IvsSettings(activity.getApplicationContext());
    View view = LayoutInflater.from(activity).inflate(R.layout.emptyset, null);
    int wordsToLearn = countValue;
    String messageText = null;
    // A count above 1 gives need_one_word on every device. Otherwise tablets get need_twelve_words
    // and phones need_six_words. For example, a count of 3 gives need_one_word, and a count of 0
    // on a phone gives need_six_words.
    if (LayoutUtils.isTablet()) {
      Resources res = activity.getResources();
      if (wordsToLearn > 1) {
        messageText = res.getString(R.string.need_one_word);
      } else {
        messageText = res.getString(R.string.need_twelve_words);
      }
    } else {
      Resources res2 = activity.getResources();
      if (wordsToLearn > 1) {
        messageText = res2.getString(R.string.need_one_word);
      } else {
        messageText = res2.getString(R.string.need_six_words);
      }
    }
    ((TextView) view.findViewById(R.id.message)).setText(messageText);
    view.findViewById(R.id.no).setOnClickListener(new NeedWordsCancelListener(this));
    view.findViewById(R.id.yes).setOnClickListener(new NeedWordsConfirmListener(this, activity, settings, this.firstLanguage, this.secondLanguage));
    setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /**
   * Returning false keeps the search key from opening search over the dialog.
   */
  @Override
  public final boolean onSearchRequested() {
    return false;
  }
}
