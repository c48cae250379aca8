/*
 * Tracks which feed items stay visible long enough on screen, records them on the Parse backend,
 * and stamps the user's feed status. A single TimerTask instance runs every 100 ms on its own
 * Timer: each run samples the items of the shared RecyclerView that are sufficiently visible,
 * appends that set to feedRecorder, and recomputes for every action how many consecutive samples
 * it has appeared in. updateActionsAndResetScheduler then saves a UserActionTracking row for each
 * action whose streak passes the time threshold and tears the timer down. The adapter,
 * RecyclerView and layout manager must be set through the static setters before start, and all
 * state is static and shared across calls.
 */
package com.norbenor.carmeets.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class FeedScheduler extends TimerTask {
    /**
     * Checked by start, getInstance and the methods that record or save actions; when false,
     * getInstance returns null unless an instance already exists.
     */
    static boolean enableFeedScheduler = true;
    static FeedAdapter adapter;
    static RecyclerView recyclerView;
    static LinearLayoutManager layoutManager;
    private static FeedScheduler feedScheduler;
    static Timer feedSchedulerTimer;
    /**
     * Written to the UserStatus row as check_omit_following_feed; true until a
     * checkOmitFollowingFeed callback without error replaces it.
     */
    static boolean isLessThanMinimumFeeds = true;

    /**
     * Threshold for how long an action must stay visible; replaced from CMConfig when an instance
     * is constructed, so this initial value applies only before then.
     */
    static float feedOmitMilliSeconds = 500;
    /**
     * Minimum visible fraction of an item's height for it to count as seen; also replaced from
     * CMConfig at construction.
     */
    static double feedOmitArea = 0.6f;

    /**
     * One set of visible actions per timer run, appended in order and cleared only by
     * resetFeedScheduler; null until the first instance is created.
     */
    static List<Set<Action>> feedRecorder;
    static Set<Action> currentActions;
    /**
     * Maps each recorded action to the length of its latest run of consecutive samples; keys match
     * by Action's equals and hashCode, and the map is rebuilt on every run under its own monitor.
     */
    static HashMap<Action, Integer> invisibleActionCandidates;

    /**
     * Private so instances come only from getInstance; each new instance allocates a fresh
     * recorder and candidate map and re-reads both thresholds.
     */
    private FeedScheduler() {
        setfeedOmitSeconds();
        setFeedOmitArea();
        feedRecorder = new ArrayList<>();
        invisibleActionCandidates = new HashMap<>();
    }

    /**
     * Finds the user's UserStatus row and sets followingFeedAt to five seconds after now, creating
     * the row with on_boarding_stage 5 if none exists. find and save are synchronous, so the
     * calling thread blocks on the network; when several rows match, only the first is updated.
     * Failures are logged to Crashlytics and swallowed.
     */
    public static void updateFollowingFeedAt(){
        if (enableFeedScheduler){
            try {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("UserStatus");
                query.whereEqualTo("user", User.me());
                List<ParseObject> parseObjects = query.find();
                if (parseObjects.isEmpty()){
                    ParseObject row = new ParseObject("UserStatus");
                    row.put("user", User.me());
                    row.put("on_boarding_stage", 5);
                    row.put("followingFeedAt", new Date(System.currentTimeMillis() + 5000));

                    row.save();
                }else {
                    ParseObject ob = parseObjects.get(0);
                    ob.put("followingFeedAt", new Date(System.currentTimeMillis() + 5000));
                    ob.save();
                }

            } catch (ParseException e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            } catch (RuntimeException e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup-or-create as updateFollowingFeedAt, but stamps followingFeedAt with the current
     * time and also stores the omit flag.
     */
    public static void updateFollowingFeedAtWithOmit(){
        if (enableFeedScheduler){

            CarMeetsAPI.getInstance().checkOmitFollowingFeed((checkOmitFollowingFeed, e) -> {
                // The shared flag changes only when the check reports no error; otherwise it keeps
                // its previous value.
                if (e == null){
                    isLessThanMinimumFeeds = checkOmitFollowingFeed;
                }
            });
            try {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("UserStatus");
                query.whereEqualTo("user", User.me());
                List<ParseObject> parseObjects = query.find();
                if (parseObjects.isEmpty()){
                    ParseObject row = new ParseObject("UserStatus");
                    row.put("user", User.me());
                    row.put("on_boarding_stage", 5);
                    row.put("followingFeedAt", new Date());
                    // Stores whatever value the flag holds at the moment this line runs.
                    row.put("check_omit_following_feed", isLessThanMinimumFeeds);
                    row.save();
                }else {
                    ParseObject ob = parseObjects.get(0);
                    ob.put("followingFeedAt", new Date());
                    ob.put("check_omit_following_feed", isLessThanMinimumFeeds);
                    ob.save();
                }

            } catch (ParseException e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            } catch (RuntimeException e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * update the invisible action candidates from the recorded actions
     *
     * @param actions : set of action
     */
    private static void processActionIndex(Set<Action> actions) {
        // The argument is passed on, but selectInvisibleCandidateAction rebuilds the counts from
        // feedRecorder alone and doesn't read it.
        selectInvisibleCandidateAction(actions);
    }


    /**
     * add each visible action to recorder
     * it runs continuously
     *
     * @param actions : visible actions
     */
    public static void addCurrentActions(Set<Action> actions) {
        // Requires an instance to exist, since feedRecorder is null until the constructor runs.
        if (enableFeedScheduler) {
            feedRecorder.add(actions);
        }
    }


    /**
     * enough invisible times of action will be selected and mark as invisible
     *
     * @param actions : current visible actions
     */
    private static void selectInvisibleCandidateAction(Set<Action> actions) {
        // Counts are rebuilt over the whole recorder each run, so work grows with the number of
        // samples until a reset. An action first seen gets 1; from the third sample on, it gains 1
        // if the previous sample held it and drops back to 1 if not. Samples 0 and 1 have no
        // previous set, so an action in samples 0 to 3 ends at 3, not 4, and one in samples 2, 3
        // and 5 ends at 1.
        try {
            synchronized (invisibleActionCandidates) {
                invisibleActionCandidates.clear();
                Set<Action> lastActionIndex;
                for (int i = 0; i < feedRecorder.size(); i++) {
                    Set<Action> action = feedRecorder.get(i);
                    if (i > 1) {
                        lastActionIndex = feedRecorder.get(i - 1);
                    } else {
                        lastActionIndex = null;
                    }
                    for (Action it :
                            action) {
                        if (invisibleActionCandidates.get(it) == null) {
                            invisibleActionCandidates.put(it, 1);

                        } else {
                            if (lastActionIndex != null) {
                                if (lastActionIndex.contains(it)) {
                                    invisibleActionCandidates.put(it, invisibleActionCandidates.get(it)
                                            + 1);
                                } else {
                                    invisibleActionCandidates.put(it, 1);
                                }
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            // A null recorder or entry stops this run with the map only partly rebuilt; the error
            // is printed and logged.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(e.toString());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

    /**
     * Finds the user's UserActionTracking row for this action and sets clicked to true, creating
     * the row if none exists. The lookup is synchronous but the save runs in the background, so
     * this returns before the write completes.
     */
    private static void updateInvisibleAction(ParseObject action) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("UserActionTracking");
            query.whereEqualTo("user", User.me());
            query.whereEqualTo("action", action);
            List<ParseObject> results = query.find();
            if (results.isEmpty()) {
                ParseObject obj = new ParseObject("UserActionTracking");
                obj.put("user", User.me());
                obj.put("action", action);
                obj.put("clicked", true);
                obj.saveInBackground();
            } else {
                ParseObject object = results.get(0);
                object.put("clicked", true);
                object.saveInBackground();
            }
        } catch (ParseException e) {
            Logger.e(e.toString());
            FirebaseCrashlytics.getInstance().log(e.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

    /**
     * mark as invisible
     */
    private static void updateInvisibleAction() throws ParseException {
        // Builds one new UserActionTracking row per candidate whose streak times 200 exceeds
        // feedOmitMilliSeconds and whose action has a Parse object. With a threshold of 500, a
        // streak of 3 gives 600 and is saved, while 2 gives 400 and is skipped. Rows are always
        // created new, without the lookup the single-action overload does.
        List<ParseObject> l = new ArrayList<>();
        for (Map.Entry<Action, Integer> entry :
                invisibleActionCandidates.entrySet()) {
            if (entry.getValue() * 200 > FeedScheduler.feedOmitMilliSeconds && entry.getKey().parseObject != null) {
                ParseObject next;
                next = new ParseObject("UserActionTracking");
                next.put("user", User.me());
                next.put("action", entry.getKey().parseObject);
                l.add(next);
            }
        }
        // saveAll is synchronous and throws on failure, which makes the caller skip the reset.
        ParseObject.saveAll(l);
    }

    /**
     * Marks a single action through the lookup-or-create path; the calling thread waits until the
     * query returns.
     */
    public static void allowInvisibleAction(Action action) {
        if (enableFeedScheduler) {
            updateInvisibleAction(action.parseObject);
        }
    }

    /**
     * Does nothing when no instance exists. If saving throws, the reset is skipped, so the
     * recorded samples and the running timer are kept.
     */
    public static void updateActionsAndResetScheduler() {
        if(feedScheduler != null ){
            try {
                updateInvisibleAction();
                resetFeedScheduler();
            } catch (ParseException e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
                Logger.e(e.toString());
            } catch (RuntimeException e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
                Logger.e(e.toString());
            }catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
                Logger.e(e.toString());
            }
        }
    }

    /**
     * Creates the instance and a new Timer together only when none exists and the scheduler is
     * enabled; otherwise returns the existing instance, or null.
     */
    public static FeedScheduler getInstance() {
        if (feedScheduler == null && enableFeedScheduler) {
            feedScheduler = new FeedScheduler();
            feedSchedulerTimer = new Timer();
        }
        return feedScheduler;
    }

    /**
     * Clears the recorder, cancels the timer and drops the instance, so the next getInstance
     * builds a fresh instance and Timer; a TimerTask that was once scheduled can't be scheduled
     * again, so both must be replaced. Does nothing before the first instance exists.
     */
    public static void resetFeedScheduler() {
        if (feedRecorder != null) {
            feedRecorder.clear();
            feedSchedulerTimer.cancel();
            feedScheduler = null;

        }
    }

    /**
     * getInstance runs first so the Timer exists before use; the first run happens immediately and
     * then every 100 ms at fixed rate. Timer throws IllegalStateException when the task was
     * already scheduled or the timer cancelled, for example when start is called twice without a
     * reset; that is printed and ignored, leaving any existing schedule as it was.
     */
    public static void start() {
        try {
            if (enableFeedScheduler) {
                getInstance();
                feedSchedulerTimer.scheduleAtFixedRate(getInstance(), new Date(), 100);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void stop() {
        // Cancels only the task: the Timer, instance and recorder remain, and a later start fails
        // with the caught IllegalStateException until resetFeedScheduler runs. Requires an
        // instance to exist.
        feedScheduler.cancel();
    }

    public static void setfeedOmitSeconds() {
        FeedScheduler.feedOmitMilliSeconds = CMConfig.CONFIG_FEED_OMIT_MILLISECONDS;
    }

    public static void setFeedOmitArea() {
        FeedScheduler.feedOmitArea = CMConfig.CONFIG_FEED_OMIT_AREA;
    }

    public static void setAdapter(FeedAdapter adapter) {
        FeedScheduler.adapter = adapter;
    }

    public static void setRecycleView(RecyclerView view) {
        FeedScheduler.recyclerView = view;
    }

    public static void setLayoutManger(LinearLayoutManager layoutManager) {
        FeedScheduler.layoutManager = layoutManager;
    }

    /**
     * it only checks currently visible actions
     */
    private static void checkCurrentAction() {
        // Skips the sample until a RecyclerView is set; the layout manager and adapter must be set
        // along with it.
        if (recyclerView != null)
            try {
                int start = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                Rect currentRv = new Rect();
                recyclerView.getGlobalVisibleRect(currentRv);
                Set<Action> currentActionsIndex = new HashSet<>();
                while (start <= end) {
                    View item = layoutManager.findViewByPosition(start);
                    if (item != null) {
                        // Clamps the item to the list's bounds so only its on-screen part counts.
                        int top = item.getTop() < 0 ? 0 : item.getTop();
                        int bottom = item.getBottom() > recyclerView.getBottom() ? recyclerView.getBottom() : item.getBottom();
                        int height = bottom - top;
                        // visible percentage of the item, with a 10% tolerance
                        double percentage = (height * 100 / item.getHeight()) * 1.1;
                        if (percentage > feedOmitArea * 100 && adapter.getActions().size() > 0) {
                            // Assumes adapter positions match indices in the adapter's action list
                            // one to one.
                            currentActionsIndex.add(adapter.getActions().get(start));
                        }
                    }
                    start++;
                }
                addCurrentActions(currentActionsIndex);
            } catch (Exception e) {
                // Any failure drops this run's sample without recording it.
                FirebaseCrashlytics.getInstance().log(e.toString());
                Logger.d(e.getMessage());
            }
    }

    /**
     * run every 100 milliseconds
     */
    @Override
    public void run() {
        // Runs on the Timer's own thread once per period, sampling first and then recounting.
        checkCurrentAction();
        processActionIndex(currentActions);
        try {
            // The 50 ms sleep holds the Timer thread for half of each 100 ms period; at fixed
            // rate, runs that fall behind are executed back to back to catch up.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
