/*
 * Names the XML resources configuring each tracker and looks up their ids in the app package,
 * getting 0 when absent.
 */
package com.evrivo.analytics;

import android.app.Application;

enum TrackerType {
    APP("app_tracker"), PURCHASES("ecommerce_tracker");

    private String resourceName;

    TrackerType(String resourceName) {
        this.resourceName = resourceName;
    }

    final int resolveResourceId(Application application) {
        return application.getResources().getIdentifier(resourceName, "xml",
                application.getPackageName());
    }
}
