/*
 * Stores a wavelength given at construction and defines no operations on it.
 */
package com.solnolix.lib.dft;

public class LowPassIncrease {

    int wave_length;

    public LowPassIncrease(int wavelength){
        this.wave_length = wavelength;
    }
}
