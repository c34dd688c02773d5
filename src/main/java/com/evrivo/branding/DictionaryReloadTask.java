/*
 * Runnable that sets the target container's selection to its checked position, so that running it
 * brings the selection back to the checked item.
 */
package com.evrivo.branding;

final class DictionaryReloadTask implements Runnable {
   final PreDrawOnceListener target;
    DictionaryReloadTask(PreDrawOnceListener target) {
        this.target = target;
    }


    @Override
    public final void run() {
        target.container.setSelection(target.container.getCheckedPosition());
    }
}
