/*
 * Lazily created process-wide cache of emblem rows keyed by object id. refresh loads every row in
 * the background and overwrites entries by id without removing any. Until it completes, getEmblem
 * returns null, so Emblem falls back to fetching.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.HashMap;

public class EmblemCache {
	private static EmblemCache sInstance;

	private HashMap<String, ParseObject> mEmblems = new HashMap<>();

	public static EmblemCache getInstance() {
		if (sInstance == null) sInstance = new EmblemCache();
		return sInstance;
	}

	public void refresh() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery(Emblem.KEY);
		query.findInBackground((emblems, e) -> {
			if (e == null) {
				for (ParseObject emblem : emblems) {
					mEmblems.put(emblem.getObjectId(), emblem);
				}
				Logger.d(mEmblems.size() + " emblems loaded into cache");
			}
		});
	}

	public ParseObject getEmblem(String key) {
		return mEmblems.get(key);
	}
}
