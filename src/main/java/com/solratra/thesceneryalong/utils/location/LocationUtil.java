package com.solratra.thesceneryalong.utils.location;

import android.location.Location;

/**
 * Distances between track points.
 */
public class LocationUtil {

    /** Metres between the two points along the earth's surface. */
    public static double getDistance(Location from, Location to) {
        return from.distanceTo(to);
    }
}
