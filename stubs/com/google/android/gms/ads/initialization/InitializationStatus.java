// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (plain, empty).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
