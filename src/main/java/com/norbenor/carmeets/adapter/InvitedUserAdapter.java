/*
 * Shows invited users from a list of ParseObjects, each with a linked "user" and an
 * on_boarding_stage value. During bind, each row fetches its user with fetchIfNeeded, then fills
 * the photo, name, follow widget and optional emblem badge, and marks sign-up complete only when
 * on_boarding_stage is 5. addInvitedUsers appends only objects whose objectId is not already
 * listed. Rows whose user cannot be fetched or is missing are hidden, and a failure while showing
 * the emblem hides just the emblem.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InvitedUserAdapter extends RecyclerView.Adapter<InvitedUserAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * The caller's list, kept by reference; addInvitedUsers appends to it directly.
     */
    private ArrayList<ParseObject> invitedList;

    public InvitedUserAdapter(Activity act, ArrayList<ParseObject> parseObjList) {
        mActivity = act;
        invitedList = parseObjList;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mActivity = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invited_user, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Matching is by objectId against the current list only, so duplicates within the incoming
     * list are all appended. For example, with x already present, incoming x and y append only y.
     */
    public void addInvitedUsers(List<ParseObject> list) {
        List<ParseObject> tmp = new ArrayList<>();
        for(ParseObject invitedPO : list) {
            boolean found = false;
            for(ParseObject po : invitedList) {
                if(invitedPO.getObjectId().equals(po.getObjectId())) {
                    found = true;
                    break;
                }
            }
            if(!found)
                tmp.add(invitedPO);
        }
        invitedList.addAll(tmp);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Recycled holders may have been hidden by an earlier failed bind, so visibility is
        // restored first.
        holder.root.setVisibility(View.VISIBLE);
        try {
            // fetchIfNeeded runs inside bind; a ParseException or a missing user hides the whole
            // row.
            User user = new User(invitedList.get(position).getParseUser("user").fetchIfNeeded());

            // A single listener opens the user's profile from both the photo and the name.
            View.OnClickListener onClickListener = v -> {
                CarMeetsApp.getInstance().viewProfile(user.parseUser.getObjectId());
            };

            holder.pic.setUser(user.parseUser);
            holder.pic.setOnClickListener(onClickListener);
            holder.name.setOnClickListener(onClickListener);
            CarMeetsApp.displayName(holder.name, user.parseUser, false);
            holder.follow.setUser(user.parseUser);
            holder.follow.setVisibility(View.VISIBLE);

            // The emblem is shown only when the user has an emblem object, and its image comes
            // from CarMeetsApp.getBadge.
            if ((user.parseUser.getParseObject("emblem")) != null) {
                holder.emblem.setVisibility(View.VISIBLE);
                Glide.with(CarMeetsApp.getInstance())
                        .load(CarMeetsApp.getBadge(user.parseUser))
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(holder.emblem);
            } else {
                holder.emblem.setVisibility(View.GONE);
            }

            // Only stage 5 shows "Completed Sign Up"; any other value, including an unset one,
            // shows pending.
            if (invitedList.get(position).getInt("on_boarding_stage") == 5) {
                holder.signUpStatus.setText("Completed Sign Up");
            } else {
                holder.signUpStatus.setText("Pending Sign Up");
            }

        } catch (ParseException e) {
            holder.root.setVisibility(View.GONE);
            e.printStackTrace();
        } catch (IllegalStateException ise) {
            // An IllegalStateException keeps the row but hides the emblem.
            holder.emblem.setVisibility(View.GONE);
            ise.printStackTrace();
        } catch (NullPointerException npe){
            holder.root.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return invitedList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout root;
        public LinearLayout picLayout;
        public UserPhotoView pic;
        public TextView name;
        public FollowWidget follow;
        public TextView signUpStatus;
        public ImageView emblem;

        public ViewHolder(View v) {
            super(v);
            root = (RelativeLayout) v.findViewById(R.id.root);
            picLayout = (LinearLayout) v.findViewById(R.id.pic_layout);
            pic = (UserPhotoView) v.findViewById(R.id.pic);
            name = (TextView) v.findViewById(R.id.name);
            follow = (FollowWidget) v.findViewById(R.id.follow);
            signUpStatus = (TextView) v.findViewById(R.id.sign_up_status);
            emblem = (ImageView) v.findViewById(R.id.emblem);
        }
    }
}
