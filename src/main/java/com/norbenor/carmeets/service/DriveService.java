/*
 * Runs the drive mode as a foreground service. On creation it caches the user id and the app's
 * last known location, opens an Ably realtime connection with a "main" and a "drive" channel,
 * shows an ongoing notification and posts a DriveServiceEvent. After initGPS is called, each GPS
 * fix updates the stored position, speed and bearing, publishes a comma-separated position message
 * at most once every 3 seconds unless forced, and passes the fix to an optional listener.
 * onDestroy publishes an "end" message, closes the connection and stops location updates.
 */
package com.norbenor.carmeets.service;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.maps.model.LatLng;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.DriveActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.DriveServiceEvent;
import com.norbenor.carmeets.util.DriveUtils;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.Channel;
import io.ably.lib.types.AblyException;

import org.greenrobot.eventbus.EventBus;

public class DriveService extends Service {

    /**
     * Speed and bearing from the latest fix, sent in every broadcast message.
     */
    private float mSpeed, mBearing;
    /**
     * Starts at construction time, so the first unforced broadcast waits until 3 seconds after the
     * service object exists.
     */
    private long lastBroadcast = System.currentTimeMillis();
    /**
     * Becomes true the first time speed exceeds 1.25 and never resets; from then on, slow fixes no
     * longer overwrite the bearing.
     */
    private boolean mGotGoing;
    /**
     * Static, so any setupRealtime call replaces the channels that every caller sees through the
     * getters.
     */
    private static Channel mDriveChannel, mMainChannel;
    private AblyRealtime mAbly;
    private String ID;
    /**
     * Set in init and cleared in onDestroy, so getInstance returns null while no service is
     * running.
     */
    private static DriveService sInstance;
    private LocationManager mLocationManager;
    private LatLng mMyLocation;
    private DriveLocationListener mListener;

    /**
     * Started-only service; binding is not supported.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static DriveService getInstance() {
        return sInstance;
    }


    /**
     * On API 26 and later the channel must exist before a builder is created with its id; older
     * versions use the constructor that takes no channel.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context, String channelId, int importance) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            prepareChannel(context, channelId, importance);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        return builder;
    }

    /**
     * Creates the channel only when none with this id exists, so an existing channel keeps its
     * name and importance and the importance argument is then ignored.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void prepareChannel(Context context, String id, int importance) {
        final String appName = context.getString(R.string.app_name);
        String description = "drive";
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (nm != null) {
            NotificationChannel nChannel = nm.getNotificationChannel(id);

            if (nChannel == null) {
                nChannel = new NotificationChannel(id, appName, importance);
                nChannel.setDescription(description);
                nm.createNotificationChannel(nChannel);
            }
        }
    }

    /**
     * Must run before anything reads ID, mLocationManager or mMyLocation; the setupRealtime
     * overloads call it themselves if sInstance is still null.
     */
    private void init() {
        sInstance = this;
        ID = User.getId();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        CarMeetsApp.getInstance().getLocation();
        // Seeds the position with the app's last location, so a broadcast sent before the first
        // GPS fix uses it; getLocation must not return null here.
        mMyLocation = new LatLng(CarMeetsApp.getInstance().getLocation().getLatitude(), CarMeetsApp.getInstance().getLocation().getLongitude());
    }


