/*
 * Gives typed access to the views of the item_discussion layout so callers can reach them without
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind. bind
 * resolves 23 children by id, takes the root itself as feedLayout, and passes everything to the
 * private constructor. bind can also be called directly on a tree inflated elsewhere. All
 * references are final and set once, so a binding stays tied to the single tree it was built from.
 * If any required child is missing, bind throws rather than return a partly filled binding.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CommentWidget;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.PollView;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemDiscussionBinding implements ViewBinding {
  /**
   * Points to the same object as feedLayout; it stays private and is exposed through getRoot as
   * the ViewBinding contract requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final CMText action;

  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final CommentWidget commentWidget;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView emblem;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot()
   * return one and the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout feedLayout;

  @NonNull
  public final FollowWidget follow;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final RecyclerView images;

  @NonNull
  public final CMText itemName;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final LikeWidget likeWidget;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final TextView message;

  @NonNull
  public final CMText name;

  @NonNull
  public final UserPhotoView pic;

  @NonNull
  public final LinearLayout pill;

  @NonNull
  public final ImageView pin;

  @NonNull
  public final PollView poll;

  @NonNull
  public final CMImageView pollIcon;

  @NonNull
  public final CMImageView share;

  /**
   * Private so instances come only from bind, which passes a view for every parameter only after
   * each lookup has succeeded.
   */
  private ItemDiscussionBinding(@NonNull RelativeLayout rootView, @NonNull TextView about,
      @NonNull CMText action, @NonNull LinearLayout commentContainer,
      @NonNull CommentWidget commentWidget, @NonNull FrameLayout content,
      @NonNull ImageView emblem, @NonNull RelativeLayout feedLayout, @NonNull FollowWidget follow,
      @NonNull ImageView image, @NonNull FrameLayout imageContainer, @NonNull RecyclerView images,
      @NonNull CMText itemName, @NonNull ImageView likeImage, @NonNull LikeWidget likeWidget,
      @NonNull LinearLayout ll, @NonNull CMImageView menu, @NonNull TextView message,
      @NonNull CMText name, @NonNull UserPhotoView pic, @NonNull LinearLayout pill,
      @NonNull ImageView pin, @NonNull PollView poll, @NonNull CMImageView pollIcon,
      @NonNull CMImageView share) {
    this.rootView = rootView;
    this.about = about;
    this.action = action;
    this.commentContainer = commentContainer;
    this.commentWidget = commentWidget;
    this.content = content;
    this.emblem = emblem;
    this.feedLayout = feedLayout;
    this.follow = follow;
    this.image = image;
    this.imageContainer = imageContainer;
    this.images = images;
    this.itemName = itemName;
    this.likeImage = likeImage;
    this.likeWidget = likeWidget;
    this.ll = ll;
    this.menu = menu;
    this.message = message;
    this.name = name;
    this.pic = pic;
    this.pill = pill;
    this.pin = pin;
    this.poll = poll;
    this.pollIcon = pollIcon;
    this.share = share;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is attached nowhere and no parent supplies its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. The parent is still passed so the root's layout
    // params are generated from it, and attaching is done separately below. With attachToRoot
    // true, inflate would return the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.item_discussion, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscussionBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the id of the first view that
    // was not found.
    int id;
    // Labeled block: any failed lookup breaks out to the error path after it, and the only normal
    // exit from the block is the return at its end.
    missingId: {
      id = R.id.about;
      // findViewById searches rootView and its descendants, so if an id occurs more than once, the
      // first match found is the one bound.
      TextView about = rootView.findViewById(id);
      if (about == null) {
        break missingId;
      }

      id = R.id.action;
      CMText action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = R.id.comment_container;
      LinearLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.comment_widget;
      CommentWidget commentWidget = rootView.findViewById(id);
      if (commentWidget == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; no null check is
      // needed because this is the argument itself.
      RelativeLayout feedLayout = (RelativeLayout) rootView;

      id = R.id.follow;
      FollowWidget follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.images;
      RecyclerView images = rootView.findViewById(id);
      if (images == null) {
        break missingId;
      }

      id = R.id.item_name;
      CMText itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.like_image;
      ImageView likeImage = rootView.findViewById(id);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.like_widget;
      LikeWidget likeWidget = rootView.findViewById(id);
      if (likeWidget == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.menu;
      CMImageView menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pic;
      UserPhotoView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.pill;
      LinearLayout pill = rootView.findViewById(id);
      if (pill == null) {
        break missingId;
      }

      id = R.id.pin;
      ImageView pin = rootView.findViewById(id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.poll;
      PollView poll = rootView.findViewById(id);
      if (poll == null) {
        break missingId;
      }

      id = R.id.pollIcon;
      CMImageView pollIcon = rootView.findViewById(id);
      if (pollIcon == null) {
        break missingId;
      }

      id = R.id.share;
      CMImageView share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned a view, so every constructor argument is
      // non-null here.
      return new ItemDiscussionBinding((RelativeLayout) rootView, about, action, commentContainer,
          commentWidget, content, emblem, feedLayout, follow, image, imageContainer, images,
          itemName, likeImage, likeWidget, ll, menu, message, name, pic, pill, pin, poll, pollIcon,
          share);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported: if both menu and share are absent, the message
    // names menu because it is looked up earlier.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
