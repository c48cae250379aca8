/*
 * Lists clubs as selectable cards and keeps the ids of the clubs picked as targets. Each bind of a
 * preselected club and each tap updates selectedClubs and the club's isSelected flag, then posts a
 * ClubTargetEvent carrying the whole id list. refresh() builds lists of granted and, when
 * showPending is set, pending club ids from CarMeetsAPI, and binding marks pending clubs from
 * them. The display flags and width are public fields read at bind or create time, so changes show
 * only after a rebind. setSelctedClub replaces the list with clubs fetched one at a time from
 * Parse, all preselected.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.ClubTargetEvent;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.PhotoTools;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClubTargetAdapter extends RecyclerView.Adapter<ClubTargetAdapter.ClubViewHolder>{

	protected Activity mActivity;
	protected List<Club> mClubs;
	protected List<String> mMyClubIds, mPendingClubs;
	
	/**
	 * Public display switches read in onBindViewHolder; changing one needs a notify to take
	 * effect.
	 */
	public boolean allowJoin = false, showDesc = false, showPending = false, showMembers = true, showUnread = false;
	public boolean showDiscoverMore;
	
	private ClubPickListener mPickListener;
	/**
	 * Zero keeps the layout's own width; any other value overrides each card's width in pixels.
	 */
	public int width = 0;

	private ArrayList<String> clubIds = new ArrayList<>();
	
	private ArrayList<String> selectedClubs = new ArrayList<>();

	/**
	 * Returns the live list, not a copy, so callers see later taps and binds.
	 */
	public ArrayList<String> getSelectedClubs() {
		return selectedClubs;
	}

	public ClubTargetAdapter(Activity activity) {
		mActivity = activity;
		mClubs = new ArrayList<>();
		mMyClubIds = new ArrayList<>();
		mPendingClubs = new ArrayList<>();
		refresh();
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		
		mActivity = null;
	}

	@NonNull
	@Override
	public ClubTargetAdapter.ClubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		View carView = inflater.inflate(R.layout.item_target_club, parent, false);

		if (width != 0) {
			carView.getLayoutParams().width = width;
		}

		return new ClubTargetAdapter.ClubViewHolder(carView);
	}
	
	/**
	 * Replaces the clubs but leaves selectedClubs untouched.
	 */
	public void setClubs(List<Club> clubs) {
		mClubs.clear();
		mClubs.addAll(clubs);
		notifyDataSetChanged();
	}
	
	public void addClubs(List<Club> clubs) {
		mClubs.addAll(clubs);
		notifyDataSetChanged();
	}
	
	/**
	 * Sorts by unread count, highest first; Collections.sort is stable, so equal counts keep their
	 * order. Counts 2, 5, 0 become 5, 2, 0. It still notifies when showUnread is off.
	 */
	public void sortByUnread() {
		if (showUnread) {
			Collections.sort(mClubs, (lhs, rhs) -> {
				if (lhs.unreadCount > rhs.unreadCount) {
					return -1;
				} else if (rhs.unreadCount > lhs.unreadCount) {
					return 1;
				} else {
					return 0;
				}
			});
		}
		notifyDataSetChanged();
	}

	/**
	 * Does not notify. Since the constructor calls it while showPending is still false, pending
	 * ids are collected only if it runs again after that flag is set.
	 */
	public void refresh() {
		mMyClubIds.clear();
		mPendingClubs.clear();
		for (ClubMembership c : CarMeetsAPI.getInstance().getClubMemberships()) {

			// Memberships without a club are skipped.
			if (c.club != null) {
				if (c.granted) {
					mMyClubIds.add(c.club.getId());
				} else if (showPending) {
					mPendingClubs.add(c.club.getId());
				}
			}
		}
	}


	@Override
	public void onBindViewHolder(@NonNull ClubTargetAdapter.ClubViewHolder holder, final int position) {
		Club selectedClub = mClubs.get(position);

		// A null entry is skipped, so the holder keeps whatever it showed before.
		if (selectedClub != null) {
			final Club club = selectedClub;

			boolean isMine = mMyClubIds.contains(club.getId());
			boolean isPending = mPendingClubs.contains(club.getId());

			holder.desc.setVisibility(showDesc ? View.VISIBLE : View.GONE);
			holder.unread.setVisibility(showUnread ? View.VISIBLE : View.GONE);
			holder.verified.setVisibility(club.verified ? View.VISIBLE : View.GONE);
			holder.pic.setBorderColor(mActivity.getResources().getColor(club.verified ? R.color.gold : R.color.white));

			holder.name.setText(club.name);
			if (club.hideCounts) {
				holder.members.setText("");
			} else {
				// For example, 1 member uses the singular string; 0 and 2 use the plural.
				holder.members.setText(CMNumberFormatter.format(club.members) + " " +
						(club.members == 1 ? mActivity.getString(R.string.member_single) : mActivity.getString(R.string.member_plural)));
			}

			if (club.mainPhoto != null) {
				Glide.with(mActivity).load(club.mainPhoto.getUrl()).error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(holder.pic);
			} else {
				// Clears any pending Glide load so a recycled view is not later overwritten by a
				// previous club's photo.
				Glide.with(mActivity).clear(holder.pic);
				holder.pic.setImageResource(R.drawable.default_user);
			}

			if (club.coverPhoto != null) {
				Glide.with(mActivity).load(club.coverPhoto.getUrl()).error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(holder.cover);
			} else {
				holder.cover.setImageResource(R.drawable.carbon);
			}

			// Binding a preselected club adds its id once but posts the event on every bind, so
			// scrolling re-sends the same selection.
			if (club.isSelected==true){
				holder.touch.setVisibility(View.VISIBLE);
				holder.touch_image.setCircleBackgroundColor(mActivity.getResources().getColor(R.color.color_accent));
				if (!selectedClubs.contains(club.getId())) {
					selectedClubs.add(club.getId());
				}
				EventBus.getDefault().post(new ClubTargetEvent(selectedClubs));
			} else {
				// INVISIBLE rather than GONE keeps the overlay's space in the card.
				holder.touch.setVisibility(View.INVISIBLE);
			}

			holder.targetClub.setOnClickListener(view -> {

				// The toggle reads the overlay's visibility, not club.isSelected, as the current
				// state.
				if(holder.touch.getVisibility()==View.VISIBLE){
					holder.touch.setVisibility(View.INVISIBLE);
					// Removes by id string, dropping the first matching entry.
					selectedClubs.remove(club.getId());
					club.isSelected=false;
				}
				else{
					holder.touch.setVisibility(View.VISIBLE);
					holder.touch_image.setCircleBackgroundColor(mActivity.getResources().getColor(R.color.color_accent));
					club.isSelected=true;
					selectedClubs.add(club.getId());
				}
				EventBus.getDefault().post(new ClubTargetEvent(selectedClubs));
			});

			boolean amClubAdmin = CarMeetsApp.getInstance().amClubAdmin(club);
			holder.name.setCompoundDrawablesWithIntrinsicBounds(amClubAdmin ? R.drawable.crown : 0, 0, 0, 0);
			holder.members.setCompoundDrawablesWithIntrinsicBounds(club.inviteOnly ? R.drawable.lock : 0, 0, 0, 0);

			// Pending status replaces the member count text set above.
			if (isPending) {
				holder.members.setText(mActivity.getString(R.string.pending));
			}

			// The unread view is filled only when shown; otherwise it keeps old text but stays
			// hidden.
			if (showUnread) {
				CarMeetsApp.getInstance().setClubUnreadCount(holder.unread, club);
			}
		}
	}

	public void setOnPickListener(ClubPickListener onPickListener) {
		mPickListener = onPickListener;
	}

	@Override
	public int getItemCount() {
		return mClubs.size() + (showDiscoverMore ? 1 : 0);
	}

	public static class ClubViewHolder extends RecyclerView.ViewHolder {
		public View root;
		public CircleImageView pic;
		public ImageView verified;
		public TextView name,desc, members, unread;
		public ImageView cover;
		public CircleImageView touch_image;
		public RelativeLayout touch;
		public CardView targetClub;

		public ClubViewHolder(View v) {
			super(v);
			root = v;
			targetClub = v.findViewById(R.id.targetClub);
			touch = v.findViewById(R.id.touch);
			touch_image = v.findViewById(R.id.touch_image);
			name = v.findViewById(R.id.name);
			desc = v.findViewById(R.id.description);
			members = v.findViewById(R.id.members);
			pic = v.findViewById(R.id.main_photo);
			cover= v.findViewById(R.id.cover_photo);
			unread = v.findViewById(R.id.club_unread_count);
			verified = v.findViewById(R.id.verified);
		}
	}

	public interface ClubPickListener {
		void onPick(Club club);
	}

	/**
	 * Clears the list first, then runs one blocking getFirst query per id. An id whose lookup
	 * throws ParseException, including when there is no match, is left out. Each club found is
	 * marked selected, so its next bind adds it to selectedClubs and posts the event.
	 */
	public void setSelctedClub(ArrayList<String> clubIdList){
		mClubs.clear();

		List<Club> clubTarget=new ArrayList<>();
		for(String clubId : clubIdList){
			ParseQuery<ParseObject> query = ParseQuery.getQuery("Club");
			query.whereEqualTo("objectId", clubId);

			try {
				ParseObject parseObject = query.getFirst();
				Club club = new Club(parseObject);
				club.isSelected=true;
				clubTarget.add(club);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		mClubs.addAll(clubTarget);
		notifyDataSetChanged();
	}
}
