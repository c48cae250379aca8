package com.norbenor.carmeets.util;

import com.norbenor.carmeets.app.CarMeetsApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide cache, keyed by the commented object's id, of comment counts and of the few most
 * recent comments that the feed shows under a post.
 */
public class CommentDatabase {

    /**
     * How many recent comments are kept for each object.
     */
    private static final int RECENT_LIMIT = 3;

    private static CommentDatabase sInstance;

    private final HashMap<String, Integer> mComments = new HashMap<>();
    private final HashMap<String, List<RecentComment>> mRecentComments = new HashMap<>();

    /**
     * One recent comment: the author's display name and the text.
     */
    public static class RecentComment {
        public String id;
        public String user;
        public String message;

        public RecentComment(String id, String user, String message) {
            this.id = id;
            this.user = user;
            this.message = message;
        }
    }

    public static CommentDatabase getInstance() {
        if (sInstance == null) sInstance = new CommentDatabase();
        return sInstance;
    }

    public boolean hasData(String id) {
        return mComments.containsKey(id);
    }

    /**
     * The cached comment count, 0 when unknown.
     */
    public int getComments(String id) {
        Integer count = mComments.get(id);
        return count != null ? count : 0;
    }

    public void setComments(String id, int count) {
        mComments.put(id, Math.max(0, count));
    }

    /**
     * Moves the count by delta, never below 0.
     */
    public void increment(String id, int delta) {
        setComments(id, getComments(id) + delta);
    }

    /**
     * Replaces the object's recent comments with the stored list, oldest first. Each entry holds
     * "objectId", "user" (the author's display name) and "message"; unreadable entries are
     * skipped.
     */
    public void storeRecentComments(String id, JSONArray recentComments) {
        List<RecentComment> list = new ArrayList<>();
        for (int i = 0; recentComments != null && i < recentComments.length(); i++) {
            JSONObject entry = recentComments.optJSONObject(i);
            if (entry != null && entry.has("message")) {
                list.add(new RecentComment(entry.optString("objectId"), entry.optString("user"), entry.optString("message")));
            }
        }
        while (list.size() > RECENT_LIMIT) list.remove(0);
        mRecentComments.put(id, list);
    }

    /**
     * Never null; empty when nothing is cached.
     */
    public List<RecentComment> getRecentComments(String id) {
        List<RecentComment> list = mRecentComments.get(id);
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Adds the new comment as the newest recent comment, dropping the oldest past the limit.
     */
    public void addComment(String id, Comment comment) {
        List<RecentComment> list = new ArrayList<>(getRecentComments(id));
        list.add(new RecentComment(comment.parseObject.getObjectId(),
                comment.user != null ? CarMeetsApp.getName(comment.user) : "", comment.message));
        while (list.size() > RECENT_LIMIT) list.remove(0);
        mRecentComments.put(id, list);
    }

    public void removeComment(String id, String commentId) {
        List<RecentComment> list = new ArrayList<>(getRecentComments(id));
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).id != null && list.get(i).id.equals(commentId)) list.remove(i);
        }
        mRecentComments.put(id, list);
    }

    public void clear() {
        mComments.clear();
        mRecentComments.clear();
    }
}
