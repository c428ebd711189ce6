/*
 * Complex-number arithmetic on a mutable pair of doubles, with the imaginary part defaulting to
 * zero. Every operator builds a new instance and leaves both operands unchanged. Division is built
 * from multiplication and conjugation.
 */
package com.solnolix.core.complex

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class Complex(var real: Double, var img: Double = 0.0) {

    operator fun plus(b: Complex): Complex {
        return Complex(this.real + b.real, this.img + b.img)
    }

    operator fun minus(b: Complex): Complex {
        return Complex(this.real - b.real, this.img - b.img)
    }

    operator fun times(b: Complex): Complex {
        return Complex(
                this.real * b.real - this.img * b.img,
                this.real * b.img + this.img * b.real
        )
    }

    fun conjugate(): Complex {
        return Complex(this.real, -this.img)
    }

    /**
     * Multiplies by the conjugate of b, then divides by b times its conjugate, whose real part is
     * |b|². For example, (1+2i)/(1+1i) gives 3+1i over 2, which is 1.5+0.5i. A zero divisor gives
     * NaN or infinite parts under Double rules.
     */
    operator fun div(b: Complex): Complex {
        val result = this * b.conjugate()
        val denominator = (b * b.conjugate()).real
        return Complex(result.real / denominator, result.img / denominator)
    }

    fun magnitude(): Double {
        return sqrt(this.real * this.real + this.img * this.img)
    }

    /**
     * Euler's formula: e^real scales the unit vector at angle img.
     */
    fun exp(): Complex {
        return Complex(kotlin.math.exp(this.real) * cos(this.img), kotlin.math.exp(this.real) * sin(this.img))
    }

    /**
     * Compares both parts exactly, with no tolerance.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Complex) {
            if (this.real == other.real && this.img == other.img) {
                return true
            }
        }
        return false
    }

    override fun toString(): String {
        // A negative imaginary part prints as "1.0+i-2.0".
        return "${this.real}+i${this.img}"
    }
}
