// Stand-in for android-inapp-update (eu.dkaratzas.android.inapp.update), not served by the registry: no update is ever available.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;
import android.util.Log;

public class InAppUpdateManager {
    private Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;

    private InAppUpdateManager() {
    }

    @SuppressWarnings("MethodName")
    public static InAppUpdateManager Builder(Activity activity, int requestCode) {
        return new InAppUpdateManager();
    }

    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        return this;
    }

    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        this.mode = mode;
        return this;
    }

    /**
     * This stub only logs, while the library asks Google Play for an update and starts the update
     * flow.
     */
    public void checkForAppUpdate() {
        Log.i("InAppUpdateManager", "no update available (" + mode + ")");
    }
}
