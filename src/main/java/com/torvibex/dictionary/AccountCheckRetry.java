/*
 * Task posted by AccountCheckController 700 ms after the first draw when no restore ran; it just
 * finishes the check.
 */
package com.torvibex.dictionary;

final class AccountCheckRetry
  implements Runnable
{
  final AccountCheckController controller;
  
  AccountCheckRetry(AccountCheckController paramAccountCheckController)
  {
    controller = paramAccountCheckController;
  }
  
  @Override
  public final void run()
  {
    controller.finishCheck();
  }
}
