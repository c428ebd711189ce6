/*
 * Tracks a noisy signal with an alpha-beta filter. Each update predicts the next value from the
 * current estimate and speed, then corrects both by the prediction error, weighted by alpha and
 * beta. Callers feed samples in time order through update, then read getEstimate and getSpeed.
 * main runs the filter over a fixed table of values and prints each step.
 */
package com.solnolix.lib.kalman;

public class Kalman {

    private final double alpha;

    private final double beta;

    private double position = 0.0d;

    private double speed = 0.0d;

    /**
     * Current filtered value; it starts at zero, so early estimates climb from zero toward the
     * measurements.
     */
    private double estimate;

    /**
     * Timestamp of the previous update; it starts at zero, so the first call's dt equals that
     * call's own timestamp.
     */
    private double last_timestamp;

    public Kalman(double alpha, double beta) {
        this.alpha = alpha;
        this.beta = beta;
    }

    /**
     * Example with alpha 0.1 and beta 0.2 on a fresh filter: update(5, 10) gives dt 5, predict 0,
     * error 10, estimate 1.0, and speed 0.2 * 10 / 5 = 0.4. A timestamp equal to the previous one
     * makes dt zero, so error / dt turns speed into an infinity or NaN.
     */
    public void update(double timestamp, double y) {
        double dt = timestamp - last_timestamp;

        // Extrapolates the last estimate along the current speed over the elapsed time.
        double predict = estimate + dt * speed;

        double error = y - predict;
        estimate = predict + alpha * error;
        speed = speed + beta * (error / dt);
        last_timestamp = timestamp;
    }

    public double getSpeed() {
        return speed;
    }

    public double getEstimate() {
        return estimate;
    }

    public static void main(String[] args) {

        System.out.println("x1");


        double [] x1 = {211029,
                218379,
                225739,
                233089,
                240439,
                247769,
                255129,
                262469,
                269839,
                277189,
                284509,
                291849,
                299219,
                306559,
                313609,
                321279,
                328619,
                335669,
                343309,
                350669,
                357999,
                365369,
                372699,
                380029,
                387389,
                394729,
                401779,
                409419,
                416789,
                423859,
                431489,
                438829,
                446189,
                453549,
                460899,
                468229,
                475579,
                482919,
                490279,
                497619,
                504969,
                512309,
                519659,
                527009,
                534359,
                541709,
                549079,
                556389,
                563769,
                570799,
                578449,
                585789,
                593149,
                600499,
                607839,
                615219,
                622549,
                629889,
                637249,
                644579,
                651929,
                659289,
                666639,
                673979,
                681329,
                688679,
                696019,
                703369,
                710719,
                718069,
                725409,
                732759,
                740109,
                747459,
                754809,
                762139,
                769519,
                776839,
                784199,
                791529,
                798909,
                806229,
                813589,
                820939,
                828309,
                835639,
                842979,
                850339,
                857669,
                864729,
                872379,
                879409,
                887089,
                894099,
                901779,
                909119,
                916459,
                923799,
                931159,
                938199};

        Kalman kalman = new Kalman(0.1,0.2);

        for(int i = 0; i < 100; i ++) {
            // Each table value divided by 44100 as a double gives the timestamp, and its remainder
            // modulo 7350 gives the measurement, so measurements fall back toward zero whenever a
            // value crosses a multiple of 7350.
            kalman.update(x1[i] / 44100, x1[i] % 7350);
            System.out.println(x1[i] % 7350 + " " + kalman.getEstimate() + " " + kalman.getSpeed());
        }
    }

}
