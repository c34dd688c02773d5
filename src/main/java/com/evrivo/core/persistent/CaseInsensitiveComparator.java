/*
 * Orders strings ignoring case, so the existing-name set treats "Verbs" and "verbs" as the same
 * folder name.
 */
package com.evrivo.core.persistent;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator {
  final NewFolderDialogListener owner;

  CaseInsensitiveComparator(NewFolderDialogListener owner) {
    this.owner = owner;
  }

  @Override
  public final int compare(Object left, Object right) {
    return ((String) left).compareToIgnoreCase((String) right);
  }
}
