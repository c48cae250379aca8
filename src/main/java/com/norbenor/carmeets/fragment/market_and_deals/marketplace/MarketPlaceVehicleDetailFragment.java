/*
 * Shows one vehicle listed for sale. When a CarUpdatedEvent or MarketPlaceItemEvent arrives over
 * EventBus, the fragment stores the vehicle in mVehicle and renderSalesInfo fills the bound layout
 * with price, mileage, location, description, owner, bookmark state, power figures and mods. The
 * vehicle's owner gets mark-sold and renew controls, and anyone else gets a contact-seller button.
 * renderGarage then refetches the vehicle row from Parse and feeds its main and market image URLs
 * to a photo grid and to a horizontal paged image strip. The event handlers rely on the binding
 * and view fields assigned in onCreateView, and the fragment stays registered on the bus from
 * onStart until onDestroy.
 */
package com.norbenor.carmeets.fragment.market_and_deals.marketplace;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.MarketPlaceDetailActivity;
import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.adapter.DisplayImageAdapter;
import com.norbenor.carmeets.adapter.MarketPlaceDetailAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentMarketPlaceVehicleDetailBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.dialog.OldMarketPlaceContactSellerDialog;
import com.norbenor.carmeets.event.BookmarkEvent;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.FollowEvent;
import com.norbenor.carmeets.event.MarketPlaceItemEvent;
import com.norbenor.carmeets.event.NavigationBarVisibilityEvent;
import com.norbenor.carmeets.event.SelectForSaleEvent;
import com.norbenor.carmeets.event.SelectUserEvent;
import com.norbenor.carmeets.fragment.ModsListDialog;
import com.norbenor.carmeets.util.Bookmarks;
import com.norbenor.carmeets.util.ChatMessage;
import com.norbenor.carmeets.util.HorizontalSpaceItemDecoration;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.ModsView;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarketPlaceVehicleDetailFragment extends Fragment {

    /**
     * View references copied out of the binding in onCreateView, so the owner header can be
     * reached without the binding prefix.
     */
    private UserPhotoView userPic;
    private TextView name;
    private FollowWidget follow;
    private CMImageView menu;
    private ImageView emblem;
    /**
     * The vehicle now on screen, replaced by each incoming event. Every click handler reads it
     * when it fires, not when the handler was set up, so it always acts on the latest vehicle.
     */
    private Vehicle mVehicle;
    private FragmentMarketPlaceVehicleDetailBinding binding;

    private TextView contactSeller, makeAsSold, expirationDate, renewListing;
    private ModsView mModsView;
    private LinearLayout contactSellerLayout, soldLayout;
    private RecyclerView images;
    private ArrayList<String> actionUrls = new ArrayList<>();

    private RecyclerView garageRecyclerView;
    private TextView viewAllPhotos;
    private MarketPlaceDetailAdapter mAdapter;
    private GridLayoutManager manager;
    /**
     * Request code handed to sendToUser. onMessageEvent(SelectUserEvent) acts only on picks tagged
     * with this value, so user picks made for other screens are ignored.
     */
    private static final int SEND_TO = 9107;
    /**
     * Milliseconds in one day, 86,400,000. Because the field is a long, oneDay * 30 is computed in
     * long arithmetic. 2,592,000,000 would overflow an int.
     */
    long oneDay = (1000 * 60 * 60 * 24);

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            EventBus.getDefault().unregister(this);
            if(garageRecyclerView != null)
                garageRecyclerView.setAdapter(null);
            images.setAdapter(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop does not unregister, so onStart can run again while still registered. EventBus
        // throws if the same subscriber is registered twice, which this check prevents.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_place_vehicle_detail, container, false);
        binding = FragmentMarketPlaceVehicleDetailBinding.bind(view);
        userPic = binding.pic;
        name = binding.name;
        follow = binding.follow;
        menu = binding.menu;
        emblem = binding.emblem;
        contactSellerLayout = binding.contactSellerLayout;
        contactSeller = binding.contactSeller;
        soldLayout = binding.layoutSold;
        renewListing = binding.renewListing;
        makeAsSold = binding.makeAsSold;
        expirationDate = binding.expirationDate;
        images = binding.images;

        // The menu listener is wired once here but reads mVehicle only when tapped, after an event
        // has supplied a vehicle.
        setupMenu();

        // PagerSnapHelper makes the horizontal image strip settle on one whole image per fling,
        // like a pager.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(images);

        // Adds a medium-padding gap between neighbouring images in the strip.
        HorizontalSpaceItemDecoration horizontalSpaceItemDecoration = new HorizontalSpaceItemDecoration(CarMeetsApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.padding_med));
        images.addItemDecoration(horizontalSpaceItemDecoration);

        return view;
    }

    private void renderSalesInfo(final Vehicle vehicle) {
        // Tracked on every render, so each CarUpdatedEvent or MarketPlaceItemEvent counts as
        // another view.
        CarMeetsApp.getInstance().transactionTracking("view", "vehicle_inventory", vehicle.parseObject);
        renderOwner(vehicle);

        // Starts with the single combined image. loadVehiclesForSale swaps in the image strip
        // later if the refetched vehicle turns out to have more than one photo.
        binding.scroller.setVisibility(View.VISIBLE);
        binding.images.setVisibility(View.GONE);
        binding.vehicle.setVisibility(View.VISIBLE);

        actionUrls.clear();

        // If combinedImage throws ArrayIndexOutOfBoundsException, the failure is only logged and
        // the image view stays empty.
        try {
            Glide.with(CarMeetsApp.getInstance())
                    .load(vehicle.combinedImage())
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(binding.vehicle);
        } catch (ArrayIndexOutOfBoundsException e) {
            FirebaseCrashlytics.getInstance().log("No vehicle image & market image on this vehicle" + mVehicle.getId());
        }

        // Reverse geocoding runs asynchronously. The first address is shown as locality plus state
        // for United States addresses, and as locality plus country otherwise. The admin area
        // replaces a missing locality. For example, Austin, Texas, United States gives "Austin,
        // Texas", and Lyon in France gives "Lyon, France". Any exception, such as an empty list,
        // hides the location row.
        vehicle.getCityName(getContext(), new CarMeetsAPI.AddressCallback() {
            @Override
            public void done(List<Address> address, ParseException e) {
                try{
                    String locationName = ((address.get(0).getLocality() != null) ? address.get(0).getLocality() : address.get(0).getAdminArea()) + ", " + (address.get(0).getCountryName().equals("United States") ? address.get(0).getAdminArea() : "") + ((address.get(0).getCountryName().equals("United States") ? "" : address.get(0).getCountryName()));
                    if(locationName!=null && !locationName.isEmpty()){
                        binding.txtLocation.setText(locationName);
                        binding.txtLocation.setVisibility(locationName.equals("") ? View.GONE : View.VISIBLE);
                        binding.imgLocation.setVisibility(locationName.equals("") ? View.GONE : View.VISIBLE);
                    }

                }catch (Exception x){
                    binding.txtLocation.setVisibility(View.GONE);
                    binding.imgLocation.setVisibility(View.GONE);
                    x.printStackTrace();
                }
            }
        });

        // The "#,###" pattern groups thousands, so a mileage of 45000 shows as "45,000 " followed
        // by the mileage unit.
        DecimalFormat df = new DecimalFormat("#,###");
        binding.saleTitle.setText(String.valueOf(vehicle.name));
        binding.txtTitle.setText(vehicle.title);
        binding.txtMileage.setText(df.format(vehicle.mileage) + " " + vehicle.mileageUnit);
        binding.txtTransmission.setText(vehicle.transmission);

        // The bookmark icon is first set from the server state, and each tap then toggles the
        // bookmark through another query.
        setupBookmark(vehicle);
        binding.bookmark.setOnClickListener(view -> bookmarkListener(vehicle));

        binding.back.setOnClickListener(view -> back(view));

        // A price of 0 hides the price view. A null currency or "USD" gets a "$" prefix. Any other
        // code has its quote characters stripped and a space appended, so EUR with 12500 reads
        // "EUR 12,500".
        binding.price.setVisibility(vehicle.price == 0 ? View.GONE : View.VISIBLE);
        binding.price.setText(vehicle.currency == null ? "$" : !vehicle.currency.equals("USD") ? vehicle.currency.replace("\"", "") + " " : "$");
        binding.price.append(df.format(vehicle.price));

        // The section shows if either the description or the mods text is non-empty. A non-null
        // description is preferred over the mods text.
        if((vehicle.mods != null && !vehicle.mods.isEmpty()) || (vehicle.description != null && !vehicle.description.isEmpty())){
            binding.descriptionTitle.setVisibility(View.VISIBLE);
            binding.description.setVisibility(View.VISIBLE);
            binding.readMore.setVisibility(View.VISIBLE);
            if(vehicle.description != null)
                binding.description.setText(vehicle.description);
            else if(vehicle.mods != null)
                binding.description.setText(vehicle.mods);

            binding.readMore.setText("Read More");
            // Longer text is collapsed to five lines. The button's own label holds the toggle
            // state: "Read More" expands the text to 200 lines, and "Read Less" collapses it back.
            if(binding.description.getLineCount() > 5) {
                binding.readMore.setVisibility(View.VISIBLE);
                binding.description.setMaxLines(5);
                binding.readMore.setOnClickListener(view -> {
                    if(binding.readMore.getText().toString().equals("Read More")) {
                        binding.description.setMaxLines(200);
                        binding.readMore.setText("Read Less");
                    } else {
                        binding.description.setMaxLines(5);
                        binding.readMore.setText("Read More");
                    }
                });
            } else {
                binding.readMore.setVisibility(View.GONE);
            }
        } else {
            binding.descriptionTitle.setVisibility(View.GONE);
            binding.description.setVisibility(View.GONE);
            binding.readMore.setVisibility(View.GONE);
        }

        // Ownership is decided by comparing the owner's object ID with the current user's. Owners
        // see the sold and renew controls, and others see contact seller.
        if(vehicle.owner.getObjectId().equals(User.me().getObjectId())) {
            contactSellerLayout.setVisibility(View.GONE);
            soldLayout.setVisibility(View.VISIBLE);
            makeAsSold.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.mark_sold)
                        .setPositiveButton(R.string.confirm, (dialog, id) -> {
                            dialog.dismiss();
                            // Non-cancelable so the user cannot act while the save is in flight.
                            // It is dismissed once the save completes, whether or not it succeeds.
                            DonutDialog donutDialog = new DonutDialog((AppCompatActivity) getActivity());
                            donutDialog.setCancelable(false);
                            donutDialog.show();
                            // updateSold changes the vehicle locally and save persists it. On
                            // success the garage is refreshed and the vehicle is reopened through
                            // viewVehicle. Both outcomes dismiss the spinner.
                            mVehicle.updateSold();
                            mVehicle.save(e -> {
                                if (e == null) {
                                    CarMeetsAPI.getInstance().refreshGarage(User.me(), null);
                                    donutDialog.dismissAllowingStateLoss();
                                    CarMeetsApp.getInstance().viewVehicle(getActivity(), mVehicle);

                                } else {
                                    donutDialog.dismissAllowingStateLoss();
                                    FirebaseCrashlytics.getInstance().log(e.toString());
                                    e.printStackTrace();
                                }
                            });
                        })
                        .setNegativeButton(R.string.cancel, (dialog, id) -> {
                            dialog.dismiss();
                        });
                builder.show();
            });
            renewListing.setOnClickListener(view -> {
                // The renewed expiry is set 30 days from now. The expiry label and toast change
                // only after the save succeeds.
                mVehicle.listingExpiration = new Date(new Date().getTime() + (oneDay * 30));
                // Any milliseconds elapsed since the line above truncate the result to 29, so one
                // is added back when shown, as in showExpirationDays.
                long daysLeft = (mVehicle.listingExpiration.getTime() - new Date().getTime()) / oneDay;
                mVehicle.save(e -> {
                    if(e == null) {
                        expirationDate.setText("Expires in " + String.valueOf(daysLeft+1) + " days");
                        Toast.makeText(getActivity(), "Your listing has been renewed", Toast.LENGTH_SHORT).show();
                    } else {
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                    }
                });
            });
            // Shows the stored expiry on each owner render, before any renew tap.
            showExpirationDays();
        } else {
            soldLayout.setVisibility(View.GONE);
            contactSellerLayout.setVisibility(View.VISIBLE);
            // Records an inquiry against the owner before opening the contact dialog for the
            // current vehicle.
            contactSeller.setOnClickListener(view -> {
                CarMeetsApp.getInstance().transactionTracking("inquire", "profile", mVehicle.owner);
                new OldMarketPlaceContactSellerDialog(mVehicle, getActivity())
                        .show(getActivity().getSupportFragmentManager(), "MarketPlaceContactSellerDialog");
            });
        }

        // loadPower and loadMods read the vehicle passed in, and renderGarage starts the refetch
        // that fills the photo grid and strip.
        binding.engineSoundContainer.setVehicle(getActivity(), mVehicle);
        loadPower();
        loadMods();
        renderGarage();
    }

    /**
     * Integer division drops partial days, and one is added back. For example, an expiry 36 hours
     * ahead gives 1, shown as "Expires in 2 days". With no expiry the label becomes INVISIBLE,
     * which keeps its space in the layout.
     */
    private void showExpirationDays() {
        if(mVehicle.listingExpiration != null) {
            long daysLeft = (mVehicle.listingExpiration.getTime() - new Date().getTime()) / oneDay;
            expirationDate.setText("Expires in " + String.valueOf(daysLeft+1) + " days");
            expirationDate.setVisibility(View.VISIBLE);
        } else {
            expirationDate.setVisibility(View.INVISIBLE);
        }
    }

    private void loadMods() {
        // setVehicleSync loads the mod data that getModCount reads below. A count of zero hides
        // both the mod title and the whole mod layout.
        mModsView = binding.modsView;
        mModsView.setVehicleSync(mVehicle);

        mModsView.setOnModCountClickListener(view -> {
            ModsListDialog dialog = new ModsListDialog();
            dialog.setVehicle(mVehicle);
            dialog.show(getActivity().getSupportFragmentManager(), "mods");
        });
        mModsView.setModTitleVisibility(mModsView.getModCount() > 0);

        binding.modLayout.setVisibility(mModsView.getModCount() <= 0 ? View.GONE : View.VISIBLE);

        // Guarded by reverseFlag so that repeated renders reverse the view order only once,
        // instead of flipping it back each time.
        if(!mModsView.reverseFlag){
            mModsView.reverseViewOrder();
        }
        // Lifts the mod title by 16 dp, converted to pixels.
        mModsView.translateYModTitle(-PhotoTools.pxFromDp(16));
    }

    private void setupMenu() {

        binding.menu.setOnClickListener((view) -> {
            // The popup is inflated fresh on every tap, so the edit removal below always reflects
            // the current vehicle's owner.
            PopupMenu popup = new PopupMenu(getActivity(), view);
            popup.getMenuInflater().inflate(R.menu.post, popup.getMenu());
            //Only the vehicle's owner gets the edit option; delete is always hidden.
            if(!mVehicle.owner.getObjectId().equals(User.me().getObjectId())) {
                popup.getMenu().removeItem(R.id.edit);
            }
            popup.getMenu().removeItem(R.id.delete);
            popup.show();
            popup.setOnMenuItemClickListener(menuItem -> {
                switch(menuItem.getItemId()) {
                    case R.id.edit:
                        CarMeetsApp.getInstance().editVehicle(mVehicle.getId());
                        // After starting the edit screen, a SelectForSaleEvent carrying this
                        // vehicle is posted 500 ms later on the thread that handled the click.
                        new Handler().postDelayed(() -> EventBus.getDefault().post(new SelectForSaleEvent("For Sale", mVehicle)), 500);
                        break;
                    case R.id.report:
                        CarMeetsApp.getInstance().report("vehicle on market", mVehicle, (AppCompatActivity) getActivity());
                        break;
                    case R.id.send_to:
                        // The chosen user comes back as a SelectUserEvent tagged SEND_TO, which
                        // onMessageEvent turns into a chat message.
                        CarMeetsApp.sendToUser(getActivity(), SEND_TO);
                        break;
                    case R.id.share_link:
                        CarMeetsApp.getInstance().shareVehicle(mVehicle);
                        CarMeetsApp.getInstance().logAnalyticsEvent(mVehicle.owner.getObjectId(),
                                "share_user_url", mVehicle.username);
                        break;
                    default:
                        break;
                }
                // Returning true marks every menu click as handled, including unmatched items.
                return true;
            });
        });
    }

    private void setupBookmark(final Vehicle vehicle) {
        // Bookmarks rows are matched on both the current user and the vehicle pointer. Only
        // whether any row exists decides the icon.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Bookmarks");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("vehicle", vehicle.parseObject);
        query.findInBackground((list, e) -> {
            if(e==null){
                // The callback can arrive after the fragment has detached, when getActivity()
                // returns null. The try block keeps that from crashing.
                try {
                    if (list != null && list.size() > 0) {
                        binding.bookmark.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bookmark_checked));
                    } else {
                        binding.bookmark.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bookmark_unchecked));
                    }
                } catch (Exception x){
                    x.printStackTrace();
                }
            }
        });
    }

    private void bookmarkListener(final Vehicle vehicle) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Bookmarks");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("vehicle", vehicle.parseObject);
        query.findInBackground((list, e) -> {
            if(e==null){
                // Acts as a toggle. An existing bookmark is removed (only the first match),
                // otherwise one is created. A removal changes the icon immediately, and a creation
                // changes it only once the save succeeds.
                if(list != null && list.size() > 0){
                    list.get(0).deleteInBackground();
                    binding.bookmark.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bookmark_unchecked));
                    // A BookmarkEvent is posted after each toggle, so subscribers elsewhere can
                    // react to the change.
                    EventBus.getDefault().post(new BookmarkEvent());
                } else{
                    Bookmarks book = new Bookmarks();
                    book.vehicle = vehicle.parseObject;
                    book.user = User.me();
                    book.save(e1 -> {
                        if(e1 == null){
                            binding.bookmark.setImageDrawable(binding.bookmark.getResources().getDrawable(R.drawable.bookmark_checked));
                            EventBus.getDefault().post(new BookmarkEvent());
                        }
                    });
                }
            }
        });
    }

    private void renderGarage() {
        garageRecyclerView = binding.garage;
        viewAllPhotos = binding.viewAllPhotos;
        // Four grid columns on tablets, two otherwise.
        manager = new GridLayoutManager(getContext(), CarMeetsApp.getInstance().isTablet() ? 4 : 2);
        mAdapter = new MarketPlaceDetailAdapter((AppCompatActivity) getActivity());
        garageRecyclerView.setItemAnimator(null);
        // Stable IDs must be set before the adapter is attached. RecyclerView throws if this
        // changes while the adapter has registered observers.
        mAdapter.setHasStableIds(true);
        garageRecyclerView.setHasFixedSize(true);
        garageRecyclerView.setItemViewCacheSize(10);
        garageRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        garageRecyclerView.setDrawingCacheEnabled(true);

        garageRecyclerView.setAdapter(mAdapter);
        garageRecyclerView.setLayoutManager(manager);
        garageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false at the bottom edge, and dy != 0 skips the
                // zero-delta callbacks that come from layout. Reaching the bottom refetches this
                // same vehicle and resets the grid data.
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    loadVehiclesForSale();
                    Logger.d("Loading market place vehicle list");
                }
            }
        });
        loadVehiclesForSale();
    }

    private void loadVehiclesForSale(){
        // Inside MainActivity the navigation bar is hidden directly. In any other host a
        // NavigationBarVisibilityEvent(true) is posted instead.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setNavigationBarVisibility(false);
        } else {
            EventBus.getDefault().post(new NavigationBarVisibilityEvent(true));
        }

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Vehicles");
        // Fetches the vehicle row by object ID. On success the vehicle's fields are reloaded from
        // the fresh object, and the expiry label is recomputed from them.
        query.getInBackground(mVehicle.parseObject.getObjectId(), (parseObject, e) -> {
            if (e==null){
                mVehicle.parseObject = parseObject;
                mVehicle.load();
                showExpirationDays();
                ArrayList<String> vehicles = new ArrayList<>();
                // The main image always comes first, at index 0, followed by any market images.
                // For example, one main image plus nine market images gives 10 URLs.
                vehicles.add(mVehicle.image.getUrl());

                if (parseObject.getList("market_images") != null) {
                    final List<String> marketImages = parseObject.getList("market_images");
                    vehicles.addAll(marketImages);
                }

                // Both branches give the adapter the full list. More than eight photos only adds
                // the "View All N Photos" button, such as "View All 10 Photos", which opens the
                // album at index 0.
                if(vehicles.size() > 8){
                    viewAllPhotos.setVisibility(View.VISIBLE);
                    viewAllPhotos.setText("View All "+vehicles.size()+" Photos");
                    viewAllPhotos.setOnClickListener(view -> {
                        Intent intent = new Intent(getActivity(), ViewAlbumActivity.class);
                        intent.putExtra("photos", vehicles);
                        intent.putExtra("index", 0);
                        getActivity().startActivity(intent);
                    });
                    mAdapter.setVehicles(vehicles);
                } else {
                    viewAllPhotos.setVisibility(View.GONE);
                    mAdapter.setVehicles(vehicles);
                }

                // The paged strip replaces the single image only when there are two or more
                // photos. With exactly one, the combined image stays visible.
                if(vehicles.size() > 1) {
                    binding.images.setVisibility(View.VISIBLE);
                    binding.vehicle.setVisibility(View.GONE);

                    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                    llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                    images.setLayoutManager(llm);
                    images.setAdapter(new DisplayImageAdapter(getActivity(), vehicles));
                }
            }
        });
    }

    @Subscribe
    public void onMessageEvent(CarUpdatedEvent event) {
        // Both vehicle events re-run the full render, including a new bookmark query, owner fetch
        // and garage refetch.
        mVehicle = event.getVehicle();
        renderSalesInfo(mVehicle);
    }

    @Subscribe
    public void onMessageEvent(MarketPlaceItemEvent event) {
        mVehicle = event.vehicle;
        renderSalesInfo(mVehicle);
        // Dismisses the host activity's shared loading dialog once a market item has been
        // rendered.
        if(MarketPlaceDetailActivity.donutDialog != null) {
            MarketPlaceDetailActivity.donutDialog.dismissAllowingStateLoss();
        }
    }

    @Subscribe
    public void onMessageEvent(SelectUserEvent event) {
        // Shares the vehicle as a chat message to the picked user. The message text is the
        // sender's display name followed by " shared a vehicle".
        if(event.pickId == SEND_TO) {
            String myName = CarMeetsApp.getName(User.me());
            String name = CarMeetsApp.getName(event.user);
            ChatMessage message = new ChatMessage(event.user);
            message.text = myName + " shared a vehicle";
            message.vehicle = mVehicle;
            message.save(e -> {
                if(e == null) {
                    CarMeetsApp.getInstance().transactionTracking("message", "profile", event.user);
                    Toast.makeText(getActivity(), "Shared vehicle with " + name, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Failed to share vehicle with " + name, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void renderOwner(Vehicle v){
        ParseObject mOwnerObject;
        // The owner is fetched in the background, and the header appears only when the fetch
        // succeeds. The catch covers failures raised before the fetch starts, by hiding the
        // emblem.
        try {
            mOwnerObject = v.owner;
            mOwnerObject.fetchInBackground((object, e) -> {
                if (e == null) {
                    binding.userPhotoLayout.setVisibility(View.VISIBLE);
                    userPic.setOnClickListener(view -> {
                        CarMeetsApp.getInstance().viewProfile(object.getObjectId());
                    });
                    ParseUser user = (ParseUser) object;
                    userPic.setUser(user);
                    // The badge is shown only when the user has an emblem object set.
                    if(user.getParseObject("emblem") != null) {
                        emblem.setVisibility(View.VISIBLE);
                        Glide.with(CarMeetsApp.getInstance())
                                .load(CarMeetsApp.getBadge(user))
                                .apply(PhotoTools.PREFER_RGB_565)
                                .into(emblem);
                    } else{
                        emblem.setVisibility(View.GONE);
                    }
                    CarMeetsApp.displayName(name, user, false);
                    follow.setUser(user);
                    // circle style follow button
                    follow.button_type = 1;
                    follow.updateUI();
                    // Each follow change posts a FollowEvent for other subscribers.
                    follow.setListener(t -> EventBus.getDefault().post(new FollowEvent()));
                }
            });

        } catch (Exception e) {
            emblem.setVisibility(View.GONE);
        }
    }
    public void back(View view) {
        // Delegates to the host activity's back handling.
        getActivity().onBackPressed();
    }

    /**
     * Render the HP/TQ info.
     */
    private void loadPower() {
        // Four cases: horsepower only, torque only, both with a divider, or neither, which hides
        // the block. A negative value in either field also falls through to the hiding branch. For
        // example, hp -1 with tq 300 matches none of the first three tests.
        CMText hp = binding.hp;
        CMText tq = binding.tq;
        binding.hpTq.setVisibility(View.VISIBLE);

        if(mVehicle.hp > 0 && mVehicle.tq == 0){
            hp.animateToNumber(mVehicle.hp);
            binding.hpTqDivider.setVisibility(View.GONE);
            binding.hp.setVisibility(View.VISIBLE);
            binding.tq.setVisibility(View.GONE);
            binding.hpMarker.setVisibility(View.VISIBLE);
            binding.tqMarker.setVisibility(View.GONE);
        } else if(mVehicle.hp == 0 && mVehicle.tq > 0){
            tq.animateToNumber(mVehicle.tq);
            binding.hpTqDivider.setVisibility(View.GONE);
            binding.hp.setVisibility(View.GONE);
            binding.tq.setVisibility(View.VISIBLE);
            binding.hpMarker.setVisibility(View.GONE);
            binding.tqMarker.setVisibility(View.VISIBLE);
        } else if(mVehicle.hp > 0 && mVehicle.tq > 0) {
            hp.animateToNumber(mVehicle.hp);
            tq.animateToNumber(mVehicle.tq);
            binding.hpTqDivider.setVisibility(View.VISIBLE);
            binding.hp.setVisibility(View.VISIBLE);
            binding.tq.setVisibility(View.VISIBLE);
            binding.hpMarker.setVisibility(View.VISIBLE);
            binding.tqMarker.setVisibility(View.VISIBLE);
        } else {
            binding.hpTq.setVisibility(View.GONE);
        }
    }

}
