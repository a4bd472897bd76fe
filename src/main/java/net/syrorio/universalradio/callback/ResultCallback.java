/*
 * Callback for the single boolean outcome of a check that finishes later.
 */
package net.syrorio.universalradio.callback;

public interface ResultCallback {
    void onResult(boolean isOkay);
}
