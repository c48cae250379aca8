/*
 * Wraps a Parse "Polls" record that holds a list of option labels and a parallel list of vote
 * counts. A poll can be built empty, from a stored object, or from fresh options with every count
 * at zero. The stored-object constructor fetches in the background when data is missing, while
 * getTotalVotes loads missing votes with a blocking forceInit. getVotePercent sums the counts on
 * every call and caches the sum in totalVotes.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class Poll {

    public static final String KEY = "Polls";
    public static final String OPTIONS = "options";
    public static final String VOTES = "votes";
    public static final String USER = "user";

    public ParseUser user;
    /**
     * Matched by index with votes: votes.get(i) is the count for options.get(i).
     */
    public List<String> options;
    public List<Integer> votes;
    public ParseObject parseObject;
    /**
     * Cached sum that only getVotePercent updates; getTotalVotes recomputes its own.
     */
    public int totalVotes = 0;

    /**
     * parseObject stays null here, so setParseObject must supply one before save is called.
     */
    public Poll() {
        this.parseObject = null;
        this.user = User.me();
        this.options = null;
        this.votes = null;
    }

    public Poll(ParseObject parseObject) {
        this.parseObject = parseObject;

        // Without data, user, options and votes stay null until the background fetch returns; a
        // failed fetch leaves them null.
        if (!parseObject.isDataAvailable()) {
            this.parseObject.fetchInBackground((object, e) -> {
                if (object != null) {
                    setUser(object.getParseUser(USER));
                    setOptions(object.getList(OPTIONS));
                    setVotes(object.getList(VOTES));
                }
            });
        } else {
            setUser(parseObject.getParseUser(USER));
            setOptions(parseObject.getList(OPTIONS));
            setVotes(parseObject.getList(VOTES));
        }
    }

    /**
     * Adds one zero count per option, e.g. three options give votes [0, 0, 0].
     */
    public Poll(List<String> options) {
        this.parseObject = new ParseObject(KEY);
        this.user = User.me();
        this.options = options;
        this.votes = new ArrayList<>();

        for(int i = 0; i < options.size(); i++) {
            votes.add(0);
        }
    }

    /**
     * Blocks the calling thread when a fetch is needed. A ParseException is printed and leaves
     * options and votes as they were.
     */
    public void forceInit() {
        try {
            setOptions((List<String>) parseObject.fetchIfNeeded().get(OPTIONS));
            setVotes((List<Integer>) parseObject.fetchIfNeeded().get(VOTES));
            setParseObject(parseObject);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    public void setUser(ParseUser user) {
        this.user = user;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setVotes(List<Integer> votes) {
        this.votes = votes;
    }

    public void setParseObject(ParseObject parseObject) {
        this.parseObject = parseObject;
    }

    public void save(SaveCallback callback) {
        parseObject.put(USER, user);
        parseObject.put(OPTIONS, options);
        parseObject.put(VOTES, votes);
        parseObject.saveInBackground(callback);
    }

    /**
     * Sums all counts, stores the sum through setTotalvotes, then turns one count into a rounded
     * percentage.
     */
    public int getVotePercent(int index) {
        int total = 0;
        for (Integer i : votes) {
            total += i;
        }

        setTotalvotes(total);

        // Rounds half up and caps at 100: votes [1, 2] at index 1 gives 200/3 = 66.67, plus 0.5 is
        // 67.17, truncated to 67. When every count is zero, 0f/0 is NaN and the int cast yields 0.
        int percent = Math.min(100, (int)((votes.get(index) * 100f / total) + 0.5));

        Logger.d("Total = " + total + " |  index = " + index + " | votes[index] = " + String.valueOf(votes.get(index)) + " | percent = " + percent);

        return percent;
    }

    public void setTotalvotes(int total) {
        this.totalVotes = total;
    }

    public int getTotalVotes() {

        // Lazily loads the votes, blocking, when the object was built without fetched data. A poll
        // whose votes can't be loaded counts none.
        if (votes == null) forceInit();
        if (votes == null) return 0;

        int total = 0;
        for (Integer i : votes) {
            total += i;
        }
        return total;
    }

}
