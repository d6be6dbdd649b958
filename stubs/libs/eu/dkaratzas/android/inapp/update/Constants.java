// Stand-in for android-inapp-update (eu.dkaratzas.android.inapp.update), not served by the registry: the update modes.
package eu.dkaratzas.android.inapp.update;

public class Constants {
    public enum UpdateMode { FLEXIBLE, IMMEDIATE }
}
