/*
 * Lets the timer fragments report a started duration and a stop.
 */
package net.obbevel.radio.activity.timer;

public interface TimerCallback {
    void onStart(long seconds);
    void onStop();
}
