/*
 * Builds a row of the Parse ContactMessage class from a chat thread and fields a caller sets, then
 * saves it so that only the sender and the recipient can read it. save copies the fields into the
 * row when it is called, so they must be set first. fetchOrCreateThread reuses or creates the
 * thread with a recipient before saving.
 */
package com.norbenor.carmeets.util;

import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * The Class for ContactMessage in parse.
 */
@SuppressWarnings("WeakerAccess")
public class ContactMessage {

	public static final String KEY = "ContactMessage";

	public static final String USER = "user";
	public static final String TO = "to";
	public static final String BUSINESS = "business";
	public static final String MESSAGE = "message";
	public static final String VEHICLE = "vehicle";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String PHONE = "phone";
	public static final String EMAIL = "email";
	public static final String MAKE_AN_OFFER = "make_an_offer";

	public ParseObject parseObject;
	public ParseUser user;
	public ParseUser to;
	public ChatThread thread;


	/**
	 * Instantiates a new ContactMessage
	 */
	public ContactMessage(ChatThread thread) {
		this.thread = thread;
		parseObject = new ParseObject(KEY);
		user = User.me();
		to = thread.getOtherUser();
	}

	public String message;

	public ParseObject business;

	public Vehicle vehicle;

	public String firstName;

	public String lastName;

	public String phone;

	public String email;

	public String makeAnOffer;

	/**
	 * Save.
	 */
	public void save(SaveCallback callback) {

		parseObject.put(MESSAGE, message);
		parseObject.put(BUSINESS, business);
		parseObject.put(TO, to);
		parseObject.put(USER, user);
		// vehicle must be set before save, because its parseObject is read here.
		parseObject.put(VEHICLE, vehicle.parseObject);
		parseObject.put(PHONE, phone);
		parseObject.put(LAST_NAME, lastName);
		parseObject.put(FIRST_NAME, firstName);

		// A null or empty offer is left out. Otherwise the text must be an integer: "4500" is
		// stored as 4500, and any other text makes parseInt throw before anything is saved.
		if (makeAnOffer != null && !makeAnOffer.isEmpty())
			parseObject.put(MAKE_AN_OFFER, Integer.parseInt(makeAnOffer));

		if (email != null && !email.isEmpty())
			parseObject.put(EMAIL, email);

		// set access control

		ParseACL acl = new ParseACL();
		acl.setPublicReadAccess(false);
		// Only the sender and the recipient can read the row, and only the sender can change it.
		acl.setReadAccess(user, true);
		acl.setReadAccess(to, true);
		acl.setWriteAccess(user, true);

		parseObject.setACL(acl);

		parseObject.saveInBackground(e -> {
			if (e != null) {
				FirebaseCrashlytics.getInstance().log(e.toString());
				e.printStackTrace();
				Toast.makeText(CarMeetsApp.getInstance(), R.string.failed_message, Toast.LENGTH_SHORT).show();
			}
			// The callback runs after both success and failure, and receives either the exception
			// or null.
			if (callback != null)
				callback.done(e);
		});
	}

	private void fetchOrCreateThread(ParseUser recipient, SaveCallback callback) {
		boolean mustCreate = true;
		// The first cached thread whose other user has the recipient's id is reused, and the
		// message is saved into it.
		for (ChatThread t: CarMeetsAPI.getInstance().getChatThreads())
			if (t.getOtherUser().hasSameId(recipient)) {
				mustCreate = false;
				thread = t;
				save(callback);
				break;
			}
		if (mustCreate) {
			thread = new ChatThread(recipient);
			thread.creator = User.me();
			thread.recipient = recipient;
			thread.lastMessage = "contact seller";
			thread.save(new SaveCallback() {
				@Override
				public void done(ParseException e) {
					// The new thread is cached and the message saved only after the thread save
					// succeeds. If that save fails, nothing else happens and the callback is never
					// called.
					if (e == null) {
						CarMeetsAPI.getInstance().getChatThreads().add(thread);
						save(callback);
					}
				}
			});
		}
	}
}
