/*
 * Measures elapsed milliseconds per string key, using one static map shared by the whole process;
 * startEstimation must run before getLatency for a key.
 */
package com.norbenor.carmeets.util;

import java.util.HashMap;

public class TimeEstimator {

    static HashMap targetCollection = new HashMap();

    public static void startEstimation(String target) {
        targetCollection.put(target,System.currentTimeMillis());
    }

    public static Long getLatency(String target) {
        if (targetCollection.containsKey(target)) {
            // The start time is not removed, so repeated calls measure from the same start:
            // started at 1000 ms and read at 1250 ms gives 250.
            Long lateny  = System.currentTimeMillis() - (Long)targetCollection.get(target);
            Logger.i(target + " estimates : " + (lateny) + " ms ");
            return lateny;
        } else {
            Logger.i("Please start the estimation of the target : " + target);
            return null;
        }
    }

}
