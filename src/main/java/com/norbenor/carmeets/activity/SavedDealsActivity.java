/*
 * Shows the user's saved deals as a vertical list of large deal cards, fetched again each time the
 * screen resumes. onCreate builds one empty DealAdapter. onResume asks CarMeetsAPI for the saved
 * records, unwraps each record's "deal" object into a Deal and gives the resulting list to that
 * adapter.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DealAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.ActivitySavedDealsBinding;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Deal;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class SavedDealsActivity extends AppCompatActivity {

	private DealAdapter dealAdapter;
	private ActivitySavedDealsBinding binding;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the adapter is wrapped so that any exception during teardown is only logged.
		try {
			binding.list.setAdapter(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The app's chosen theme, as BaseActivity gives its screens (CMText reads the deal's words by it).
		setTheme(ThemeManager.getInstance().getTheme());
		super.onCreate(savedInstanceState);
		binding = ActivitySavedDealsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		dealAdapter = new DealAdapter(SavedDealsActivity.this, new ArrayList<>());
		// The card layout is set on the adapter before it is attached, so every row is bound with
		// the large item layout.
		dealAdapter.layout = R.layout.item_deal_large;

		LinearLayoutManager lm = new LinearLayoutManager(this);
		lm.setOrientation(RecyclerView.VERTICAL);

		binding.list.setLayoutManager(lm);
		binding.list.setAdapter(dealAdapter);
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CarMeetsAPI.getInstance().getSavedDeals((objects, e) -> {
			// On an error or a null result the list keeps whatever it showed before.
			if (e != null || objects == null)
				return;
			List<Deal> deals = new ArrayList<>();

			// In enterprise mode, or for an admin, every saved deal is listed. Otherwise deals
			// whose region is "local" are dropped, so their region must be non-null.
			if (CMConfig.ENTERPRISE_ENABLE || User.isAdmin()) {
				for (ParseObject o : objects)
					deals.add(new Deal(o.getParseObject("deal")));
			} else {
				for (ParseObject o : objects) {
					Deal deal = new Deal(o.getParseObject("deal"));
					if (!deal.region.equals("local"))
						deals.add(deal);
				}
			}

			dealAdapter.setDeals(deals);
		});
	}
}
