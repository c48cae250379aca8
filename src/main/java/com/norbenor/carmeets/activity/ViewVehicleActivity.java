/*
 * Shows one vehicle with its owner row, like widget, comments entry and a fragment holding the
 * vehicle details, all loaded from the intent's id. load resolves the id in one of two ways: a
 * vehicle in the cached garage is fetched fresh from the server, and any other id goes through a
 * cached "Vehicles" query. Either way it then runs setup for the owner row and fragment, and init
 * for the like and comment views. The loaded vehicle lives in mVehicle, which the EventBus
 * handlers later share, transfer, replace or save. Owners also get a QR button whose state
 * refreshQR rebuilds on each resume.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityViewVehicleBinding;
import com.norbenor.carmeets.dialog.CMImagePicker;
import com.norbenor.carmeets.event.ActionDeletedEvent;
import com.norbenor.carmeets.event.ActionEvent;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.GarageUpdateEvent;
import com.norbenor.carmeets.event.LogoutEvent;
import com.norbenor.carmeets.event.SelectUserEvent;
import com.norbenor.carmeets.fragment.vehicle.ViewVehicleFragment;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ChatMessage;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.LikeWidget;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewVehicleActivity extends BaseActivity implements CMImagePicker.OnMultiImageSelectedListener {
	/**
	 * Intent extra key holding either a vehicle objectId or a username prefixed with "@".
	 */
	public static final String ID = "id";

    private Vehicle mVehicle;
    private String mId;

    /**
     * Pick id for the user picker when transferring ownership; pageId itself is used for sharing,
     * so the SelectUserEvent handler can tell the two requests apart.
     */
    private int newOwnerId = pageId + 1;
    /**
     * Set in init and cleared in onDestroy, so the static field does not keep the view of a
     * destroyed activity.
     */
    public static LikeWidget likeWidget;
    private SpacesItemDecoration spaceDecorator = null;
    private ActivityViewVehicleBinding binding;

    public ViewVehicleActivity() {
		allowedDuringOnboarding = true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onStart, so the handlers stay active while the activity
		// is stopped and end only here.
		EventBus.getDefault().unregister(this);
		likeWidget = null;
	}

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart runs again after every stop, and registering the same subscriber
        // twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
		binding = ActivityViewVehicleBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
        load(getIntent());
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads from the new intent's id, so the same instance can switch to another vehicle.
		load(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Runs on every resume so the QR icon picks up links created while another screen was on
        // top.
        refreshQR();
	}

	@Override
	public void back(View v) {
		onBackPressed();
	}

    /**
     * Vehicles in the cached garage are re-fetched in the background and get the add-photo button. Any
     * other id goes to a "Vehicles" query instead.
     */
    private void load(Intent intent) {
		mId = intent.getStringExtra(ID);

		// Linear scan of the garage; a match returns early, so the analytics log at the end of
		// this method is written only on the query path.
		for (Vehicle vehicle : CarMeetsAPI.getInstance().getGarage()) {
			if (vehicle.parseObject.getObjectId().equals(mId)) {
				vehicle.parseObject.fetchInBackground((object, e) -> {
					// If the fetch fails, setup is skipped and mVehicle is cleared, so the
					// null check below finishes the activity.
					if (e == null && object != null) {
						mVehicle = new Vehicle(object);
						setup();
					} else {
						if (e != null)
							e.printStackTrace();
						mVehicle = null;
					}

	                // Only the garage path shows the add-photo button, and it is shown whatever
	                // the fetch result; the picked photos come back through onMultiImageSelected.
	                binding.addPhoto.setVisibility(View.VISIBLE);
	                binding.addPhoto.setOnClickListener(v -> PhotoTools.pickMultiplePhotos(ViewVehicleActivity.this));
					if (mVehicle == null || mVehicle.parseObject == null) {
					    finish();
					    return;
					}
					init();
				});
				return;
			}
		}

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Vehicles");
        // An id such as "@abc" matches the username "abc"; any other id is taken as an objectId.
        if (mId.startsWith("@"))
            query.whereEqualTo("username", mId.substring(1));
        else
		    query.whereEqualTo("objectId", mId);
		// Loads the owner pointer along with the vehicle, which setup needs for the name, picture
		// and follow button.
		query.include("owner");
		// Serves a cached result when one exists and otherwise goes to the network; cached entries
		// older than 10 minutes (600,000 ms) are ignored.
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
		query.setMaxCacheAge(TimeUnit.MINUTES.toMillis(10));
		query.getFirstInBackground((object, e) -> {
            if (object != null) {
                mVehicle = new Vehicle(object);
                setup();
                init();
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to load vehicle", Toast.LENGTH_SHORT).show();
            }
        });
        CarMeetsApp.getInstance().logViewContentEvent("Vehicles", mId);
	}

    private void init() {
	    // Binds the like widget and the comments entry; this needs mVehicle, so it only runs after
	    // a load has produced a vehicle.
	    likeWidget = binding.likeWidget;
        likeWidget.setActivity(this);
        likeWidget.setOrientation(LinearLayout.HORIZONTAL);
        likeWidget.setVehicle(mVehicle);

        binding.detailComponents.setParseObject(mVehicle.parseObject);
        binding.detailComponents.setOnClickListener(v -> CarMeetsApp.getInstance().showComments(this, "Vehicles", mVehicle.parseObject));
    }

	private void setup() {
        CarMeetsApp.getInstance().logAnalyticsEvent(mId, "view_vehicle", mVehicle.name);
		// A vehicle without an owner cannot fill the owner row, so the screen closes.
		ParseUser p = mVehicle.owner;
        if (p == null) {
        	finish();
        	return;
        }
	    CarMeetsApp.displayName(binding.ownerName, p, false);
	    // Any IllegalStateException while checking or loading the emblem hides it instead of
	    // crashing.
	    try {
	    	if (p.getParseObject("emblem") != null) {
                binding.emblem.setVisibility(View.VISIBLE);

				Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge(p)).apply(PhotoTools.PREFER_RGB_565).into(binding.emblem);
            } else
                binding.emblem.setVisibility(View.GONE);
	    } catch (IllegalStateException e) {
            binding.emblem.setVisibility(View.GONE);
	    	e.printStackTrace();
	    }
        binding.ownerPic.setUser(p);
    	binding.ownerContainer.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(p.getObjectId()));

        binding.follow.setUser(p);
    	// Hides the follow button on the user's own vehicle.
    	if (p.hasSameId(User.me()))
            binding.follow.setVisibility(View.GONE);

        ViewVehicleFragment fragment = new ViewVehicleFragment(mVehicle);
    	// setup runs from an asynchronous callback that may arrive after the state is saved, when
    	// commit throws IllegalStateException; the exception is swallowed and the fragment is not
    	// shown.
    	try {
			getSupportFragmentManager().beginTransaction().replace(R.id.vehicleContainer, fragment).commit();
    	} catch (IllegalStateException e) {
    		e.printStackTrace();
    	}

        // Resets the scroll so a vehicle loaded through onNewIntent starts at the top.
        binding.vehicleContainer.scrollTo(0, 0);

	    // Also called here because onResume may run before the load completes, while mVehicle is
	    // still null.
	    refreshQR();
    }

    private void refreshQR() {
        // Only the owner sees the QR button; for anyone else it is hidden and no query runs.
        if (mVehicle != null && mVehicle.owner != null)
            if (mVehicle.owner.hasSameId(User.me())) {
                binding.qr.setVisibility(View.VISIBLE);
				// Looks for an active QR link on this vehicle; a failed query is treated the same
				// as none found.
				ParseQuery<ParseObject> query = ParseQuery.getQuery("LinkAction");
				query.whereEqualTo("vehicle", mVehicle.parseObject);
				query.whereEqualTo("status", true);
				query.whereEqualTo("action", "qr:vehicle");
				query.findInBackground((list, e) -> {
					boolean hasQR;
					if (e != null || list.isEmpty()) {
						binding.qr.setImageResource(R.drawable.qr_no);
						hasQR = false;
					} else {
						binding.qr.setImageResource(R.drawable.qr_yes);
						hasQR = true;
					}
					// Hands the vehicle to the scanner through a static field, which is set before
					// any click can start the scanner.
					QRCodeScannerActivity.vehicle = mVehicle;
					binding.qr.setOnClickListener(v -> {
						// If a link already exists, the user confirms before adding another;
						// otherwise the QR intro screen opens.
						if (hasQR) {
							new AlertDialog.Builder(ViewVehicleActivity.this)
									.setMessage(R.string.add_another_qr)
									.setPositiveButton(R.string.yes, (dialog, which) -> startActivity(new Intent(ViewVehicleActivity.this, QRCodeScannerActivity.class)))
									.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss()).show();
						}
						else
							startActivity(new Intent(ViewVehicleActivity.this, QRSplashActivity2.class));
					});
				});
			} else
                binding.qr.setVisibility(View.GONE);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent output) {
		super.onActivityResult(requestCode, resultCode, output);
	}

    @Subscribe
    public void onMessageEvent(LogoutEvent event) {
        finish();
    }

    @Subscribe
	public void onMessageEvent(SelectUserEvent event) {
    	// pageId comes from the send_to menu item; the vehicle is shared as a chat message built
    	// for the picked user.
    	if (event.pickId == pageId) {
    	    String myName = CarMeetsApp.getName(User.me());
            String userName = CarMeetsApp.getName(event.user);
            ChatMessage post = new ChatMessage(event.user);
            post.text = myName + " shared a vehicle";
            post.vehicle = mVehicle;
            post.save(e -> {
				if (e == null) {
				    CarMeetsApp.getInstance().transactionTracking("message", "profile", event.user);
					Toast.makeText(this, "Shared vehicle with " + userName, Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(this, "Failed to share vehicle with " + userName, Toast.LENGTH_SHORT).show();
			});
    	} else if (event.pickId == newOwnerId) {
			// Ownership moves only if a Like row links the picked user as USER to the current user
			// as PERSON, which the failure toast calls following.
			ParseQuery<ParseObject> query = ParseQuery.getQuery(Like.KEY);
			query.whereEqualTo(Like.USER, event.user);
			query.whereEqualTo(Like.PERSON, User.me());
			query.getFirstInBackground((object, e) -> {
				if (object != null && e == null)
					mVehicle.markAsSold(event.user, e1 -> {
						if (e1 != null) {
							Toast.makeText(getApplicationContext(), "Failed to transfer ownership to " + event.user.getString("name") + ".", Toast.LENGTH_SHORT).show();
							return;
						}
						// On success the garage cache is refreshed, and a CarUpdatedEvent tells
						// listeners, including this activity, about the changed vehicle.
						CarMeetsAPI.getInstance().refreshGarage(User.me(), null);
						EventBus.getDefault().post(new CarUpdatedEvent(mVehicle));

						Toast.makeText(getApplicationContext(), "Ownership transferred to " + event.user.getString("name") + " successfully.", Toast.LENGTH_SHORT).show();
					});
				else
					Toast.makeText(getApplicationContext(), "Cannot transfer ownership. " + event.user.getString("name") + " is not following you.", Toast.LENGTH_SHORT).show();
			});
    	}
	}

    @Subscribe
	public void onMessageEvent(ActionEvent event) {
        if (mVehicle != null)
            if (event.action.type.equals("photo_vehicle"))
                if (event.action.vehicle.getId().equals(mVehicle.getId())) {
                }
	}

    @Subscribe
	public void onMessageEvent(ActionDeletedEvent event) {
	}

    @Subscribe
	public void onMessageEvent(CarUpdatedEvent event) {
		// An event with no vehicle, or with any vehicle marked for sale, closes this screen
		// whatever its id; otherwise only an update with the same id replaces mVehicle.
		if (event.getVehicle() == null || event.getVehicle().forSale)
			finish();
		else if (event.getVehicle().getId().equals(mVehicle.getId())) {
			mVehicle = event.getVehicle();
		}
	}

    @Subscribe
	public void onMessageEvent(AddVehiclePageEvent event) {
    	// Only pages 4 and up carry the edited values, and they belong to this vehicle only when
    	// the picker was opened for it. Each of make, model, serie and trim is copied only when
    	// non-null, but year is always overwritten.
    	if (event.page >= 4 && mVehicle != null && mVehicle.equals(SelectMakeAndModelActivity.vehicle)) {
    		if (event.make != null) {
    			mVehicle.makeDb = event.make;
    			mVehicle.make = event.make.name;
    		}
    		
    		if (event.model != null) {
    			mVehicle.modelDb = event.model;
    			mVehicle.model = event.model.name;
    		}
    		
    		if (event.serie != null)
    			mVehicle.serieDb = event.serie;
    		
    		if (event.trim != null) {
    			mVehicle.trimDb = event.trim;
    			mVehicle.trim = event.trim.name;
    		}
    		
    		mVehicle.year = event.year;

    		// After a successful save, the alert flag is cleared here and in the fragment, and the garage
    		// list is told to reload.
    		mVehicle.save(e -> {
				if (e != null) {
					e.printStackTrace();
					return;
				}
				mVehicle.alert = false;
				ViewVehicleFragment.alert = mVehicle.alert;
				EventBus.getDefault().post(new GarageUpdateEvent());
			});
    	}
	}

    public void viewImage(View v) {
        // Opens the full-size image in the album viewer by URL; does nothing before a vehicle is
        // loaded.
        if (mVehicle != null) {
            Intent intent = new Intent(this, ViewAlbumActivity.class);
            intent.putExtra("url", mVehicle.image.getUrl());
            startActivity(intent);
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

    public void menu(View v) {
        // The menu needs a loaded vehicle with an owner, since the items shown depend on who owns
        // it.
        if (mVehicle != null && mVehicle.owner != null) {
            PopupMenu popup = new PopupMenu(this, v);
            popup.getMenuInflater().inflate(R.menu.vehicle, popup.getMenu());

            // The owner gets edit but not report; everyone else gets report but not edit.
            if (!mVehicle.owner.hasSameId(User.me()))
                popup.getMenu().removeItem(R.id.edit);
            else
                popup.getMenu().removeItem(R.id.report);

            // Suspend is kept only for admins.
            if (!User.isAdmin())
                popup.getMenu().removeItem(R.id.suspend);

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.edit:
                        CarMeetsApp.getInstance().editVehicle(mVehicle.getId());
                        break;
                    case R.id.share:
                        CarMeetsApp.getInstance().shareParseObject("v", mVehicle.parseObject);
                        CarMeetsApp.getInstance().logAnalyticsEvent(mVehicle.getId(), "share_vehicle_url", mVehicle.name);
                        break;
                    case R.id.suspend:
                        mVehicle.suspend(this);
                        break;
                    case R.id.report:
                        CarMeetsApp.getInstance().report("vehicle", mVehicle, this);
                        break;
                    case R.id.send_to:
                        // Passing pageId makes the resulting SelectUserEvent reach the share
                        // branch of the handler above.
                        CarMeetsApp.sendToUser(this, pageId);
                        break;
                }
                return true;
            });
            popup.show();
        }
	}

    /**
     * Request code for the post screen started from onMultiImageSelected.
     */
    private static final int ADD_PHOTO = 34;

    @Override
    public void onMultiImageSelected(List<Uri> uris, String tag) {
        Intent intent = new Intent(this, PostActivity.class);
        Action action = new Action();
        action.type = "photo_vehicle";
        action.vehicle = mVehicle;

        PostActivity.sAction = action;
        PostActivity.sUris = uris;
        startActivityForResult(intent, ADD_PHOTO);
    }

    /**
     * Spacing for a two-column staggered grid; the item views must carry
     * StaggeredGridLayoutManager layout params, or the cast below fails.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private boolean includeEdge = false;
        private boolean rtl = false;
        private int spanCount = 2;

        public SpacesItemDecoration(int space, boolean rtl, boolean includeEdge) {
            this.rtl = rtl;
            spanCount = 2;
            this.space = space;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

            // The item at position 0, and a view with no adapter position (-1), get no side
            // offsets; spans other than 0 and 1 get none either.
            if (position > 0) {
                if (spanIndex == 0) {
                    // With space 4, the left column gets 8 left and 4 right, and the right column
                    // 4 left and 8 right, so the outer edges and the gap between columns are both
                    // 8.
                    outRect.left = space*2;
                    outRect.right = space;
                } else if (spanIndex == 1) {
                    outRect.left = space;
                    outRect.right = space*2;
                }
            }

            // Vertical spacing applies to every item, including position 0.
            outRect.top = space;
            outRect.bottom = space;
        }
    }
}
