/*
 * Lists six kinds of passive maneuver, from incidents and toll collection points to border
 * crossings, tunnel entrances, restricted areas and service areas.
 */
package com.mapbox.navigator;

/** Passive Maneuver Type. */
public enum PassiveManeuverType {
  KINCIDENT,
  KTOLL_COLLECTION_POINT,
  KBORDER_CROSSING,
  KTUNNEL_ENTRANCE,
  KRESTRICTED_AREA,
  KSERVICE_AREA
}
