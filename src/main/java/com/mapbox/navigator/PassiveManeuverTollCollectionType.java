package com.mapbox.navigator;

/** Passive Maneuver Toll Collection Type. */
public enum PassiveManeuverTollCollectionType {
  /**
   * Adding a constant before an existing one changes the ordinal of every later constant.
   */
  KTOLL_BOOTH,
  KTOLL_GANTRY
}
