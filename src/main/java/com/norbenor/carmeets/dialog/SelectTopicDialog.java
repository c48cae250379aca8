/*
 * Builds a scrolling list of discussion topics from the app's question configuration and reports
 * the one the user taps. onCreateView walks the "topics" object of CMConfig.QUESTION_DATA into two
 * parallel lists, and the anonymous adapter shows the titles. A tap posts the topic's key and
 * title as a SelectTopicEvent on the default EventBus before dismissing. The two lists are the
 * only state shared between the parsing step and the adapter.
 */
package com.norbenor.carmeets.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.event.SelectTopicEvent;
import com.norbenor.carmeets.util.CMConfig;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectTopicDialog extends BottomSheetDialogFragment {

    private BottomSheetDialogFragment bottomSheetDialogFragment;
    private RecyclerView topicList;
    private RecyclerView.Adapter mAdapter;
    /**
     * Kept index-aligned with topics: entry i here is the JSON key whose title is entry i of
     * topics, and the click handler relies on that pairing.
     */
    private ArrayList<String> topicKeys = new ArrayList<>();
    private ArrayList<String> topics = new ArrayList<>();

    public SelectTopicDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        bottomSheetDialogFragment = this;
        final View v = inflater.inflate(R.layout.dialog_topic, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        topicList = (RecyclerView) v.findViewById(R.id.topic_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicList.setLayoutManager(mLayoutManager);

        JSONObject questionsData = CMConfig.QUESTION_DATA;
        try {
            // Row order follows the key iteration order of the JSON object. If a topic lacks a
            // title, the JSONException ends the loop and keeps the topics read so far. If "topics"
            // itself is missing, both lists stay empty and the list shows no rows.
            Iterator<String> keys = questionsData.getJSONObject("topics").keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String topic = questionsData.getJSONObject("topics").getJSONObject(key).getString("title");
                topicKeys.add(key);
                topics.add(topic);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mAdapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_simple_txt, parent, false);
                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                holder.text.setText(topics.get(position));
                // The position is captured at bind time. The click posts the key and title at that
                // index, then closes the sheet.
                holder.text.setOnClickListener(view -> {
                    EventBus.getDefault().post(new SelectTopicEvent(topicKeys.get(position), topics.get(position)));
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return topics.size();
            }

        };

        topicList.setAdapter(mAdapter);

        return v;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }


    /**
     * Holds the row view and its TextView, so each bind reuses the lookup done here rather than
     * searching the row again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView text;


        public ViewHolder(View root) {
            super(root);
            this.root = root;
            this.text = (TextView) this.root.findViewById(R.id.text);
        }
    }
}
