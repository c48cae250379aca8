/*
 * Pairs a passive maneuver with a distance to its start, both held in final fields set once by the
 * constructor. Equality and hashing cover both fields, and toString prints each one through
 * RecordUtils.fieldToString.
 */
package com.mapbox.navigator;

import com.mapbox.bindgen.RecordUtils;

import java.io.Serializable;
import java.util.Objects;

public final class UpcomingPassiveManeuver implements Serializable {
  private final PassiveManeuver maneuver;

  private final double distanceToStart;

  public UpcomingPassiveManeuver(PassiveManeuver maneuver, double distanceToStart) {
    this.maneuver = maneuver;
    this.distanceToStart = distanceToStart;
  }

  public PassiveManeuver getManeuver() {
    return maneuver;
  }

  public double getDistanceToStart() {
    return distanceToStart;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    UpcomingPassiveManeuver that = (UpcomingPassiveManeuver) o;
    // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0, which
    // keeps equals consistent with hashCode, since hashCode boxes the double.
    return Objects.equals(maneuver, that.maneuver)
        && Double.compare(distanceToStart, that.distanceToStart) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(maneuver, distanceToStart);
  }

  @Override
  public String toString() {
    return "["
        + "maneuver: "
        + RecordUtils.fieldToString(maneuver)
        + ", "
        + "distanceToStart: "
        + RecordUtils.fieldToString(distanceToStart)
        + "]";
  }
}
