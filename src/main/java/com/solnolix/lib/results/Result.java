/*
 * Mutable record of one measurement: watch name, rate, beat error, amplitude, BPH, position, power
 * reserve, screen mode, timestamp and captured ticks. Every field is boxed and stays null until
 * set. Results stores these by uuid, and ResultsGroup and ResultsGrouper read rate, beat error,
 * position and timestamp to build statistics. Equality looks only at uuid, watch name, BPH, rate
 * and timestamp.
 */
package com.solnolix.lib.results;

import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.model.ScreenMode;
import com.solnolix.lib.model.WatchTick;
import com.solnolix.lib.uuid.MyUUID;

import java.util.List;
import java.util.Objects;

public class Result {

  /**
   * Identity key: Results indexes and deletes by it, and merge skips any result whose uuid it
   * already holds.
   */
  private String uuid;
  private Integer amplitude;
  /**
   * ResultsGroup reads a negative value here as no beat error and leaves it out.
   */
  private Double beatError;
  private BeatsPerHour autoBPH;
  /**
   * ResultsGrouper compares this against a two-hour window counted in milliseconds, so it must be
   * in milliseconds.
   */
  private Long timestamp;
  private WatchPosition position;
  private PowerReserve powerReserve;
  private ScreenMode screenMode;
  private String watchName;
  /**
   * Results.getResultsAsString prints this cut to whole seconds with an s/d suffix, so 4.8 shows
   * as 4s/d and -4.8 as -4s/d.
   */
  private Double rate;
  private List<WatchTick> ticks;
  private Integer ticks_offset;

  /**
   * Gives each new result a freshly generated uuid.
   */
  public Result () {
    this.uuid = MyUUID.generateUUID();
  }

  /**
   * Keeps the given uuid as it is, so two results built from the same value share one identity in
   * Results.
   */
  public Result(String uuid) {
    this.uuid = uuid;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getWatchName() {
    return watchName;
  }

  public void setWatchName(String watchName) {
    this.watchName = watchName;
  }

  public List<WatchTick> getTicks() {
    return ticks;
  }

  public void setTicks(List<WatchTick> ticks) {
    this.ticks = ticks;
  }

  public Integer getTicks_offset() {
    return ticks_offset;
  }

  public void setTicks_offset(Integer ticks_offset) {
    this.ticks_offset = ticks_offset;
  }

  public BeatsPerHour getAutoBPH() {
    return autoBPH;
  }

  public void setAutoBPH(BeatsPerHour autoBPH) {
    this.autoBPH = autoBPH;
  }

  public Double getRate() {
    return rate;
  }

  public void setRate(Double rate) {
    this.rate = rate;
  }

  public Double getBeatError() {
    return beatError;
  }

  public void setBeatError(Double beatError) {
    this.beatError = beatError;
  }

  public Integer getAmplitude() {
    return amplitude;
  }

  public void setAmplitude(Integer amplitude) {
    this.amplitude = amplitude;
  }

  public Long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }

  public WatchPosition getPosition() {
    return position;
  }

  public void setPosition(WatchPosition position) {
    this.position = position;
  }

  public PowerReserve getPowerReserve() {
    return powerReserve;
  }

  public void setPowerReserve(PowerReserve powerReserve) {
    this.powerReserve = powerReserve;
  }

  public ScreenMode getScreenMode() {
    return screenMode;
  }

  public void setScreenMode(ScreenMode screenMode) {
    this.screenMode = screenMode;
  }

  /**
   * Amplitude, beat error, position, power reserve, screen mode and ticks are ignored, so two
   * results that differ only in those fields are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Result result = (Result) o;
    // Objects.equals compares the boxed rates as Double.compare does, and a null rate equals only a null one.
    return Objects.equals(rate, result.rate) && Objects.equals(timestamp, result.timestamp) && Objects.equals(uuid, result.uuid) && Objects.equals(watchName, result.watchName) && Objects.equals(autoBPH, result.autoBPH);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal results always get equal hash
    // codes.
    return Objects.hash(uuid, watchName, autoBPH, rate, timestamp);
  }
}
