/*
 * Shows a chat thread in a RecyclerView, where each message is plain text and/or a photo, or a
 * shared vehicle, event or action card. getItemViewType picks a numeric type from which message
 * field is set, onCreateViewHolder maps that number to a layout, and onBindViewHolder fills the
 * views through the handle* helpers. The adapter works directly on the list object it is given and
 * edits it in setChats, addChat and the unsend dialog. mActivity is used for resources, image
 * loading and dialogs, and is set to null once the adapter is detached. Long-pressing one of your
 * own messages asks whether to unsend it.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ChatMessage;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.GetCallback;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    /**
     * Every bind, Glide load, intent and dialog goes through this, so it is only usable between
     * construction and onDetachedFromRecyclerView, which clears it.
     */
    private Activity mActivity;
    /**
     * The caller's own list object, not a copy, so the caller also sees the changes made by
     * setChats, addChat and confirmDelete.
     */
    private List<ChatMessage> mChats;

    public ChatAdapter(final Activity activity, List<ChatMessage> list) {
        mChats = list;
        mActivity = activity;
    }

    /**
     * Unregisters from the default EventBus only if registered, then drops the activity reference
     * so the adapter does not keep it once it is detached.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    /**
     * Clears before copying, so passing the adapter's own backing list empties it first and leaves
     * zero messages.
     */
    public void setChats(List<ChatMessage> list) {
        mChats.clear();
        mChats.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Type 1 is someone else's message, 2 a vehicle, 3 an event and 4 an action; any other value,
     * including 0 for your own message, uses item_chat_me.
     */
    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        int layout;
        switch (viewType) {
            case 1:
                layout = R.layout.item_chat;
                break;
            case 2:
                layout = R.layout.item_chat_vehicle;
                break;
            case 3:
                layout = R.layout.item_chat_event;
                break;
            case 4:
                layout = R.layout.item_chat_action;
                break;
            default:
                layout = R.layout.item_chat_me;
        }

        View root    = LayoutInflater.from( parent.getContext() ).inflate( layout, parent, false );
        return new ViewHolder( root );
    }

    /**
     * Appends at the end and redraws every row rather than notifying a single insert.
     */
    public void addChat( ChatMessage message ) {
        mChats.add(message);
        notifyDataSetChanged();
    }

    /**
     * Checks run in a fixed order: vehicle, then event, then action, and only then the sender. For
     * example, a message with both a vehicle and an event gets type 2. Only plain messages are
     * split by sender, into 0 for you and 1 for others.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage message = mChats.get(position);
        if ( message.vehicle != null ) {
            return 2;
        }
        if ( message.event != null ) {
            return 3;
        }
        if ( message.action != null ) {
            return 4;
        }
        if( message.sender.hasSameId( User.me() ) ) {
            return 0;
        }
        return 1;
    }

    /**
     * Dispatches in the order action, vehicle, event. This order differs from getItemViewType,
     * which checks the vehicle first.
     */
    @Override
    public void onBindViewHolder( final ViewHolder holder, int position ) {
        final ChatMessage message = mChats.get( position );
        if ( message.action != null ) {
            handleAction( holder, message );
        } else if ( message.vehicle != null ) {
            handleVehicle( holder, message );
        } else if ( message.event != null ) {
            handleEvent( holder, message );
        } else {
            // Tapping the avatar opens the sender's profile by object id.
            View.OnClickListener clickListener = v -> CarMeetsApp.getInstance()
                    .viewProfile( message.sender.getObjectId() );
            holder.pic.setUser( message.sender );
            holder.pic.setOnClickListener( clickListener );
            // A Parse object that has not been saved yet has no creation date, so the row shows
            // "now" until one exists.
            if ( message.parseObject.getCreatedAt() != null ) {
                holder.time.setText( CarMeetsApp.getInstance()
                        .getTimeString( message.parseObject.getCreatedAt().getTime() ) );
            } else {
                holder.time.setText( "now" );
            }
            StringUtils.setTaggedString( holder.message, message.text, true );

            // Your own bubbles take the link colour from the current theme, while everyone else's
            // use the accent colour.
            if ( getItemViewType( position ) == 0 ) {
                holder.message.setLinkTextColor( mActivity.getResources()
                        .getColor( ThemeManager.getInstance()
                                .getLinkText() ) );
            } else {
                holder.message.setLinkTextColor( mActivity.getResources()
                        .getColor( R.color.color_accent ) );
            }
            // message.text must not be null here; empty text hides the text view, leaving only the
            // photo.
            holder.message.setVisibility( message.text.isEmpty() ? View.GONE : View.VISIBLE );
            // The container is shown only when a remote photo is attached, whether or not a local
            // tempImageURI is also set.
            holder.root.findViewById( R.id.photo_container ).setVisibility(
                    message.photo != null ? View.VISIBLE : View.GONE );
            // A local image URI takes precedence over the remote photo: it is decoded straight
            // into the view, and no tap-to-open listener is attached.
            if ( message.tempImageURI != null ) {
                Bitmap bitmap = PhotoTools.decodeUri( mActivity, message.tempImageURI );
                holder.photo.setImageBitmap( bitmap );
            } else if ( message.photo != null ) {
                Glide.with( mActivity ).load( message.photo.getUrl() ).centerCrop()
                        .error( R.drawable.ic_broken_image ).apply( PhotoTools.PREFER_RGB_565 )
                        .into( holder.photo );

                // Tapping the photo opens ViewAlbumActivity, passing the photo's URL as the "url"
                // extra.
                holder.photo.setOnClickListener( v -> {
                    Intent intent = new Intent( mActivity, ViewAlbumActivity.class );
                    intent.putExtra( "url", message.photo.getUrl() );
                    mActivity.startActivity( intent );
                } );
            }
        }
        // Applies to every message type. Returning false for other people's messages means the
        // long press is not consumed.
        holder.root.setOnLongClickListener( v -> {
            if ( message.sender.getObjectId().equals( User.getId() ) ) {
                confirmDelete( message );
                return true;
            }
            return false;
        } );
    }

    /**
     * Your own shared event is aligned right and others' left. A fresh EventViewHolder is wrapped
     * around the nested container on each bind, and EventAdapter does the rendering.
     */
    private void handleEvent( final ViewHolder holder, ChatMessage message ) {
        boolean fromMe = message.sender.hasSameId( User.me() );
        LinearLayout ll = holder.root.findViewById( R.id.ll );
        ll.setGravity( fromMe ? Gravity.RIGHT : Gravity.LEFT );
        TextView shared_title = holder.root.findViewById( R.id.shared_title );
        shared_title.setText( message.text );
        View eventContainer = holder.root.findViewById( R.id.event_container );
        EventAdapter.EventViewHolder eventHolder = new EventAdapter.EventViewHolder( eventContainer );
        EventAdapter.renderEvent( mActivity, eventHolder, message.event, true, "" );
    }

    /**
     * Same alignment rule as events. The vehicle card is rendered with likes shown and the
     * engine-sound indicator hidden.
     */
    private void handleVehicle( final ViewHolder holder, ChatMessage message ) {
        boolean fromMe = message.sender.hasSameId( User.me() );
        LinearLayout ll = holder.root.findViewById( R.id.ll );
        ll.setGravity( fromMe ? Gravity.RIGHT : Gravity.LEFT );
        TextView shared_title = holder.root.findViewById( R.id.shared_title );
        shared_title.setText( message.text );
        View vehicleContainer = holder.root.findViewById( R.id.vehicle_container );
        VehiclesAdapter.VehicleViewHolder vehicleHolder = new VehiclesAdapter.VehicleViewHolder( vehicleContainer );
        renderVehicle( mActivity, vehicleHolder, message.vehicle, true, false );
    }

    /**
     * Can render into any VehicleViewHolder. Optional parts such as userLayout and emblem are used
     * only when the holder's layout has them. If showLikes is true, activity must be an
     * AppCompatActivity or the cast below throws.
     */
    public void renderVehicle(final Activity activity, final VehiclesAdapter.VehicleViewHolder vehicleHolder, final Vehicle vehicle, boolean showLikes,
                                 boolean showSoundIndicator) {
        // Tagging the root with this vehicle lets the background owner fetch check, by reference,
        // that the holder still shows it when the callback runs.
        vehicleHolder.root.setTag( R.id.owner_pic, vehicle );
        vehicleHolder.name.setText( String.format( "%s %s", vehicle.make, vehicle.model ) );
        if ( vehicle.image != null ) {
            Glide.with( activity ).load( vehicle.combinedImage() )
                    .error( R.drawable.ic_broken_image ).apply( PhotoTools.PREFER_RGB_565 )
                    .into( vehicleHolder.pic );
        } else {
            // With no image, clearing the view cancels any pending load and removes a picture left
            // from an earlier bind.
            Glide.with( activity ).clear( vehicleHolder.pic );
        }

        // The owner section is filled only for layouts that contain an emblem view.
        if ( vehicleHolder.emblem != null ) {
            if ( vehicleHolder.userLayout != null ) {
                vehicleHolder.userLayout.setVisibility( View.VISIBLE );
            }
            if ( vehicle != null && vehicle.owner != null ) {
                // The callback runs after this method returns and writes into the holder then, if
                // it still shows this vehicle. It also replaces vehicle.owner with the fetched object.
                vehicle.owner.fetchIfNeededInBackground( ( GetCallback<ParseObject> ) ( object, e ) -> {
                    if ( e != null || object == null ) return;
                    vehicle.owner = (ParseUser) object;
                    // The owner field is updated first, but the views are touched only if the
                    // holder's tag is still this exact vehicle instance.
                    if ( vehicleHolder.root.getTag( R.id.owner_pic ) != vehicle ) return;
                    if ( vehicleHolder.userLayout != null ) {
                        vehicleHolder.userLayout.setVisibility( View.VISIBLE );
                    }

                    View.OnClickListener clickListener = v -> CarMeetsApp.getInstance()
                            .viewProfile( vehicle.owner.getObjectId() );
                    vehicleHolder.ownerPic.setOnClickListener( clickListener );
                    // The owner picture gets a 2dp border, converted to pixels for the screen
                    // density.
                    vehicleHolder.ownerPic.setBorderWidth( PhotoTools.pxFromDp( 2.0F ) );
                    vehicleHolder.ownerPic.setUser( vehicle.owner );

                    if ( vehicle.owner.getParseObject( "emblem" ) != null ) {
                        vehicleHolder.emblem.setVisibility( View.VISIBLE );
                        Glide.with( CarMeetsApp.getInstance() ).load( CarMeetsApp.getBadge( vehicle.owner ) )
                                .apply( PhotoTools.PREFER_RGB_565 )
                                .into( vehicleHolder.emblem );
                    } else {
                        vehicleHolder.emblem.setVisibility( View.GONE );
                    }
                    // Writes the owner's name into the same name view that was set to make and
                    // model above, so once the fetch succeeds the owner's name replaces the
                    // vehicle name.
                    CarMeetsApp.displayName( vehicleHolder.name, vehicle.owner, false );
                } );
            }
        }
        // A new detector is built on every bind, and raw touches on the touch view are passed to
        // GarageGestureListener for this vehicle.
        GestureDetector detector = new GestureDetector( activity, new VehiclesAdapter.GarageGestureListener( activity, vehicle, vehicleHolder ) );
        vehicleHolder.touch.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent( event );
            }
        } );
        if ( showLikes ) {
            vehicleHolder.likeContainer.setVisibility( View.VISIBLE );
            vehicleHolder.like.setActivity((AppCompatActivity) activity );
            vehicleHolder.like.setVehicle( vehicle );
        } else {
            vehicleHolder.likeContainer.setVisibility( View.GONE );
        }

        // The drawable depends only on sold, and the view is shown when the vehicle is either for
        // sale or sold. For example, sold=true and forSale=false shows the sold image.
        vehicleHolder.forSale.setImageResource( vehicle.sold ? R.drawable.sold : R.drawable.forsale );
        if ( vehicle.forSale ) {
            vehicleHolder.forSale.setVisibility( View.VISIBLE );
        } else if ( vehicle.sold ) {
            vehicleHolder.forSale.setVisibility( View.VISIBLE );
        } else {
            vehicleHolder.forSale.setVisibility( View.GONE );
        }

        // Visible only when the caller asks for it and the vehicle has an engine sound.
        vehicleHolder.soundIndicator.setVisibility( !showSoundIndicator || !vehicle.hasEngineSound() ? View.GONE : View.VISIBLE );

        // Sold or no longer owned vehicles are shown in grayscale
        if ( !vehicle.sold && vehicle.owned ) {
            vehicleHolder.pic.clearColorFilter();
        } else {
            // A saturation of 0 removes all colour and keeps brightness, which gives the grey
            // look.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation( 0 );
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter( matrix );
            vehicleHolder.pic.setColorFilter( filter );
        }
    }

    /**
     * Aligns the shared card like events and vehicles. The post image, caption and tap target are
     * set straight away, while the author's picture, name and emblem are filled after a background
     * fetch.
     */
    private void handleAction( final ViewHolder holder, ChatMessage message ) {
        boolean fromMe = message.sender.hasSameId( User.me() );
        LinearLayout ll = holder.root.findViewById( R.id.ll );
        ll.setGravity( fromMe ? Gravity.RIGHT : Gravity.LEFT );
        TextView shared_title = holder.root.findViewById( R.id.shared_title );
        shared_title.setText( message.text );
        Action action = message.action;
        if (!action.hasImage()) {
            holder.root.findViewById(R.id.postImage).setVisibility(View.GONE);
        } else {
            holder.root.findViewById(R.id.postImage).setVisibility(View.VISIBLE);
            action.renderFirstPhoto( mActivity, holder.root.findViewById(R.id.postImage), 1);
        }

        // The callback ignores e and object and reads action.user directly, so it shows whatever
        // data the user object has, fetched or not.
        action.user.fetchIfNeededInBackground( ( GetCallback<ParseUser> ) ( object, e ) -> {
            ( (UserPhotoView) holder.root.findViewById( R.id.pic ) ).setUser( action.user );
            CarMeetsApp.displayName( ( (TextView) holder.root.findViewById( R.id.name ) ), action.user, false );
            // If reading the emblem field throws IllegalStateException, the emblem is hidden and
            // the stack trace printed instead of the exception escaping the callback.
            try {
                if ( action.user.getParseObject( "emblem" ) != null ) {
                    holder.emblem.setVisibility( View.VISIBLE );
                    Glide.with( CarMeetsApp.getInstance() ).load( CarMeetsApp.getBadge( action.user ) )
                            .apply( PhotoTools.PREFER_RGB_565 )
                            .into( holder.emblem );
                } else {
                    holder.emblem.setVisibility( View.GONE );

                }
            } catch ( IllegalStateException ex ) {
                holder.emblem.setVisibility( View.GONE );
                ex.printStackTrace();
            }
        } );

        // An empty or null message hides the caption view.
        if (!TextUtils.isEmpty(action.message)) {
            ( (TextView) holder.root.findViewById( R.id.postCaption ) ).setText( action.message );
        } else {
            holder.root.findViewById(R.id.postCaption).setVisibility(View.GONE);
        }

        // Tapping anywhere on the row opens the shared action.
        holder.root.setOnClickListener( v -> CarMeetsApp.getInstance().viewAction( action ) );
    }

    /**
     * On "yes", the message is removed from the list and the list is redrawn before the server
     * delete is started, so the row disappears without waiting for the network. The thread's
     * last-message text is then overwritten and saved with no callback.
     */
    private void confirmDelete( final ChatMessage comment ) {
        AlertDialog.Builder builder = new AlertDialog.Builder( mActivity );
        builder.setMessage( R.string.unsend )
                .setPositiveButton( R.string.yes, ( dialog, which ) -> {
                    dialog.dismiss();
                    mChats.remove( comment );
                    notifyDataSetChanged();
                    comment.parseObject.deleteInBackground();
                    comment.thread.lastMessage = "Message unsent";
                    comment.thread.save( null );

                } )
                .setNegativeButton( R.string.no, ( dialog, which ) -> dialog.dismiss() );
        builder.show();
    }

    @Override
    public int getItemCount() {
        return mChats.size();
    }

    /**
     * Looks up every view it might need. Layouts that lack one of them leave that field null,
     * since findViewById returns null, and only the fields used for that row's type are touched.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public UserPhotoView pic;
        public TextView time, message;
        public ImageView photo, emblem;


        public ViewHolder( View itemView ) {
            super( itemView );
            root = itemView;
            pic = root.findViewById( R.id.pic );
            time = root.findViewById( R.id.time );
            message = root.findViewById( R.id.message );
            photo = root.findViewById( R.id.photo );
            emblem = root.findViewById( R.id.emblem );
            // Non-recyclable holders are not put back in the view pool, so the background
            // callbacks in handleAction and renderVehicle write into views that are not reused for
            // other messages.
            setIsRecyclable( false );

        }

    }
}
