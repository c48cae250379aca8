package com.norbenor.carmeets.util;

import com.parse.ParseObject;

import java.util.HashMap;

/**
 * Process-wide cache, keyed by object id, of like counts and of the signed-in user's own likes, so
 * every widget on the same object shows the same state without asking the server again.
 */
public class LikeDatabase {

    private static LikeDatabase sInstance;

    private final HashMap<String, Integer> mLikes = new HashMap<>();
    /**
     * A null value records a known "not liked by me".
     */
    private final HashMap<String, Like> mMyLikes = new HashMap<>();

    public static LikeDatabase getInstance() {
        if (sInstance == null) sInstance = new LikeDatabase();
        return sInstance;
    }

    /**
     * Takes the object's stored like_count.
     */
    public void setLikes(ParseObject object) {
        if (object != null && object.getObjectId() != null) {
            setLikes(object.getObjectId(), object.getInt("like_count"));
        }
    }

    public void setLikes(String id, int count) {
        mLikes.put(id, Math.max(0, count));
    }

    /**
     * 0 when unknown.
     */
    public int getLikes(String id) {
        Integer count = mLikes.get(id);
        return count != null ? count : 0;
    }

    public boolean hasData(String id) {
        return mLikes.containsKey(id);
    }

    /**
     * True once it is known whether the user likes the object, either way.
     */
    public boolean hasMyLike(String id) {
        return mMyLikes.containsKey(id);
    }

    public boolean likedByMe(String id) {
        return mMyLikes.get(id) != null;
    }

    public Like getMyLike(String id) {
        return mMyLikes.get(id);
    }

    public void setLikedByMe(String id, Like like) {
        mMyLikes.put(id, like);
    }

    public void setNotLikedByMe(String id) {
        mMyLikes.put(id, null);
    }

    /**
     * Records the user's like (liked true) or unlike and moves the cached count by one, never
     * below 0.
     */
    public void like(boolean liked, Like like, String id) {
        mMyLikes.put(id, liked ? like : null);
        setLikes(id, getLikes(id) + (liked ? 1 : -1));
    }

    public void clear() {
        mLikes.clear();
        mMyLikes.clear();
    }
}
