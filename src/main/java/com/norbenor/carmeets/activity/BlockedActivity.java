/*
 * Lists the blocked users returned by getBlockedUsers and lets the user unblock one after a
 * confirmation dialog. On create a progress dialog is shown while the block records load; each
 * record is wrapped in a Block, and its other user is listed. A pick in the list arrives as a
 * SelectUserEvent on the EventBus, which is registered in onStart. Confirming deletes the matching
 * Block and drops it from both lists.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.PeopleResultsAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivityBlockedBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.event.SelectUserEvent;
import com.norbenor.carmeets.util.Block;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlockedActivity extends BaseActivity {

	/**
	 * Pick id passed to the adapter so this screen reacts only to its own SelectUserEvents.
	 */
	public static final int PICK_BLOCKED = 670;

	private ActivityBlockedBinding binding;

	private PeopleResultsAdapter mAdapter;
	/**
	 * Parallel to mBlocks: index i here is the other user of the Block at index i, so any removal
	 * must hit both lists at the same index.
	 */
	private List<ParseUser> mUsers = new ArrayList<>();
	private List<Block> mBlocks = new ArrayList<>();

	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
			binding.list.setAdapter(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		binding = ActivityBlockedBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		DonutDialog dialog = new DonutDialog(this);
		dialog.show();

		RecyclerView mList = binding.list;
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(RecyclerView.VERTICAL);

		mList.setLayoutManager(llm);

		mAdapter = new PeopleResultsAdapter(this, false);
		mAdapter.showFollow = false;
		mAdapter.setPickMode(true, false, PICK_BLOCKED);

		mList.setAdapter(mAdapter);

		CarMeetsAPI.getInstance().getBlockedUsers((list, e) -> {
			if (e == null) {
				for (ParseObject object : list) {
					Block b = new Block(object);
					mBlocks.add(b);
					mUsers.add(b.getOtherUser());
				}
				// The dialog is dismissed on both paths; on error the list simply stays empty.
				dialog.dismissAllowingStateLoss();
				mAdapter.setUsers(mUsers);
			} else {
				dialog.dismissAllowingStateLoss();
			}
		});
	}

	@Subscribe
	public void onMessageEvent(SelectUserEvent event) {
		if (event.pickId == PICK_BLOCKED) {

			new AlertDialog.Builder(this)
					.setTitle(R.string.unblock_user)
					.setMessage(R.string.confirm_unblock)
					.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
						// A result of -1 means the user is no longer listed, for example after an
						// earlier unblock already removed them, so nothing is deleted.
						int index = mUsers.indexOf(event.user);
						if (index < 0) {
							return;
						}
						Block block = mBlocks.get(index);
						block.delete(e -> {
							// The position is looked up again after the asynchronous delete
							// because the lists may have shifted meanwhile; -1 or an error leaves
							// both lists unchanged.
							int pos = mBlocks.indexOf(block);
							if (e == null && pos >= 0) {
								mUsers.remove(pos);
								mBlocks.remove(pos);
								mAdapter.setUsers(mUsers);
								Toast.makeText(getApplicationContext(), R.string.unblocked_user, Toast.LENGTH_SHORT).show();
							}
						});
					})
					.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
					}).show();
		}
	}
}
