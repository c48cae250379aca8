/*
 * Shows the signed-in user's clubs in a two-column staggered grid and filters them from a search
 * box. The adapter is set up for member view, with descriptions and unread counts shown and
 * joining off, and is filled from the app's club list using an empty query. Each text change
 * schedules a delayed re-query that runs only if the box still holds the same text, so the list is
 * re-filtered once typing pauses.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norbenor.carmeets.adapter.ClubAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityMyClubsBinding;

public class MyClubsActivity extends BaseActivity {

    private ActivityMyClubsBinding binding;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Detaches the adapter so the RecyclerView drops its reference to it; the catch covers
            // the case where binding was never set because onBaseCreate did not run.
            binding.clubs.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityMyClubsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        binding.clubs.setLayoutManager(layoutManager);
        ClubAdapter adapter = new ClubAdapter(this);
        adapter.showDesc = true;
        adapter.allowJoin = false;
        adapter.showUnread = true;
        adapter.myClub = true;
        adapter.setClubs(CarMeetsApp.getInstance().getMyClubs(""));
        binding.clubs.setAdapter(adapter);

        binding.back.setOnClickListener(view -> onBackPressed());

        binding.searchClubs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                if (sequence != null) {
                    String query = sequence.toString();
                    // Only search once the text has stayed unchanged for the delay
                    new Handler().postDelayed(() -> {
                        // Each keystroke captures its own query; e.g. typing "a" then "ab" within
                        // 500 ms posts two checks, the first finds "ab" in the box and does
                        // nothing, the second matches and searches for "ab".
                        if (query.equals(binding.searchClubs.getText().toString())) {
                            adapter.setClubs(CarMeetsApp.getInstance().getMyClubs(query));
                        }
                    }, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

}
