/*
 * Dialog of five buttons, police, hazard, getting_gas, stuck_red and follow_me, which all share
 * one click listener supplied by the caller; the listener receives the clicked view to tell them
 * apart. If no listener is set, the dialog closes as soon as its view is built.
 */
package com.norbenor.carmeets.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.norbenor.carmeets.R;

public class HazardDialog extends DialogFragment {


    private AppCompatActivity mActivity;
    private View.OnClickListener mListener;


    public HazardDialog() {
    }

    /**
     * show() uses this activity's fragment manager; the empty constructor leaves it unset.
     */
    public HazardDialog(AppCompatActivity activity) {
        mActivity = activity;
    }

    /**
     * Needs the activity from the one-argument constructor.
     */
    public void show() {
        show(mActivity.getSupportFragmentManager(), "");
    }

    /**
     * Must be set before the view is created, since onCreateView binds it only once.
     */
    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_hazard, container, false);
        // Rebuilt by the framework after a rotation or process restore, the picker has no listener
        // and its buttons would do nothing: it closes.
        if (mListener == null) {
            dismiss();
            return view;
        }
        view.findViewById(R.id.police).setOnClickListener(mListener);
        view.findViewById(R.id.hazard).setOnClickListener(mListener);
        view.findViewById(R.id.getting_gas).setOnClickListener(mListener);
        view.findViewById(R.id.stuck_red).setOnClickListener(mListener);
        view.findViewById(R.id.follow_me).setOnClickListener(mListener);

        return view;
    }

}
