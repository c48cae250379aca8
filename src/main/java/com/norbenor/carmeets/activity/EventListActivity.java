/*
 * Shows event results in tabs on a ViewPager, with a search box and a filter button. Typing is
 * debounced, so only text left unchanged for DELAY ms is posted on the EventBus as a SearchEvent.
 * The filter dialog works on the static filter held by EventResultsFragment.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.EventListAdapter;
import com.norbenor.carmeets.dialog.EventListFilterDialog;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.fragment.EventResultsFragment;

import org.greenrobot.eventbus.EventBus;

public class EventListActivity extends BaseActivity {

  public ViewPager mPager;
  /**
   * Debounce window for the search box, in milliseconds.
   */
  public static final int DELAY = 400;
  private String searchTerm = "";
  /**
   * Time of the latest keystroke, compared against by each pending check.
   */
  private long mLastType;

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override protected void onBaseCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_event_list);

    EventListAdapter adapter = new EventListAdapter(getSupportFragmentManager());
    mPager = (ViewPager) findViewById(R.id.pager);
    mPager.setAdapter(adapter);

    findViewById(R.id.filter).setOnClickListener((v) -> {
      new EventListFilterDialog(EventResultsFragment.filter).show(getSupportFragmentManager(), "event_filter");
    });

    findViewById(R.id.search_bar).setVisibility(View.VISIBLE);

    EditText input = findViewById(R.id.input);
    input.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      // Each change schedules a check DELAY ms later, and the check posts only if no newer
      // keystroke has arrived. Example: with keys at 0 and 300 ms, the check at 400 sees a 100 ms
      // gap and skips, while the check at 700 sees 400 ms and posts the full text.
      @Override public void afterTextChanged(final Editable editable) {
        mLastType = System.currentTimeMillis();

        Handler handler = new Handler();
        handler.postDelayed(() -> {
          if (System.currentTimeMillis() - mLastType >= DELAY) {
            searchTerm = editable.toString();
            EventBus.getDefault().post(new SearchEvent(searchTerm, "tag"));
          }
        }, DELAY);
      }
    });

    TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    tabLayout.setTabIndicatorFullWidth(false);
    tabLayout.setupWithViewPager(mPager);

    findViewById(R.id.back).setOnClickListener((v -> {
      onBackPressed();
    }));
  }

  /**
   * Maps the clubs view to page 0 and the events view to page 1. Any other id does nothing.
   */
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.clubs:
        mPager.setCurrentItem(0);
        break;
      case R.id.events:
        mPager.setCurrentItem(1);
        break;
    }
  }
}
