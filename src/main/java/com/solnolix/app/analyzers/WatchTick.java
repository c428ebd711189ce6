/*
 * Tick result holding an analyzer-supplied index, a confidence that is AVERAGE unless given, and
 * the wall-clock milliseconds at construction. It also holds a shape that starts as DEFAULT and is
 * the only field that can change afterwards.
 */
package com.solnolix.app.analyzers;

public class WatchTick {

    /**
     * Position in the sample stream as counted by the analyzer that created the tick.
     */
    private final long index;
    private final Confidence confidence;
    private final long timestamp;

    private WatchTickShape shape;

    public WatchTick(long index) {
        this.index = index;
        this.confidence = Confidence.AVERAGE;
        this.timestamp = System.currentTimeMillis();
        this.shape = WatchTickShape.DEFAULT;
    }

    public WatchTick(long index, Confidence confidence) {
        this.index = index;
        this.confidence = confidence;
        this.timestamp = System.currentTimeMillis();
        this.shape = WatchTickShape.DEFAULT;
    }

    public long getIndex() {

        return index;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Confidence getConfidence() {
        return confidence;
    }

    public WatchTickShape getShape() {
        return shape;
    }

    public void setShape(WatchTickShape shape) {
        this.shape = shape;
    }


    @Override
    public String toString() {

        // The shape is left out of the text form.
        return "WatchTick{index=" + index + ", confidence=" + confidence + ", timestamp=" + timestamp + "}";
    }
}
