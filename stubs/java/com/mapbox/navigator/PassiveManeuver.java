// Stand-in for the Mapbox navigator's PassiveManeuver record (not served), beside the given navigator records.
package com.mapbox.navigator;

import androidx.annotation.Nullable;

import com.mapbox.bindgen.RecordUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * A maneuver the driver passes without acting, such as a toll point or a tunnel entrance. The toll
 * collection type is set only for toll collection points. Equality and hash use both fields.
 */
public final class PassiveManeuver implements Serializable {
  private final PassiveManeuverType type;

  @Nullable
  private final PassiveManeuverTollCollectionType tollCollectionType;

  public PassiveManeuver(PassiveManeuverType type, @Nullable PassiveManeuverTollCollectionType tollCollectionType) {
    this.type = type;
    this.tollCollectionType = tollCollectionType;
  }

  public PassiveManeuverType getType() {
    return type;
  }

  @Nullable
  public PassiveManeuverTollCollectionType getTollCollectionType() {
    return tollCollectionType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PassiveManeuver that = (PassiveManeuver) o;
    return type == that.type && tollCollectionType == that.tollCollectionType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, tollCollectionType);
  }

  @Override
  public String toString() {
    return "["
        + "type: "
        + RecordUtils.fieldToString(type)
        + ", "
        + "tollCollectionType: "
        + RecordUtils.fieldToString(tollCollectionType)
        + "]";
  }
}
