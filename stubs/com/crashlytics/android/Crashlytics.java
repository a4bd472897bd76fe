// Stand-in for Crashlytics: the crash-reporting kit handed to Fabric's start; no server here.
package com.crashlytics.android;

public class Crashlytics {
}
