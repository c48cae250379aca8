/*
 * A dialog that files a user report about a piece of content. setObject fills a "Report"
 * ParseObject with the target under its own key (vehicle, event, club, action, person or comment)
 * and with the user held responsible. It then stores the report in the arguments. The Report
 * button adds the reporter, title, description and a false "hidden" flag, then saves in the
 * background.
 */
package com.norbenor.carmeets.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseObject;
import com.parse.ParseUser;

public class ReportDialog extends DialogFragment {

    /**
     * A new, unsaved Report. onCreateView replaces it with the copy held in the arguments whenever
     * arguments exist.
     */
    private ParseObject mParseObject = new ParseObject("Report");

    /**
     * Must be called before the dialog's view is created, because onCreateView reads the report
     * back from the arguments. An object of none of these types still sets arguments, but with no
     * target or reported user.
     */
    public void setObject(Object object) {
        if (object instanceof Vehicle) {
            Vehicle v = (Vehicle) object;
            mParseObject.put("vehicle", v.parseObject);
            setReportedUser(v.owner);
        }

        if (object instanceof Event) {
            Event v = (Event) object;
            mParseObject.put("event", v.parseObject);
            setReportedUser(v.host);
        }

        if (object instanceof Club) {
            Club v = (Club) object;
            mParseObject.put("club", v.parseObject);
            setReportedUser(v.admin);
        }

        if (object instanceof Action) {
            Action v = (Action) object;
            mParseObject.put("action", v.parseObject);
            setReportedUser(v.user);
        }

        if (object instanceof ParseUser) {
            ParseUser v = (ParseUser) object;
            // A reported person is both the target and the reported user.
            mParseObject.put("person", v);
            setReportedUser(v);
        }

        if (object instanceof Comment) {
            Comment v = (Comment) object;
            mParseObject.put("comment", v.parseObject);
            setReportedUser(v.user);
        }

        // Kept in the arguments, so a dialog rebuilt after a rotation files the same report.
        Bundle args = new Bundle();
        args.putParcelable("report", mParseObject);
        setArguments(args);
    }

    private void setReportedUser(ParseUser user) {
        mParseObject.put("reportedUser", user);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rebuilt by the framework: the report, with its target and reported user, comes back
        // from the arguments.
        if (getArguments() != null)
            mParseObject = getArguments().getParcelable("report");
        View view = inflater.inflate(R.layout.dialog_report, container, false);

        TextView title = view.findViewById(R.id.title);
        TextView desc = view.findViewById(R.id.desc);

        view.findViewById(R.id.report).setOnClickListener(v -> {
            // The button stays disabled while the save runs, so one tap files one report. It is
            // re-enabled when the save ends either way.
            v.setEnabled(false);
            // The reporter, title and description are read when the button is tapped, not when the
            // dialog opens.
            mParseObject.put("user", User.me());
            mParseObject.put("title", title.getText().toString());
            mParseObject.put("description", desc.getText().toString());
            mParseObject.put("hidden", false);

            // The save may end after the dialog was closed or the app left: the toasts use the
            // app's context, and a closed dialog is not closed again.
            mParseObject.saveInBackground(e -> {
                if (e == null) {
                    Toast.makeText(CarMeetsApp.getInstance(), R.string.reported, Toast.LENGTH_SHORT).show();
                    if (isAdded())
                        dismissAllowingStateLoss();
                } else
                    Toast.makeText(CarMeetsApp.getInstance(), R.string.failed_report, Toast.LENGTH_SHORT).show();
                v.setEnabled(true);
            });
        });

        return view;
    }
}
