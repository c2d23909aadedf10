// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (ad service): the finished initialisation.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
