package com.solratra.thesceneryalong.utils.location;

import android.location.Location;

/**
 * Decides whether a new fix should replace the last one: a much newer fix always does, a much
 * older one never; otherwise the more accurate one wins, and an equally accurate newer one from the
 * same provider.
 */
public class LastLocationValidate {
    private static final long TWO_MINUTES = 1000 * 60 * 2;

    public boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        if (timeDelta > TWO_MINUTES) {
            return true;
        }
        if (timeDelta < -TWO_MINUTES) {
            return false;
        }
        boolean isNewer = timeDelta > 0;
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean sameProvider = location.getProvider() == null ? currentBestLocation.getProvider() == null
                : location.getProvider().equals(currentBestLocation.getProvider());
        if (accuracyDelta < 0) {
            return true;
        }
        if (isNewer && accuracyDelta == 0) {
            return true;
        }
        return isNewer && accuracyDelta <= 200 && sameProvider;
    }
}
