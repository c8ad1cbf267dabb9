// Stand-in for Play Core's AppUpdateType: the kinds of update flow an app can ask for.
package com.google.android.play.core.install.model;

public final class AppUpdateType {

    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
