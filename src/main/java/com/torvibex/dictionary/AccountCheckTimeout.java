/*
 * Runs 3000 ms after a restore starts. If no result has arrived, it stops listening, cancels the
 * restore and clears the in-progress flag. It then finishes the check if the first draw has
 * happened; otherwise onDrawOnce finishes it once the draw comes.
 */
package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.RestoreManager;

final class AccountCheckTimeout
  implements Runnable
{
  final AccountCheckController controller;
  
  AccountCheckTimeout(AccountCheckController paramAccountCheckController)
  {
    controller = paramAccountCheckController;
  }
  
  @Override
  public final void run()
  {
    if (!controller.accountsLoaded)
    {
      RestoreManager.getInstance().removeListener(controller);
      RestoreManager.getInstance().cancelRestore();
      controller.checkInProgress = false;
    }
    if (controller.startRequested) {
      controller.finishCheck();
    }
  }
}
