/*
 * Static helpers for the live-drive map. They wrap Ably channel subscribe and publish calls with
 * logging, and catch and log their failures without rethrowing. They also build and place Google
 * Maps markers for Parse users. updateMarker checks that the user is nearby and live, fetches the
 * current vehicle first when there is one, and then draws the marker. Live users get a
 * Glide-loaded photo composed onto a pin by overlayUserPhoto; other users get a dot. setupMarker
 * adds or moves the marker in a caller-owned map keyed by user object id and stores the ParseUser
 * as the marker tag, which getInfoWindow later reads.
 */
package com.norbenor.carmeets.util;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Property;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.fragment.mappage.MapPageFragment;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.Channel;
import io.ably.lib.realtime.ChannelBase;
import io.ably.lib.realtime.CompletionListener;
import io.ably.lib.types.ErrorInfo;
import io.ably.lib.types.Message;

import java.util.HashMap;
import java.util.Objects;

public class DriveUtils {
	/**
	 * Multiply a distance in meters by this to get miles, e.g. 1609 m × 0.000621371 ≈ 1.0 mile.
	 */
	public static final double MeterToMile = 0.000621371;
	public static final double MeterToFeet = 3.28084;
	public static final String EVENT_NEW = "new";
	public static final String EVENT_UPDATE = "update";
	public static final String EVENT_REMOVE = "remove";
	public static final String EVENT_MESSAGE = "message";
	public static final String EVENT_END = "end";
	public static final int MIN_TIME = 3000;
	public static final String KEY_LAST_HAZARD_TIME = "last_hazard_time";
	public static final int RADIUS_MESSAGE = 20;
	public static final String MAIN_CHANNEL = "main";
	public static final String DRIVE_CHANNEL = "drive";
	public static final String EVENT_DRIVE = "drive";
	/**
	 * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
	 */
	public static final int MESSAGE_LIFE = 1000*60*60;
	/**
	 * Driving flag per user object id, written by updateLiveMarker each time a live marker is
	 * drawn; it is shared by all callers and is never cleared here.
	 */
	public static HashMap<String, Boolean> sDrivingUsers = new HashMap<>();

	public interface AblyMessageListener {
		void onMessage(String channel, String event, String message);
	}

	public static void subscribeToChannel(AblyRealtime ably, String channel, AblyMessageListener listener) {
		Channel ch = ably.channels.get(channel);
		subscribeToChannel(ch, listener);
	}

	/**
	 * Unless force is set, any Relay equal to a new one for this listener is unsubscribed first,
	 * so repeated calls do not stack subscriptions; with force the extra unsubscribe is skipped.
	 */
	public static void subscribeToChannel(Channel channel, AblyMessageListener listener, boolean force) {
		if (!force) unSubscribePublic(channel, listener);
		subscribeToChannel(channel, listener);
	}

	public static void unSubscribePublic(Channel channel, AblyMessageListener listener) {
		// A fresh Relay is built here; it matches the subscribed one through Relay.equals, which
		// compares only the listener by identity and ignores the channel name.
		channel.unsubscribe(new Relay(channel.name, listener));
	}

	/** Passes a channel's messages to an app listener. Relays of the same listener are equal, so a new one unsubscribes it. */
	private static class Relay implements ChannelBase.MessageListener {
		private final String name;
		private final AblyMessageListener listener;

		Relay(String name, AblyMessageListener listener) {
			this.name = name;
			this.listener = listener;
		}

		@Override
		public void onMessage(Message message) {
			Logger.d("#Ably message on " + name + " -> [" + message.name + "]: " + message.data);
			// The payload is passed on as data.toString(), so listeners always receive a string
			// whatever type Ably delivered.
			listener.onMessage(name, message.name, message.data.toString());
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Relay && ((Relay) other).listener == listener;
		}

		@Override
		public int hashCode() {
			return listener.hashCode();
		}
	}

	public static void subscribeToChannel(Channel channel, AblyMessageListener listener) {
		try {
			// Any exception from subscribe is logged and swallowed, so callers get no sign that
			// the subscription failed.
			channel.subscribe(new Relay(channel.name, listener));
		} catch (Exception e) {
			Logger.e("#Ably subscribe fail");
			e.printStackTrace();
		}
	}

