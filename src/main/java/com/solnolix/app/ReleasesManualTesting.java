/*
 * Holds two empty methods named after releases; calling them does nothing.
 */
package com.solnolix.app;

public class ReleasesManualTesting {

    public void version110() {
    }

    public void version112() {
    }



}
