/*
 * Runnable that starts the named package's launcher activity when one exists, and otherwise opens
 * that package's store page.
 */
package com.evrivo.translation;

import android.content.Intent;

import com.evrivo.deluxe.en.ru.util.AppUtils;

final class LaunchPackageTask implements Runnable {
    final ShddJSEngine engine;
    final String packageName;

    LaunchPackageTask(ShddJSEngine engine, String packageName) {
        this.engine = engine;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        Intent intent = this.engine.activity.getPackageManager().getLaunchIntentForPackage(this.packageName);
        // A null launch intent means no launchable activity was found for the package; setFlags
        // replaces the intent's flags with NEW_TASK alone.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.engine.activity.startActivity(intent);
            return;
        }
        AppUtils.openStorePage(this.engine.activity, this.packageName);
    }
}
