/*
 * Pair of callbacks for a class to act on going offline or online.
 */
package com.evvibex.se.mylibrary.activity;

public interface Onlinable {
    public void onOffline();
    public void onOnline();
}
