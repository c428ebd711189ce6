/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.solnolix.app;

class WatchAmplitude {
}
