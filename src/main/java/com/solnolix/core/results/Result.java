/*
 * Holds one watch measurement: a uuid identity, watch name, position, estimated beats per hour,
 * rate, beat error and amplitude, plus optional ticks and display state. Boxed fields use null for
 * a missing value, and the ...ForUI getters turn null into "-" and format numbers for display.
 * equals and hashCode use only uuid, watch name, beats per hour, rate and timestamp, so results
 * that differ only in position, amplitude or beat error compare equal.
 */
package com.solnolix.core.results;

import com.solnolix.core.datastructure.WatchTicks;
import com.solnolix.core.estimations.EstimationsResult;
import com.solnolix.core.model.BeatsPerHour;
import com.solnolix.core.model.BeatsPerHourKt;
import com.solnolix.core.model.ScreenMode;
import com.solnolix.core.uuid.MyUUID;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class Result  {

    /**
     * Shared by every instance and fixed to the default locale when the class loads.
     * SimpleDateFormat is not thread-safe, so getTimestampForUI must not run concurrently.
     */
    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());

    private String uuid;
    private String watchName;
    private WatchTicks ticks; //container for all ticks
    /**
     * Starts at 0, unlike the other boxed fields, which start null.
     */
    private Integer ticks_offset = 0;
    private WatchPosition position;
    /**
     * ResultsGroup skips null beat errors everywhere and skips negative ones in most of its
     * calculations.
     */
    private Double beatError; //-1.0 if not calculated
    private Double rate;
    private Integer amplitude;
    private PowerReserve powerReserve;
    private BeatsPerHour autoBPH;
    private Long timestamp;
    private ScreenMode screenMode;
    private boolean selected;


    /**
     * Only the uuid is set. The timestamp stays null, so getTimestampForUI throws
     * NullPointerException until setTimestamp is called.
     */
    public Result() {
        this.uuid = MyUUID.generateUUID();
    }

    /**
     * Keeps a caller-supplied uuid. Results treats two results with the same uuid as duplicates in
     * merge.
     */
    public Result(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The timestamp is the creation time in epoch milliseconds. Ticks, power reserve and screen
     * mode stay null, and so do a rate and a beat error that were not validly estimated.
     */
    public Result(String watchName, WatchPosition watchPosition, EstimationsResult estimationsResult) {
        this.uuid = MyUUID.generateUUID();
        this.watchName = watchName;
        this.position = watchPosition;

        this.autoBPH = BeatsPerHourKt.fromInt(estimationsResult.getBph());
        this.rate = estimationsResult.getRate().getValidEstimation() ? estimationsResult.getRate().getRate() : null;
        this.beatError = estimationsResult.getBeatError().getValidEstimation() ? estimationsResult.getBeatError().getBeatError() : null;
        // The amplitude is copied without a validity check, unlike the rate and beat error above.
        this.amplitude = estimationsResult.getAmplitude().getAmplitude();

        this.timestamp = System.currentTimeMillis();
    }

    public String getBphForUi() {
        if (autoBPH == null) {
            return "-";
        }
        return String.valueOf(autoBPH.getBph()); //this is not i18n localization
    }

    public String getRateForUI() {
        if (rate == null) {
            return "-";
        }
        // Rounds to a whole number, e.g. 4.6 becomes "5". String.format uses the default locale.
        return String.format("%.0f", rate);
    }

    public String getBeatErrorForUI() {
        if (beatError == null) {
            return "-";
        }
        // Uses one decimal, e.g. 1.26 becomes "1.3", and the decimal separator follows the default
        // locale.
        return String.format("%.1f", beatError);
    }

    public String getAmplitudeForUI() {
        if (amplitude == null) {
            return "-";
        }
        return String.format("%d", amplitude);
    }

    public String getTimestampForUI() {
        return simpleDateFormat.format(new Date(timestamp));
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Result result = (Result) o;
        // Position, amplitude, beat error, ticks and selection are ignored. hashCode hashes the
        // same five fields, so the two methods stay consistent.
        return Objects.equals(rate, result.rate) && Objects.equals(timestamp, result.timestamp) && Objects.equals(uuid, result.uuid) && Objects.equals(watchName, result.watchName) && Objects.equals(autoBPH, result.autoBPH);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, watchName, autoBPH, rate, timestamp);
    }

    public Integer getAmplitude() {
        return amplitude;
    }

    public BeatsPerHour getAutoBPH() {
        return autoBPH;
    }

    public Double getBeatError() {
        return beatError;
    }

    public WatchPosition getPosition() {
        return position;
    }

    public PowerReserve getPowerReserve() {
        return powerReserve;
    }

    public Double getRate() {
        return rate;
    }

    public ScreenMode getScreenMode() {
        return screenMode;
    }

    public boolean getSelected() {return selected;}

    public WatchTicks getTicks() {
        return ticks;
    }

    public Integer getTicks_offset() {
        return ticks_offset;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWatchName() {
        return watchName;
    }

    public void setAmplitude(Integer amplitude) {
        this.amplitude = amplitude;
    }

    public void setAutoBPH(BeatsPerHour beatsPerHour) {
        this.autoBPH = beatsPerHour;
    }

    public void setBeatError(Double beatError) {
        this.beatError = beatError;
    }

    public void setPosition(WatchPosition position) {
        this.position = position;
    }

    public void setPowerReserve(PowerReserve powerReserve) {
        this.powerReserve = powerReserve;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setScreenMode(ScreenMode screenMode) {
        this.screenMode = screenMode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTicks(WatchTicks ticks) {
        this.ticks = ticks;
    }

    public void setTicks_offset(Integer ticks_offset) {
        this.ticks_offset = ticks_offset;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }
}
