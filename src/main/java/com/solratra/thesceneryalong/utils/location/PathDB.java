/*
 * Holds one recorded track in a process-wide instance. Each incoming Location passes the
 * validator, then a distance and speed test against the last kept point. Accepted points are
 * appended and their distances summed. getLatLngPath converts the track to map coordinates rounded
 * to six decimals.
 */
package com.solratra.thesceneryalong.utils.location;

import android.location.Location;

import com.amap.api.maps2d.model.LatLng;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PathDB {
    private List<Location> list = new ArrayList<Location>();
    private LastLocationValidate mLocationValider = new LastLocationValidate();
    /**
     * Reference point for the next distance and speed test; the first accepted point sets it even
     * though that point is not appended to the list.
     */
    private Location lastRecordedPoint;
    private double distance = 0D;

    private static volatile PathDB instance = null;

    public static PathDB getInstance() {
        if (instance == null)
            instance = new PathDB();
        return instance;
    }

    public double getDistance(){
        return distance;
    }

    public boolean addTrackPointToCurTrack(Location trackPoint) {
        boolean ok = false;

        if (trackPoint != null) {
            if (trackPoint.getTime() == 0) {
                trackPoint.setTime(System.currentTimeMillis());
            }

            if (mLocationValider.isBetterLocation(trackPoint, lastRecordedPoint)) {
                ok = addToCurTrack(trackPoint);
            }
        }
        return ok;
    }

    private boolean addToCurTrack(Location trackPoint) {
        boolean ok = true;
        if (trackPoint.getTime() < 0)
            trackPoint.setTime(System.currentTimeMillis());

        if (lastRecordedPoint != null) {
            double distance = LocationUtil.getDistance(lastRecordedPoint, trackPoint);

            // Milliseconds between fixes; if the two times are equal, speed comes out infinite or
            // NaN, so such a point is kept only under the distance bound of 5.
            long time = trackPoint.getTime() - lastRecordedPoint.getTime();
            // Distance units per second, since time is in milliseconds; for example 20 over 2000
            // ms gives 20*1000/2000 = 10 and is kept, while 100 over 1000 ms gives 100 and is
            // rejected, leaving lastRecordedPoint unchanged.
            float speed = (float) (distance * 1000 / time);

            // keep short hops, or longer ones at a plausible speed (m/s)
            if (distance < 5 || (speed > 1 && speed < 40)) {
                list.add(trackPoint);
                this.distance+=distance;
                lastRecordedPoint = trackPoint;
            } else {
                ok = false;
            }
        } else {
            lastRecordedPoint = trackPoint;
        }
        return ok;
    }

    /**
     * Returns the live list, so callers see later additions and can change it.
     */
    public List<Location> getPath(){
        return list;
    }

    public List<LatLng> getLatLngPath(){
        List<LatLng> output = new ArrayList<>();
        Iterator<Location> i = list.iterator();
        while(i.hasNext()){
            Location local = i.next();
            // Rounds to six decimals, for example 39.9087654321 becomes 39.908765; always with a
            // point, which parseDouble reads whatever the device's locale.
            DecimalFormat df = new DecimalFormat( "#.000000", DecimalFormatSymbols.getInstance(Locale.US));
            LatLng la = new LatLng(Double.parseDouble(df.format(local.getLatitude()))
                    ,Double.parseDouble(df.format(local.getLongitude())));
            output.add(la);
        }
        return output;
    }
}
