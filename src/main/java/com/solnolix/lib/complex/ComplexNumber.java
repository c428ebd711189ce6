/*
 * Immutable complex number with real part r and imaginary part i; every operation returns a new
 * instance and never changes the operands. divide builds on multiply and conjugate, and exp uses
 * Euler's formula.
 */
package com.solnolix.lib.complex;

public class ComplexNumber {

  private final double r;
  private final double i;

  public static ComplexNumber fromReal(double r) {
    return new ComplexNumber(r, 0);
  }

  public ComplexNumber(double r, double i) {
    this.r = r;
    this.i = i;
  }

  public ComplexNumber add(ComplexNumber b) {
    return new ComplexNumber(r + b.r, i + b.i);
  }

  public ComplexNumber substract(ComplexNumber b) {
    return new ComplexNumber(r - b.r, i - b.i);
  }

  /**
   * Expands (a+bi)(c+di) = (ac-bd) + (ad+bc)i, e.g. (1+2i)(3+4i) = (3-8) + (4+6)i = -5+10i.
   */
  public ComplexNumber multiply(ComplexNumber b) {
    return new ComplexNumber(r * b.r - i * b.i, r * b.i + i * b.r);
  }

  public ComplexNumber conjugate() {
    return new ComplexNumber(r, -i);
  }

  /**
   * Multiplies by the conjugate and divides by |b|², e.g. (1+i)/(1-i): numerator = 2i, denominator
   * = 2, giving i. A zero divisor makes the denominator 0 and the parts NaN or infinite.
   */
  public ComplexNumber divide(ComplexNumber b) {
    ComplexNumber numerator = multiply(b.conjugate());
    double denominator = (b.multiply(b.conjugate())).r;
    return new ComplexNumber(numerator.r / denominator, numerator.i / denominator);
  }

  public double getReal() {
    return r;
  }

  public double getImg() {
    return i;
  }

  /**
   * Returns the modulus sqrt(r²+i²), not its square; for 3+4i this is 5.
   */
  public double power() {
    return Math.sqrt(r * r + i * i);
  }

  public ComplexNumber exp() {
    // e^(r+ii) = e^r(cos i + i·sin i), so e.g. exp of 0+πi gives about -1+0i.
    return new ComplexNumber(Math.exp(r) * Math.cos(i), Math.exp(r) * Math.sin(i));
  }

  @Override
  public String toString() {
    // Prints the two parts separated by a space, e.g. 1.0+(-2.0)i prints as "1.0 -2.0i".
    return r + " " + i + "i";
  }
}
