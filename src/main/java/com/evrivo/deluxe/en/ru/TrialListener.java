/*
 * Notified when a license check changes the trial end date.
 */
package com.evrivo.deluxe.en.ru;

public interface TrialListener {
  public void onTrialChanged();
}
