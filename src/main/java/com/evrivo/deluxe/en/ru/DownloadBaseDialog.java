/*
 * Prompts the user to download a missing game base. The Download button starts the download
 * through GoToDownloadListener, and OK only closes the prompt. When the download finishes,
 * onMissDownloadDone reloads the session's sounds and tells the spelling game that the base is
 * ready.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.spell_game.SpellingGameStartActivity;

public final class DownloadBaseDialog extends Dialog {
  /**
   * The name used to look up the game base of the current product; the lookup may give null, in
   * which case the Download button opens the product page.
   */
  String baseName;
  
  public DownloadBaseDialog(ActionBarActivity activity, String baseName) {
    super(activity, R.style.ContainerDialogTheme);
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    this.baseName = baseName;
    View downloadButton = LayoutInflater.from(activity).inflate(R.layout.miss_sound, null);
    Dictionary2 product = LaunchApplication.getCurrentProduct();
    downloadButton.findViewById(R.id.go_to_download).setOnClickListener(new GoToDownloadListener(this, Dictionary2.findGame(product, this.baseName), activity, product));
    downloadButton.findViewById(R.id.ok).setOnClickListener(new DownloadOkListener(this));
    setContentView(downloadButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Clears the shared error-dialog flag so the next failed download can show its error again.
    SpellingGameStartActivity.errorDialogShown = false;
  }

  /**
   * The context must be a SpellingGameStartActivity; any other activity fails the cast with a
   * ClassCastException.
   */
  static void onMissDownloadDone(Context context, ContentItem base) {
    // Sounds are reloaded before the activity is told the base is ready, so the game starts with
    // the new base's sounds loaded.
    LaunchApplication.getInstance().getOrCreateSession().loadSounds();
    SpellingGameStartActivity activity = (SpellingGameStartActivity) context;
    // Chinese bases leave the game language unchanged
    if (!Language.fromCode(base.getSdcId()).code.equals(Language.Chinese.code)) {
      SpellingGameStartActivity.setLanguage(Language.fromCode(base.getSdcId()).code);
    }
    activity.onBaseReady();
  }
  
  /**
   * Returning false keeps the search key from opening search over the dialog.
   */
  @Override
  public final boolean onSearchRequested() {
    return false;
  }
}
