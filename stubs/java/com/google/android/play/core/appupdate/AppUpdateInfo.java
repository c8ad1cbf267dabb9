// Stand-in for Play Core's AppUpdateInfo: the app store's answer about a newer version.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    private final int updateAvailability;
    private final int installStatus;

    public AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    /** An update type is allowed only when there is an update to install. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}
