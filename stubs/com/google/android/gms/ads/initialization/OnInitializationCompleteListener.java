// Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener (ad service): hears that initialising finished.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
