/*
 * Immutable complex number with double real and imaginary parts; every operation returns a new
 * instance and leaves both operands unchanged, so instances can be shared.
 */
package com.solnolix.core.complex;

public class ComplexNumber {
    private final double r;
    private final double i;

    public static ComplexNumber fromReal(double real) {
        return new ComplexNumber(real, 0.0);
    }

    public ComplexNumber(double r, double i) {
        this.r = r;
        this.i = i;
    }

    public ComplexNumber add(ComplexNumber c) {
        return new ComplexNumber(this.r + c.r, this.i + c.i);
    }

    public ComplexNumber subtract(ComplexNumber c) {
        return new ComplexNumber(this.r - c.r, this.i - c.i);
    }

    public ComplexNumber multiply(ComplexNumber c) {
        double real = this.r * c.r - this.i * c.i;
        double img = this.r * c.i + this.i * c.r;

        return new ComplexNumber(real, img);
    }

    public ComplexNumber conjugate() {
        return new ComplexNumber(this.r, - this.i);
    }

    /**
     * Multiplies by the divisor's conjugate, then divides both parts by c times conj(c), whose
     * real part is r² + i². Example: (1+2i)/(1+1i) gives (3+1i) over 2, which is 1.5+0.5i. A zero
     * divisor gives Infinity or NaN parts.
     */
    public ComplexNumber divide(ComplexNumber c) {
        /**
         complex conjugate
         */

        ComplexNumber conjNumerator = multiply(c.conjugate());
        double denominatorReal = c.multiply(c.conjugate()).r;

        return new ComplexNumber(conjNumerator.r / denominatorReal, conjNumerator.i / denominatorReal);
    }

    /**
     * Returns the modulus, e.g. 5.0 for 3+4i.
     */
    public double power() {
        /**
         |z| magnitude
         */

        return Math.sqrt(this.r * this.r + this.i * this.i);
    }

    public ComplexNumber exp() {
        /**
         exponential - e^z
         */

        return new
                ComplexNumber(Math.exp(this.r) * Math.cos(this.i), Math.exp(this.r) * Math.sin(this.i));
    }

    /**
     * Prints both parts separated by a space with no plus sign, e.g. "1.0 -2.0i".
     */
    @Override
    public String toString() {
        return this.r + " " + this.i + "i";
    }

    public double getImg() {
        return i;
    }

    public double getReal() {
        return r;
    }
}
