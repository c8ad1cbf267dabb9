// Stand-in for Play Core's InstallStatus: where the download and install of an update stands.
package com.google.android.play.core.install.model;

public final class InstallStatus {

    public static final int UNKNOWN = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOADED = 2;

    private InstallStatus() {
    }
}
