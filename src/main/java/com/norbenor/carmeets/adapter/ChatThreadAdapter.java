package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.util.ChatThread;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists conversations, one row per thread, all with the same layout.
 */
public class ChatThreadAdapter extends RecyclerView.Adapter<ChatThreadAdapter.ViewHolder> {
    private Activity mActivity;
    /**
     * The adapter owns this list. setThreads copies into it, so later changes to the argument
     * don't reach the adapter.
     */
    protected List<ChatThread> mThreads = new ArrayList<>();

    public ChatThreadAdapter( final Activity activity ) {
        mActivity = activity;
    }

    /**
     * After detach mActivity is null, so a later bind would throw where resources are read.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    public void setThreads(final List<ChatThread> action) {
        mThreads.clear();
        mThreads.addAll(action);
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View root    = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_chat_thread, parent, false );
        return new ViewHolder( root );
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, int position ) {
        final ChatThread thread = mThreads.get( position );
        // getOtherUser must not return null, since its fields are read right away.
        final ParseUser user = thread.getOtherUser();
        holder.pic.setUser( user );
        CarMeetsApp.displayName( holder.name, user, false );
        // When the emblem can't be read it throws IllegalStateException, and the emblem is hidden.
        try {
            if ( user.getParseObject( "emblem" ) != null ) {
                holder.emblem.setVisibility( View.VISIBLE );
                Glide.with( CarMeetsApp.getInstance() ).load( CarMeetsApp.getBadge( user ) )
                        .apply( PhotoTools.PREFER_RGB_565 )
                        .into( holder.emblem );
            } else {
                holder.emblem.setVisibility( View.GONE );

            }
        } catch ( IllegalStateException ex ) {
            holder.emblem.setVisibility( View.GONE );
            ex.printStackTrace();
        }
        // An unread thread gets an accent-colored name and a visible dot.
        holder.name.setTextColor( mActivity.getResources().getColor( thread.isUnread() ? R.color.colorAccent : ThemeManager.getInstance().textColorPrimary() ) );
        holder.dot.setVisibility( thread.isUnread() ? View.VISIBLE : View.GONE );
        holder.xp.setText( thread.lastMessage );
        holder.root.setOnClickListener( v -> CarMeetsApp.getInstance().chatWith( user.getObjectId(), null ) );

        // The label follows the current state, and "yes" flips archived.
        holder.root.setOnLongClickListener( v -> {
            new AlertDialog.Builder( mActivity )
                    .setMessage( ( thread.archived ? "Unarchive" : "Archive" ) + " this conversation?" )
                    .setPositiveButton( R.string.yes,
                            ( dialogInterface, i ) -> thread.archive( !thread.archived ) )
                    .setNegativeButton( R.string.no, null )
                    .show();
            return true;
        } );
    }

    @Override
    public int getItemCount() {
        return mThreads.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public UserPhotoView pic;
        public TextView name, xp;
        public View dot;
        public ImageView emblem;

        /**
         * These holders are recycled, so every bind sets both the visible and the hidden state of
         * the emblem and the dot.
         */
        public ViewHolder( View itemView ) {
            super( itemView );
            root = itemView;
            pic = root.findViewById( R.id.image );
            name = root.findViewById( R.id.name );
            emblem = root.findViewById( R.id.emblem );
            xp =  root.findViewById( R.id.last_message );
            dot = root.findViewById( R.id.dot );
        }
    }
}
