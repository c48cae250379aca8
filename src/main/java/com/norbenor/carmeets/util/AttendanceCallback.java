/*
 * Callback returning a list of Attendance objects, or the failure's exception.
 */
package com.norbenor.carmeets.util;

import java.util.List;

public interface AttendanceCallback {
    void onSuccess(List<Attendance> attendances);
    void onFailure(Exception e);
}