	public static void publishToChannel(Channel channel, String event, String message) {
		DriveUtils.publishToChannel(channel, event, message, null);
	}

	public static void publishToChannel(Channel channel, String event, String message, CompletionListener listener) {
		try {
			// The caller's listener is wrapped so every outcome is logged; it may be null. A
			// synchronous exception from publish reaches neither callback.
			channel.publish(event, message, new CompletionListener() {
				@Override
				public void onSuccess() {
					Logger.d("#Ably publish success: [" + event + "]: " + message);
					if (listener != null) listener.onSuccess();
				}

				@Override
				public void onError(ErrorInfo reason) {
					Logger.e("#Ably failed to publish: " + reason.message + " - " + reason.code);
					if (listener != null) listener.onError(reason);
				}
			});
		} catch (Exception e) {
			Logger.e("#Ably failed to publish");
			e.printStackTrace();
		}
	}

	public static void updateMarker(GoogleMap map, HashMap<String, Marker> markers, ParseUser user) {
		updateMarker(false, map, markers, user, null);
	}

	/**
	 * Always uses the driving pin and the alternate marker URL. It skips the nearby and live
	 * checks of updateMarker, never forces re-creation and notifies no listener. Nothing is drawn
	 * when the user has no last_location.
	 */
	public static void updateDrivingMarker(final GoogleMap map, final HashMap<String, Marker> markers, final ParseUser user) {
		final ParseGeoPoint location = user.getParseGeoPoint("last_location");
		if (location != null) {
			final Bitmap background = BitmapFactory.decodeResource(CarMeetsApp.getInstance().getResources(), R.drawable.pin_drive_live);
			Glide.with(CarMeetsApp.getInstance()).asBitmap().apply(RequestOptions.circleCropTransform())
				.load(User.getMarkerURL(user, true))
				.error(R.drawable.ic_broken_image)
				.into(new SimpleTarget<Bitmap>(128, 128) {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						try {
							Bitmap userIcon = overlayUserPhoto(background, resource);
							setupMarker(false, map, markers, user, BitmapDescriptorFactory.fromBitmap(userIcon), location, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		}
	}

	/**
	 * Users outside CarMeetsApp.isNearby get no marker; the only result is a log line. With force,
	 * an existing marker is removed and rebuilt instead of moved.
	 */
	public static void updateMarker(boolean force, GoogleMap map, HashMap<String, Marker> markers, ParseUser user, OnMarkerAddedListener listener) {
		ParseGeoPoint location = user.getParseGeoPoint("last_location");
		if (CarMeetsApp.getInstance().isNearby(location)) {
			final boolean live = user.getBoolean("live");
			if (live) {
				if (user.has("current_vehicle")) {
					// The vehicle is fetched before drawing, and the marker is drawn whatever the
					// fetch result, because the error argument is ignored.
					Objects.requireNonNull(user.getParseObject("current_vehicle"))
						.fetchInBackground((object, e) -> updateLiveMarker(force, map, markers, user, listener));
				} else {
					updateLiveMarker(force, map, markers, user, listener);
				}
			} else {
				ParseGeoPoint geoPoint = user.getParseGeoPoint("last_location");
				setupMarker(force, map, markers, user, BitmapDescriptorFactory.fromResource(R.drawable.dot), geoPoint, listener);
			}
		} else {
			Logger.e("User not nearby");
		}
	}

	private static void updateLiveMarker(final boolean force, final GoogleMap map, final HashMap<String, Marker> markers, final ParseUser user, final OnMarkerAddedListener listener) {
		final ParseGeoPoint location = user.getParseGeoPoint("last_location");
		if (location != null) {
			final boolean isDriving = isDriving(user);
			sDrivingUsers.put(user.getObjectId(), isDriving);
			// The background is chosen before the photo arrives, so the pin reflects the driving
			// state at call time, even if the user changes before Glide finishes.
			final Bitmap background = BitmapFactory.decodeResource(CarMeetsApp.getInstance().getResources(),
				isDriving ? R.drawable.pin_drive_live : R.drawable.pin_live);
			// Glide circle-crops the photo at 128×128, and the marker is placed only once the
			// bitmap is ready.
			Glide.with(CarMeetsApp.getInstance()).asBitmap().apply(RequestOptions.circleCropTransform())
				.load(User.getMarkerURL(user))
				.error(R.drawable.ic_broken_image)
				.into(new SimpleTarget<Bitmap>(128, 128) {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						Bitmap userIcon = overlayUserPhoto(background, resource);
						setupMarker(force, map, markers, user, BitmapDescriptorFactory.fromBitmap(userIcon), location, listener);
					}
				});
		}
	}

	public static boolean isDriving(final ParseUser user) {
		return user != null && user.getBoolean("is_driving");
	}


	private static void setupMarker(boolean force, GoogleMap map, HashMap<String, Marker> markers, ParseUser user, BitmapDescriptor markerIcon, ParseGeoPoint geoPoint, OnMarkerAddedListener listener) {
		if (geoPoint != null) {
			String id = user.getObjectId();
			boolean live = user.getBoolean("live");
			boolean driving = isDriving(user);
			// Users who aren't driving only show an approximate position
			if (!driving) {
				// The point is copied before scrambling because scramblePoint mutates in place,
				// and the user's stored last_location must stay exact.
				geoPoint = new ParseGeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
				scramblePoint(geoPoint);
			}
			Marker marker = null;
			if (markers.containsKey(id)) {
				marker = markers.get(id);
				// Forcing removes the old marker from the map and from the id map, so the block
				// below adds a new one; otherwise the existing marker is moved and re-iconed in
				// place.
				if (force) {
					marker.remove();
					markers.remove(id);
				} else {
					marker.setPosition(new com.google.android.gms.maps.model.LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
					marker.setIcon(markerIcon);
				}
			}
			if (!markers.containsKey(id) || force) {
				marker = map.addMarker(new MarkerOptions().position(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude())).icon(markerIcon));
				markers.put(id, marker);
			}
			// Anchoring at the bottom centre puts the pin's tip on the location; live users get
			// z-index 10 so they draw above non-live dots at 1.
			marker.setAnchor(0.5f, 1f);
			marker.setZIndex(live ? 10 : 1);
			marker.hideInfoWindow();
			// getInfoWindow reads this tag back as the ParseUser, and the title is the object id
			// only for live users.
			marker.setTag(user);
			marker.setTitle(live ? user.getObjectId() : "");
			marker.setFlat(false);
			if (listener != null) listener.onMarkerAdded();
		}
	}

	/**
	 * Worked example: if pxFromDp(56) gives 168 and pxFromDp(5) gives 15, the result is 168×201
	 * (201.6 truncated). The photo fills the rect from (15, 18.6) to (153, 153), the top square
	 * area of the pin.
	 */
	private static Bitmap overlayUserPhoto(Bitmap background, Bitmap userPhoto) {
		int width = PhotoTools.pxFromDp(56);
		int height = (int) (width * 1.2);
		int padding = PhotoTools.pxFromDp(5);
		Bitmap result = Bitmap.createBitmap(width, height, background.getConfig());
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(background, null, new RectF(0, 0, width, height), paint);
		canvas.drawBitmap(userPhoto, null, new RectF(padding, padding + 0.018f * height, width - padding, width - padding), paint);
		return result;
	}

	/**
	 * Each axis moves by a random 0.007 to 0.021 degrees with a random sign, so the shown point is
	 * never within 0.007 degrees of the real one. In latitude that is roughly 0.8 to 2.3 km, since
	 * one degree of latitude is about 111 km.
	 */
	private static void scramblePoint(ParseGeoPoint point) {
		if (point != null) {
			double mile = 0.007 + Math.random() * 0.014;
			double mile2 = 0.007 + Math.random() * 0.014;
			double offsetLat = Math.random() < 0.5 ? mile : -mile;
			double offsetLong = Math.random() < 0.5 ? mile2 : -mile2;
			point.setLatitude(point.getLatitude() + offsetLat);
			point.setLongitude(point.getLongitude() + offsetLong);
		}
	}

	/**
	 * Only the end value is given, so ObjectAnimator takes the start from the marker's current
	 * getPosition() and steps setPosition through LatLngInterpolator.LinearFixed over
	 * animationDuration ms.
	 */
	public static void smoothAnimateMarker(Marker marker, final LatLng point, int animationDuration) {
		TypeEvaluator<LatLng> typeEvaluator = (fraction, startValue, endValue) -> new LatLngInterpolator.LinearFixed().interpolate(fraction, startValue, endValue);
		Property<Marker, LatLng> property = Property.of(Marker.class, LatLng.class, "position");
		ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, point);
		animator.setDuration(animationDuration);
		animator.start();
	}

	/**
	 * Returns a filled view, null for a user who is not live or for the current user when single
	 * is true, the event view for Event tags, or the bare inflated layout when the tag is null.
	 */
	public static View getInfoWindow(Activity context, final Marker marker, boolean single) {
		View view = context.getLayoutInflater().inflate(R.layout.view_marker_drive, null);

		if (marker.getTag() != null) {
			if (marker.getTag() instanceof Event) {
				return MapPageFragment.renderEventMarker(context, marker);
			} else {
				((ImageView) view.findViewById(R.id.dropdown)).setColorFilter(context.getResources().getColor(R.color.colorPrimary));
				ParseUser user = (ParseUser) marker.getTag();
				if (!user.getBoolean("live")) return null;

				final boolean isMe = user.hasSameId(User.me());
				// For the current user, the local User.me() copy replaces the tagged object, so
				// the latest local driving state and status are shown.
				if (isMe) user = User.me();
				final boolean showingMe = isMe && single;
				if (showingMe) return null;
				final boolean driving = isDriving(user);
				final ParseObject vehicle = user.getParseObject("current_vehicle");
				// Vehicle details show only when the vehicle data is already loaded. Otherwise a
				// background fetch is started so a later render can include them.
				final boolean hasVehicle = driving && vehicle != null && vehicle.isDataAvailable();
				try {
					if (driving && vehicle != null && !vehicle.isDataAvailable()) vehicle.fetchIfNeededInBackground();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean hasStatus = user.has("driving_status") && !user.getString("driving_status").isEmpty();

				CarMeetsApp.displayName((TextView) view.findViewById(R.id.name), user);

				if (single) {
					view.findViewById(R.id.secondary_text).setVisibility(hasVehicle ? View.VISIBLE : View.GONE);
					view.findViewById(R.id.live_indicator).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.live_indicator).setVisibility(View.VISIBLE);
				}
				// Distance is shown only for other users who are driving, because non-driving
				// positions are scrambled and the user's own distance is meaningless.
				if (!driving || isMe) {
					view.findViewById(R.id.distance).setVisibility(View.GONE);
				} else {
					ParseGeoPoint location = user.getParseGeoPoint("last_location");
					((TextView) view.findViewById(R.id.distance)).setText(CarMeetsApp.getInstance().getDistanceString(location));
				}
				((TextView) view.findViewById(R.id.secondary_text))
					.setText(driving ? "Currently driving" + (hasVehicle ? " a " + vehicle.getInt("year") + " " + vehicle.get("make") + " " + vehicle.get("model") : "") : "Location scrambled");
				((TextView) view.findViewById(R.id.secondary_text)).setTextColor(context.getResources().getColor(driving ? R.color.drive_blue : R.color.red));
				((TextView) view.findViewById(R.id.status)).setText(hasStatus ? user.getString("driving_status") : "");
				// The secondary text reads "Currently driving a <year> <make> <model>" in blue
				// when driving with vehicle data, or "Location scrambled" in red to match the
				// offset applied in setupMarker.
				view.findViewById(R.id.status).setVisibility(hasStatus ? View.VISIBLE : View.GONE);

				return view;
			}
		}
		return view;
	}


	public interface OnMarkerAddedListener {
		void onMarkerAdded();
	}
}
