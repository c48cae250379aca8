/*
 * Mirrors one Parse "DrivingStatus" row as public fields. The ParseObject constructor copies the
 * row's fields and takes user from User.me(), not from the row. save writes the fields back, sets
 * the ACL and saves in the background, reporting failures through a toast, Crashlytics and the
 * optional callback.
 */
package com.norbenor.carmeets.util;

import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.metrics.Trace;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Date;

public class DrivingStatus {
	public static final String KEY = "DrivingStatus";
	public static final String USER = "user";
	public static final String DRIVE_TYPE = "driveType";
	public static final String DRIVE_OBJECT_ID = "driveObjectId";
	public static final String IS_DRIVING = "isDriving";
	public static final String DRIVE_ENDTIME = "drive_endtime";
	public ParseUser user;
	public String driveType = null;
	public String driveObjectId = null;
	public boolean isDriving;
	public Date drive_endtime;
	public ParseObject parseObject;

	public DrivingStatus() {
		// A new unsaved row. The caller must set user before save, since the ACL write access and
		// the user column come from it.
		this.parseObject = new ParseObject(KEY);
	}

	public DrivingStatus(ParseObject object) {
		this.parseObject = object;
		this.user = User.me();
		this.driveType = object.getString(DRIVE_TYPE);
		this.driveObjectId = object.getString(DRIVE_OBJECT_ID);
		this.isDriving = object.getBoolean(IS_DRIVING);
		this.drive_endtime = object.getDate(DRIVE_ENDTIME);
	}

	public void save(final SaveCallback saveCallback) {
		final Trace myTrace = CarMeetsApp.getInstance().startTrace("Save Mod");
		this.parseObject.put(USER, user);
		// Null driveType or driveObjectId leaves any earlier value in the row untouched, while a
		// null end time removes the stored one.
		if (driveType != null) this.parseObject.put(DRIVE_TYPE, driveType);
		if (driveObjectId != null) this.parseObject.put(DRIVE_OBJECT_ID, driveObjectId);
		if (drive_endtime != null) {
			this.parseObject.put(DRIVE_ENDTIME, drive_endtime);
		} else {
			this.parseObject.remove(DRIVE_ENDTIME);
		}
		this.parseObject.put(IS_DRIVING, isDriving);

		// Anyone may read the row, but only the owning user may write it.
		ParseACL acl = new ParseACL();
		acl.setPublicReadAccess(true);
		acl.setWriteAccess(this.user, true);
		this.parseObject.setACL(acl);

		this.parseObject.saveInBackground(e -> {
			if (e != null) {
				FirebaseCrashlytics.getInstance().log(e.toString());
				e.printStackTrace();
				Toast.makeText(CarMeetsApp.getInstance(), "Failed to save Driving Status", Toast.LENGTH_SHORT).show();
			}
			// The callback runs on both success and failure, with e null on success, and the
			// performance trace stops either way.
			if (saveCallback != null) saveCallback.done(e);
			myTrace.stop();
		});
	}
}