    @Override
    public void onCreate() {
        init();
        // Realtime setup errors are printed and swallowed, so the notification and the event are
        // still produced.
        try {
            setupRealtime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showNotification();
        // Posted last, so subscribers can already reach the instance and its channels through
        // getInstance.
        EventBus.getDefault().post(new DriveServiceEvent());
    }

    /**
     * Keeps an existing connection and its channels as they are; only the first call connects.
     */
    public void setupRealtime() throws AblyException {
        if(sInstance == null) init();
        if(mAbly == null) {
            mAbly = new AblyRealtime(getString(R.string.ably_key));
            mMainChannel = mAbly.channels.get("main");
            mDriveChannel = mAbly.channels.get("drive");
        }
    }

    /**
     * Always closes any current connection and reconnects, using the given channel names in place
     * of "main" and "drive".
     */
    public void setupRealtime(String main, String drive, boolean live) throws AblyException {
        if(sInstance == null) init();
        if(mAbly != null) mAbly.close();
        mAbly = new AblyRealtime(getString(R.string.ably_key));
        mMainChannel= mAbly.channels.get(main);
        mDriveChannel = mAbly.channels.get(drive);
    }

    /**
     * Zero minimum time and distance, so every GPS fix reaches setLocation; without location
     * permission Android throws a SecurityException.
     */
    public void initGPS() {
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.enter();
        // Asks the system to recreate the service after it is killed, which runs onCreate and init
        // again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.enter();
        super.onDestroy();

        // Both publishes happen before the connection is closed below.
        if(User.isLoggedIn() && User.isLive()) {
            sendUpdate();
        }

        DriveUtils.publishToChannel(mDriveChannel, "end", ID);

        if(mAbly != null) mAbly.close();
        // Must pass the same listener instance that initGPS registered.
        if(mLocationManager != null)
            mLocationManager.removeUpdates(mLocationListener);
        sInstance = null;
    }

    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * State is updated before broadcast so the message carries this fix; the listener runs after
     * the broadcast attempt.
     */
    private void setLocation(Location location) {
        mMyLocation = new LatLng(location.getLatitude(), location.getLongitude());
        mSpeed = location.getSpeed();
        calculateBearing(location);
        broadcast(false);
        if(mListener != null) mListener.onLocation(location);
    }

    /**
     * Example: speed 2.0 sets the bearing and mGotGoing; a later fix at 0.5 keeps the old bearing;
     * before any fix above 1.25, every fix sets it.
     */
    private void calculateBearing(Location location) {
        if(mSpeed > 1.25) {
            mBearing = location.getBearing();
            mGotGoing = true;
        } else if(!mGotGoing){
            mBearing = location.getBearing();
        }
    }

    /**
     * The unbraced if guards the whole try: 2500 ms after the last send nothing is published, and
     * after 3001 ms a message is sent; force skips the check.
     */
    public void broadcast(boolean force) {
        if((System.currentTimeMillis() - lastBroadcast > 3000) || force)
        try {
            // Format: id,latitude,longitude,bearing,speed,a.
            String msg = User.getId()+","+ mMyLocation.latitude + "," + mMyLocation.longitude + "," + mBearing + "," + mSpeed + ",a";
            DriveUtils.publishToChannel(mDriveChannel, "drive", msg);
            // The same message also goes to a channel named after the user id; if sInstance is
            // null this throws and the catch below handles it.
            Channel c = getInstance().getAbly().channels.get(ID);
            DriveUtils.publishToChannel(c, "drive", msg);
            // Updated only after both publishes succeed, so after a failure the next fix tries
            // again.
            lastBroadcast = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.d("Task removed: " + rootIntent.getComponent().getClassName());
        // Acts only when the removed task's root component is the drive activity and the user is
        // marked as driving.
        if(rootIntent.getComponent().getClassName().toLowerCase().contains("driveactivity")
                && User.isDriving()) {
            User.setDriving(false, e -> {
                DriveUtils.publishToChannel(mAbly.channels.get("drive"), "end", User.getId());
                sendUpdate();

                // stopSelf leads to onDestroy, which then runs its own cleanup.
                stopSelf();
            });
        }
    }

    public void sendUpdate() {
        DriveUtils.publishToChannel(mMainChannel, "update", ID);
    }


    ////////////////////////////////////////// GETS ////////////////////////////////////////////////


    public AblyRealtime getAbly() {
        return mAbly;
    }

    public LatLng getMyLocation() {
        return mMyLocation;
    }

    public Channel getMainChannel() {
        return mMainChannel;
    }

    public Channel getDriveChannel() {
        return mDriveChannel;
    }

    /**
     * Holds a single listener; a new one replaces the previous and null removes it.
     */
    public void setListener(DriveLocationListener listener) {
        mListener = listener;
    }

    //////////////////////////////////  NOTIFICATIONS /////////////////////////////////////////////

    private void showNotification() {
        Intent intent = new Intent(this, DriveActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // The channel id is derived from the package name and uses low importance.
        String channelId = getPackageName() + ".DRIVE";
        NotificationCompat.Builder b = getNotificationBuilder(this, channelId, NotificationManager.IMPORTANCE_LOW);
        b.setOngoing(true)
                .setSmallIcon(R.drawable.icon_drive)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Currently driving. Tap to go to drive")
                .setContentIntent(pendingIntent);

        // The fixed id 458 identifies this notification while the service stays in the foreground.
        startForeground(458, b.build());
    }

    public interface DriveLocationListener {
        void onLocation(Location location);
    }
}
