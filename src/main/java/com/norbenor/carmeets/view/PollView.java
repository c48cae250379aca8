/*
 * Runs a poll in two modes. While creating, with no Poll held, it keeps up to seven editable text
 * rows, each tagged with its index. The list grows by one blank row when the last row gets text
 * and shrinks when a row is cleared, and getPollOptions returns the non-empty texts. After
 * showPollView receives a Poll, the layout is rebuilt as radio-button rows with progress bars and
 * a total. A background query checks whether the current user has voted, and the layout is rebuilt
 * again when a vote is found or cast. The held Poll acts as the switch: once it is set, both row
 * factories return null and no text row is added.
 */
package com.norbenor.carmeets.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.event.AddPollOptionEvent;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Poll;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

public class PollView  extends LinearLayout {
    /**
     * The option rows in display order; each row's index here is also its tag, and setOptionTags
     * keeps the two in step after every add or remove.
     */
    private List<View> optionViewList;

    private Poll poll;
    private int selectedOption = -1;
    /**
     * Set to true by the vote query or by voting, and back to false only by a failed vote save;
     * while true, rows show percentages and their radio buttons are disabled.
     */
    private boolean isCurrentUserVoted = false;

    public PollView(Context context) {
        super(context);
        init(false);
    }

    public PollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(false);
    }

    /**
     * With isEdit true, no initial blank row is added, so the caller is expected to fill rows
     * through setPollOptions.
     */
    public PollView(Context context, boolean isEdit) {
        super(context);
        init(isEdit);
    }

    private void init(boolean isEdit) {
        setOrientation(VERTICAL);
        this.optionViewList = new ArrayList<View>();
        if (!isEdit) {
            addPollOption("");
        }
    }

    public void addPollOption(String pollOption) {
        // Rows are capped at seven; further calls are ignored without notice.
        if (optionViewList.size() < 7) {
            View optionView = createNewPollOption(pollOption);
            if (optionView == null) return;
            optionViewList.add(optionView);
            addView(optionView);
            setOptionTags();
        }
    }

    /**
     * Inactive rows are plain, disabled text views, so they show the option with no editing and no
     * text watcher; they still count toward the cap and still get index tags.
     */
    public void addPollOption(String pollOption, boolean isActive) {
        if (isActive) {
            addPollOption(pollOption);
        }
        else {
            if (optionViewList.size() < 7) {
                View optionView = createViewOnlyPollOption(pollOption);
                if (optionView == null) return;
                optionView.setFocusable(false);
                optionView.setEnabled(false);
                optionView.setClickable(false);
                optionViewList.add(optionView);
                addView(optionView);
                setOptionTags();
            }
        }
    }

    public void changedEdit(String pollOption){
        if (optionViewList.size() < 7) {
            // The row is added to the layout only, not to optionViewList, so getPollOptions does
            // not read it.
            addView(createNewPollOption(pollOption));
        }
    }

    private void removePollOption(int position) {

        // At least one row always remains. After a removal, focus moves to the row before the
        // removed one if there is one, and the tags are renumbered in every case.
        if (optionViewList.size() > 1) {
            View optionView = optionViewList.get(position);
            removeView(optionView);
            optionViewList.remove(position);
            if (position > 0) {
                View view = optionViewList.get(position - 1);
                view.requestFocus();
            }

        }
        setOptionTags();
    }

    private void setOptionTags() {
        for (int x = 0; x < optionViewList.size(); x++) {
            View view = optionViewList.get(x);
            view.setTag(x);
        }
    }

    /**
     * Returns null once a Poll is held, and the callers then add no row.
     */
    private View createViewOnlyPollOption(String pollOption) {
        if (poll == null) {
            TextView view = new TextView(getContext());
            int padding = (int) getResources().getDimension(R.dimen.padding_med);
            view.setText(pollOption);
            view.setMaxEms(100);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setPadding(padding, 0, padding, padding / 2);
            view.setBackgroundResource(android.R.color.transparent);
            view.setHeight(PhotoTools.pxFromDp(48));
            view.setSingleLine(true);
            view.setMaxLines(1);
            return view;
        }
        return null;
    }

    private View createNewPollOption(String pollOption) {
        if (poll == null) {
            final EditText view = new EditText(getContext());
            view.setHint(R.string.poll_option);
            int padding = (int) getResources().getDimension(R.dimen.padding_med);
            view.setText(pollOption);
            view.setMaxEms(100);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setPadding(padding, 0, padding, padding / 2);
            view.setBackgroundResource(android.R.color.transparent);
            view.setHeight(PhotoTools.pxFromDp(48));
            view.setSingleLine(true);
            view.setMaxLines(1);
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The tag gives this row's current index, so the watcher still finds the right
                    // position after earlier rows have been removed.
                    int position = (int) view.getTag();
                    if (s.length() > 0) {
                        // Typing into the last row appends a blank row and keeps focus here: with
                        // rows "A" and "", typing B into the second row gives "A", "B", "". The
                        // event is posted even when the seven-row cap stops the append.
                        if (optionViewList.size() == position + 1) {
                            addPollOption("");
                            EventBus.getDefault().post(new AddPollOptionEvent(true));
                            view.requestFocus();
                        }
                    }
                    else {
                        // Clearing a row removes the row right after it. For example, with "A",
                        // "B", "", clearing "B" removes the trailing blank row and leaves "A" and
                        // the now-empty second row.
                        if (position + 1 < optionViewList.size()) {
                            removePollOption(position + 1);
                        }
                        EventBus.getDefault().post(new AddPollOptionEvent(false));
                    }
                }
            });
            return view;
        }
        return null;
    }

    /**
     * Every row is read as a TextView, which both row kinds are; empty rows are skipped, so "A",
     * "", "B", "" gives A and B.
     */
    public List<String> getPollOptions() {
        List<String> options = new ArrayList<>();
        for (View view : optionViewList) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                options.add(textView.getText().toString());
            }
        }
        return options;
    }

    public void setPollOptions(List<String> options) {
        // A null or empty list leaves the current rows untouched.
        if (options == null || options.isEmpty()) return;

        optionViewList.clear();
        removeAllViews();

        for (String option : options) {
            addPollOption(option);
        }

        // In creation mode, a trailing blank row follows the given options unless the seven-row
        // cap has already been reached.
        if (poll == null) {
            addPollOption("");
        }
    }

    /**
     * Runs the query in the background. It only ever sets the flag to true, and then builds the
     * view again with the results. When nothing matches, Parse returns an error, which is logged
     * and leaves the flag unchanged.
     */
    public void setStatusOnPoll(Poll poll) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("PollVote");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("poll", poll.parseObject);
        query.getFirstInBackground((object, e) -> {
            if (e != null) {
                Logger.d("ParseError");
            } else if (null != object && !isCurrentUserVoted) {
                isCurrentUserVoted = true;
                showPollView(poll);
            }
        });
    }

    /**
     * The poll is stored before the rows are built, so the text-row factories stop producing rows
     * from here on. The query started below calls back into this method when it finds a vote and
     * the flag is still false.
     */
    public void showPollView(Poll poll) {

        this.poll = poll;
        removeAllViews();
        setPoll(poll);

        // Each row checks isCurrentUserVoted; when the query finds the user's vote, the rows are
        // built again.
        setStatusOnPoll(this.poll);

        if (this.poll.options != null) {

            ListIterator<String> optionIterator = this.poll.options.listIterator();
            int position = 0;

            while (optionIterator.hasNext()) {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View option = layoutInflater.inflate(R.layout.item_vote, null, false);
                RadioButton optionButton = (RadioButton) option.findViewById(R.id.option);
                setRadioButtonUI(option, optionButton, optionIterator.next(), position);

                ProgressBar progressBar = (ProgressBar) option.findViewById(R.id.progress_bar);
                progressBar.setVisibility(VISIBLE);

                // Percentages show only if the vote flag is already set when the rows are built; a
                // percent of 40, for example, animates the bar from 0 to 40 over 800 ms and labels
                // the row 40%.
                if (isCurrentUserVoted) {
                    int percent = this.poll.getVotePercent(position);
                    ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, percent);
                    animation.setDuration(800);
                    animation.start();

                    TextView tvPercent = (TextView) option.findViewById(R.id.percent);
                    tvPercent.setText(percent + "%");
                    tvPercent.setTextColor(getResources().getColor(R.color.white));
                    tvPercent.setPadding(25, 10, 25, 10);
                    tvPercent.bringToFront();
                }
                addView(option);
                position++;
            }

        }
        TextView tvTotal = new TextView(getContext());
        int totalVotes = this.poll.getTotalVotes();
        // The plural is used only above one, so 0 and 1 both read as singular: "0 total vote", "1
        // total vote", "5 total votes".
        tvTotal.setText(totalVotes > 1 ? String.valueOf(totalVotes) + " total votes" : String.valueOf(totalVotes) + " total vote");
        tvTotal.setGravity(Gravity.CENTER);
        tvTotal.setTextColor(this.getResources().getColor(ThemeManager.getInstance().textColorSecondary()));
        addView(tvTotal);
    }

    private void setRadioButtonUI(View option, RadioButton optionButton, String radioText, int position) {
        optionButton.setTypeface(optionButton.getTypeface(), Typeface.BOLD);
        optionButton.setTextColor(this.getResources().getColor(R.color.white));


        try {
                optionButton.setText(radioText);
            } catch (Exception e) {
            e.printStackTrace();
        }
        optionButton.setVisibility(VISIBLE);

        // Once the user has voted, the button loses its radio circle and input and is padded on
        // the left instead.
        if (isCurrentUserVoted) {

            optionButton.setEnabled(false);
            optionButton.setClickable(false);
            optionButton.setButtonDrawable(null);
            optionButton.setPadding(30,0,0,0);
        }

        // Checking the button casts a vote only if none is recorded yet. Either way the button is
        // disabled afterwards, so it takes no further taps.
        optionButton.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (!isCurrentUserVoted) {
                    vote(position);
                }
            }
            compoundButton.setEnabled(false);
            compoundButton.setClickable(false);
        });
    }

    public void setPoll(Poll mPoll) {
        // Fills a new Poll only when none is held. fetchIfNeeded loads the object on the calling
        // thread when its data is not yet available, and the options and votes are then copied
        // from it. On a ParseException, the new Poll keeps whatever was set before the failure.
        if (this.poll == null) {
            try {
                poll = new Poll();
                ParseObject parseObject = mPoll.parseObject.fetchIfNeeded();
                poll.setOptions((List) parseObject.get("options"));
                parseObject = mPoll.parseObject.fetchIfNeeded();
                poll.setVotes((List) parseObject.get("votes"));
                poll.setParseObject(mPoll.parseObject);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPollOptions(List<String> options, boolean isActive) {
        if (options == null || options.isEmpty()) return;

        optionViewList.clear();
        removeAllViews();

        for (String option : options) {
            addPollOption(option, isActive);
        }

        // As in the one-argument form, creation mode adds a trailing blank row, here with the same
        // active state as the others.
        if (poll == null) {
            addPollOption("", isActive);
        }
    }

    /**
     * The user counts as voted at once, so another option checked while the vote saves casts none.
     * On a successful save, the local count for that option is bumped and the poll saved, then the
     * view is rebuilt. On failure the user counts as not voted again.
     */
    private void vote(int position) {

        isCurrentUserVoted = true;
        ParseObject vote = new ParseObject("PollVote");
        vote.put("poll", poll.parseObject);
        vote.put("option", position);
        vote.put("user", User.me());
        vote.saveInBackground(e -> {
            if (e == null) {
                // The local count for this option goes up by one, so votes [3, 1] at position 1
                // become [3, 2]. The poll is then saved without waiting, and the rebuild below
                // uses the local count.
                poll.votes.set(position, poll.votes.get(position) + 1);
                poll.save(e1 -> Logger.d("Vote incremented poll successfully"));
                Logger.d("Voted successfulFly");
                if (poll != null) {
                    showPollView(poll);
                }
            } else {
                isCurrentUserVoted = false;
            }
        });
    }

    /**
     * Returns to the starting creation state: a single blank editable row, provided no Poll is
     * held.
     */
    public void clearOptions() {
        optionViewList.clear();
        removeAllViews();
        addPollOption("");
    }
}
