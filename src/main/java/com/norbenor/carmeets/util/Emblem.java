/*
 * Reads a manufacturer emblem row (color, name, image file) into plain fields. The constructor
 * prefers the copy in EmblemCache and otherwise fetches from Parse on the calling thread. With a
 * null row, all fields keep their defaults.
 */
package com.norbenor.carmeets.util;

import android.graphics.Color;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

public class Emblem {
	public static final String KEY = "Emblems";
	public static final String COLOR = "color";
	public static final String EMBLEM = "emblem";
	public static final String NAME = "name";
	public String color;
	public String description = "";
	public String imageUrl = "";
	public String name = "";
	public ParseFile emblem;
	public ParseObject parseObject;

	public Emblem(final ParseObject manufacturer) {
		this.color = "";
		if (manufacturer != null) {
			this.parseObject = manufacturer;
			load();
			if (this.parseObject != null) {
				this.color = this.parseObject.getString(COLOR);
				this.emblem = this.parseObject.getParseFile(EMBLEM);
				this.name = this.parseObject.getString(NAME);
			}
			if (this.emblem != null) this.imageUrl = this.emblem.getUrl();
		}
	}

	private void load() {
		ParseObject cache = EmblemCache.getInstance().getEmblem(parseObject.getObjectId());
		if (cache == null) {
			try {
				// fetchIfNeeded is a blocking network call, so a cache miss makes the constructor
				// block. A failure is only printed, and the fields are then read from whatever
				// data the object holds.
				this.parseObject.fetchIfNeeded();
				Logger.d("Emblem loaded from Parse");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			parseObject = cache;
		}
	}

	public int getColor() {
		// Color.parseColor throws IllegalArgumentException unless color is a form it accepts, such
		// as "#RRGGBB".
		return Color.parseColor(this.color);
	}
}
