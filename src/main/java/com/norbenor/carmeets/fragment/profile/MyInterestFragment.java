/*
 * Shows three interest lists for one user: followed car models, read from Like records that have a
 * car model, and next and dream vehicles, read from VehiclesInterest records by type. Each list
 * shows at most five entries and reveals a show-all button that opens ViewAllCarModelActivity when
 * more exist. The owner can swipe entries off the next and dream lists. EventBus events add an
 * interest and then offer a notification subscription dialog, or save or delete a
 * NotificationSubscriptions record, and each of these paths reloads all three lists through
 * refresh. All three loads share one refresh spinner: each load turns it on, and its reply turns
 * it off.
 */
package com.norbenor.carmeets.fragment.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.activity.ViewAllCarModelActivity;
import com.norbenor.carmeets.adapter.InterestModelAdapter;
import com.norbenor.carmeets.databinding.FragmentMyInterestBinding;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.event.AddVehicleInterestEvent;
import com.norbenor.carmeets.event.GoToInterestPageEvent;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.SwipeControllerActions;
import com.norbenor.carmeets.util.SwipeHandler;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.VehiclesInterest;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyInterestFragment extends Fragment {

    private InterestModelAdapter mFollowedCarAdapter;
    private InterestModelAdapter mDreamCarAdapter;
    private InterestModelAdapter mNextCarAdapter;
    private SwipeRefreshLayout mRefresh;
    private static boolean isLoaded = false;
    private FragmentMyInterestBinding binding;
    private User mUser;
    /**
     * Set in onCreateView before setupNextCar and setupDreamCar, which read it for the adapter
     * mode and the swipe helper.
     */
    private boolean isMine;

    /**
     * The user is also stored in the arguments, where onCreateView reads it back.
     */
    public MyInterestFragment(User user) {
        mUser = user;
        // Kept in the arguments, so a page rebuilt after a rotation shows the same user.
        Bundle args = new Bundle();
        args.putParcelable("user", user.parseUser);
        setArguments(args);
    }

    /**
     * No arguments are set here, so onCreateView keeps the signed-in user from User.me().
     */
    public MyInterestFragment() {
        if (mUser == null)
            mUser = new User(User.me());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            binding.nextCarList.setAdapter(null);
            binding.dreamCarList.setAdapter(null);
            binding.followedModelList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, and EventBus rejects a duplicate registration; the
        // subscription lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the framework: the user comes back from the arguments.
        if (getArguments() != null)
            mUser = new User((ParseUser) getArguments().getParcelable("user"));
        binding = FragmentMyInterestBinding.inflate(getLayoutInflater());
        // Compares object ids, so a different ParseUser instance for the same account still counts
        // as the owner.
        isMine = mUser.parseUser.getObjectId().equals(User.me().getObjectId());
        mRefresh = binding.refresh;
        mRefresh.setOnRefreshListener(() -> refresh());
        // Each setup attaches its adapter and starts its own query, so the three lists fill in
        // independently as the replies arrive.
        setupFollowedModel();
        setupNextCar();
        setupDreamCar();
        return binding.getRoot();
    }

    private void setupFollowedModel() {
        binding.followedModelList.setLayoutManager(new LinearLayoutManager(getContext()));
        mFollowedCarAdapter = new InterestModelAdapter(getActivity());
        mFollowedCarAdapter.setType("followedVehicle");
        mFollowedCarAdapter.isMine(mUser.parseUser.getObjectId().equals(User.me().getObjectId()));
        binding.followedModelList.setAdapter(mFollowedCarAdapter);
        binding.followedModelList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reaching the bottom reruns the same query with no skip, so the list is rebuilt
                // from the same first entries instead of being extended.
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    loadFollowedModel();
                }
            }
        });
        loadFollowedModel();
    }

    private void loadFollowedModel() {
        if (mUser != null) {
            mRefresh.setRefreshing(true);
            // Asks for this user's Like rows that have a car model, and includes the model, so
            // Like(object).carModel is already fetched when it is wrapped.
            ParseQuery<ParseObject> vehiclesInterestQuery = ParseQuery.getQuery(Like.KEY);
            vehiclesInterestQuery.whereEqualTo(Like.USER, mUser.parseUser);
            vehiclesInterestQuery.whereExists(Like.CAR_MODEL);
            vehiclesInterestQuery.include(Like.CAR_MODEL);
            vehiclesInterestQuery.findInBackground((list, e) -> {
                // The list is cleared before the error check, so a failed query leaves it empty
                // with the empty message shown.
                mFollowedCarAdapter.clear();
                mRefresh.setRefreshing(false);
                if (e != null || list == null) {
                    binding.followedModelEmpty.setVisibility(View.VISIBLE);
                    return;
                }

                List<VehiclesInterest> vehiclesInterestList = new ArrayList<>();
                for (ParseObject object : list) {
                    // At most five entries are kept. Example: eight likes give five rows, and
                    // because list.size() is 8, the show-all button appears.
                    if (vehiclesInterestList.size() == 5) {
                        break;
                    }
                    VehiclesInterest item = new VehiclesInterest();
                    // Each Like becomes an unsaved VehiclesInterest that holds the viewed user and
                    // the liked model, so this adapter receives the same type as the other two
                    // lists.
                    item.setUser(mUser.parseUser);
                    item.setCar2DbModel(new Car2DbModel(new Like(object).carModel));
                    vehiclesInterestList.add(item);
                }
                if (list.size() > 5) {
                    binding.showAllFollowedVehicle.setVisibility(View.VISIBLE);
                    binding.showAllFollowedVehicle.setOnClickListener(v -> {
                        Intent intent = new Intent(getActivity(), ViewAllCarModelActivity.class);
                        // ViewAllCarModelActivity receives the user and the list type through its
                        // static fields, set just before the start, not through intent extras.
                        ViewAllCarModelActivity.mUser = mUser;
                        ViewAllCarModelActivity.type = "followedVehicle";
                        getActivity().startActivity(intent);
                    });
                }
                if (list != null && e == null) {
                    mFollowedCarAdapter.addDB(vehiclesInterestList);
                }
                // The empty message follows the number of rows built from this reply.
                binding.followedModelEmpty.setVisibility(vehiclesInterestList.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }
    }

    private void setupNextCar() {
        SwipeControllerActions swipeControllerActions = new SwipeControllerActions() {
            @Override
            public void onRightClicked(int position) {
                // The swiped row leaves the adapter; notifyItemRangeChanged rebinds the rows from
                // that position to the end so their bound positions match again.
                mNextCarAdapter.remove(position);
                mNextCarAdapter.notifyItemRemoved(position);
                mNextCarAdapter.notifyItemRangeChanged(position, mNextCarAdapter.getItemCount());
            }
        };
        SwipeHandler touchHelper = new SwipeHandler(swipeControllerActions);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelper);
        binding.nextCarList.setLayoutManager(new LinearLayoutManager(getContext()));
        mNextCarAdapter = new InterestModelAdapter(getActivity());
        mNextCarAdapter.setType("nextVehicle");
        mNextCarAdapter.isMine(isMine);
        binding.nextCarList.setAdapter(mNextCarAdapter);
        // Swiping is attached only for the owner; for others, the list has no swipe gestures.
        if (isMine) {
            itemTouchHelper.attachToRecyclerView(binding.nextCarList);
        }
        binding.nextCarList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    loadNextCar();
                }
            }
        });
        loadNextCar();
    }

    private void loadNextCar() {
        if (mUser != null) {
            mRefresh.setRefreshing(true);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("VehiclesInterest");
            query.include("user");
            query.include("car2dbModel");
            query.whereEqualTo("user", mUser.parseUser);
            query.whereEqualTo("type", "nextVehicle");
            // A limit of six, one more than the five shown, lets list.size() > 5 tell whether more
            // exist without a count query. Example: six rows show five plus the button, five rows
            // show no button.
            query.setLimit(6);

            query.findInBackground((list, e) -> {
                // On failure the current rows are kept, because the clear comes only after this
                // check.
                if (list == null || e != null) {
                    mRefresh.setRefreshing(false);
                    return;
                }

                mNextCarAdapter.clear();
                mRefresh.setRefreshing(false);

                List<VehiclesInterest> vehiclesInterestList = new ArrayList<>();
                for (ParseObject object : list) {
                    if (vehiclesInterestList.size() == 5) {
                        break;
                    }
                    VehiclesInterest item = new VehiclesInterest(object);
                    vehiclesInterestList.add(item);
                }
                if (list.size() > 5) {
                    binding.showAllNextVehicle.setVisibility(View.VISIBLE);
                    binding.showAllNextVehicle.setOnClickListener(v -> {
                        Intent intent = new Intent(getActivity(), ViewAllCarModelActivity.class);
                        ViewAllCarModelActivity.mUser = mUser;
                        ViewAllCarModelActivity.type = "nextVehicle";
                        getActivity().startActivity(intent);
                    });
                }
                mNextCarAdapter.addDB(vehiclesInterestList);
                // On another user's profile an empty next-vehicle list hides its heading; the
                // owner keeps it.
                if (!isMine && mNextCarAdapter.getItemCount() == 0) {
                    binding.txtNextVehicle.setVisibility(View.GONE);
                }
            });
        }
    }

    private void setupDreamCar() {
        SwipeControllerActions swipeControllerActions = new SwipeControllerActions() {
            @Override
            public void onRightClicked(int position) {
                mDreamCarAdapter.remove(position);
                mDreamCarAdapter.notifyItemRemoved(position);
                mDreamCarAdapter.notifyItemRangeChanged(position, mDreamCarAdapter.getItemCount());
            }
        };
        SwipeHandler touchHelper = new SwipeHandler(swipeControllerActions);
        binding.dreamCarList.setLayoutManager(new LinearLayoutManager(getContext()));
        mDreamCarAdapter = new InterestModelAdapter(getActivity());
        mDreamCarAdapter.isMine(isMine);
        mDreamCarAdapter.setType("dreamVehicle");
        binding.dreamCarList.setAdapter(mDreamCarAdapter);
        if (isMine) {
            new ItemTouchHelper(touchHelper).attachToRecyclerView(binding.dreamCarList);
        }
        binding.dreamCarList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    loadDreamCar();
                }
            }
        });
        loadDreamCar();
    }

    /**
     * Same flow as loadNextCar, for records of type dreamVehicle, with its own show-all button and
     * heading.
     */
    private void loadDreamCar() {
        if (mUser != null) {
            mRefresh.setRefreshing(true);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("VehiclesInterest");
            query.include("user");
            query.include("car2dbModel");
            query.whereEqualTo("user", mUser.parseUser);
            query.whereEqualTo("type", "dreamVehicle");
            query.setLimit(6);
            query.findInBackground((list, e) -> {
                if (list == null || e != null) {
                    mRefresh.setRefreshing(false);
                    return;
                }

                mDreamCarAdapter.clear();
                mRefresh.setRefreshing(false);
                List<VehiclesInterest> vehiclesInterestList = new ArrayList<>();
                for (ParseObject object : list) {
                    if (vehiclesInterestList.size() == 5) {
                        break;
                    }
                    VehiclesInterest item = new VehiclesInterest(object);
                    vehiclesInterestList.add(item);
                }
                if (list.size() > 5) {
                    binding.showAllDreamVehicle.setVisibility(View.VISIBLE);
                    binding.showAllDreamVehicle.setOnClickListener(v -> {
                        Intent intent = new Intent(getActivity(), ViewAllCarModelActivity.class);
                        ViewAllCarModelActivity.mUser = mUser;
                        ViewAllCarModelActivity.type = "dreamVehicle";
                        getActivity().startActivity(intent);
                    });
                }
                mDreamCarAdapter.addDB(vehiclesInterestList);
                // On another user's profile an empty dream list hides its heading.
                if (!isMine && mDreamCarAdapter.getItemCount() == 0) {
                    binding.txtDreamVehicle.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Reloads all three lists; it is called by pull-to-refresh and after each saved interest or
     * subscription change.
     */
    public void refresh() {
        loadFollowedModel();
        loadNextCar();
        loadDreamCar();
    }

    @Subscribe
    public void onMessageEvent(AddVehicleInterestEvent event) {
        // A followed model becomes a Like linking the viewed user to the model; other types are
        // saved as a VehiclesInterest with event.type as its type.
        if (event.type.equals("followedVehicle")) {
            Like like = new Like();
            like.user = mUser.parseUser;
            like.carModel = event.model.parseObject;
            // notifySubscription runs only when the save succeeded.
            like.save(e -> {
                if (e == null) {
                    notifySubscription(event.model);
                }
            });
        } else {
            // Here notifySubscription runs whether or not e is null.
            new VehiclesInterest().saveVehiclesInterest(event.type, event.model, e -> {
                notifySubscription(event.model);
            });
        }
        // The activity opens at once, with the down extra set to true, while the save above is
        // still running in the background.
        Intent intent = new Intent(getActivity(), ViewAllCarModelActivity.class);
        ViewAllCarModelActivity.mUser = mUser;
        ViewAllCarModelActivity.type = event.type;
        intent.putExtra("down", true);
        getActivity().startActivity(intent);
    }

    /**
     * Reloads the lists, then looks up the signed-in user's subscription row for this model and
     * shows the dialog with true when one exists, otherwise false.
     */
    public void notifySubscription(Car2DbModel model) {
        refresh();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("car2dbModel", model.parseObject);
        // Parse reports a getFirst query with no match as an error, so the model without a
        // subscription lands in the false branch. The Runnable is posted to the main looper so the
        // dialog is shown on the UI thread; failures while showing it, such as having no activity,
        // are printed.
        query.getFirstInBackground((object1, e) -> new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (e == null && object1 != null) {
                        SubscriptionDialog dialog = new SubscriptionDialog("car2dbModel", model.parseObject, true);
                        dialog.show(getActivity().getSupportFragmentManager(), "car2dbModel");
                    } else {
                        SubscriptionDialog dialog = new SubscriptionDialog("car2dbModel", model.parseObject, false);
                        dialog.show(getActivity().getSupportFragmentManager(), "car2dbModel");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }));
    }

    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent event) {
        // Builds a Car2DbModel from the event's object and saves or deletes the subscription to
        // match the requested state.
        if (event.isSubscribe) {
            subscribe(new Car2DbModel(event.parseObject));
        } else {
            unsubscribe(new Car2DbModel(event.parseObject));
        }
    }

    @Subscribe
    public void onMessageEvent(GoToInterestPageEvent event) {
        if (event.type.equals("dreamVehicle")) {
            // Target y is the top of the heading's grandparent plus the list's top within its own
            // parent; types other than dreamVehicle and nextVehicle scroll nowhere.
            int y = ((View) binding.txtDreamVehicle.getParent().getParent()).getTop() + binding.dreamCarList.getTop();
            binding.scroller.smoothScrollTo(0, y);
        } else if (event.type.equals("nextVehicle")) {
            int y = ((View) binding.txtNextVehicle.getParent().getParent()).getTop() + binding.nextCarList.getTop();
            binding.scroller.smoothScrollTo(0, y);
        }
    }

    /**
     * Creates an active subscription of type post for the signed-in user and this model; the lists
     * reload only when the save succeeds.
     */
    private void subscribe(Car2DbModel myLike) {
        NotificationSubscription subscription = new NotificationSubscription();
        subscription.user = User.me();
        subscription.carModel = myLike.parseObject;
        subscription.turnOn = true;
        subscription.type = "post";
        subscription.saveInBackground(e -> {
            if (e == null) {
                refresh();
            }
        });
    }

    private void unsubscribe(Car2DbModel myLike) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("car2dbModel", myLike.parseObject);
        // Removes the first matching subscription row; when none matches, Parse reports an error
        // and nothing is deleted or reloaded.
        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                // The delete runs in the background, and the lists reload only after it succeeds.
                object.deleteInBackground(ex -> {
                    if (ex == null) {
                        refresh();
                    } else {
                        ex.printStackTrace();
                    }
                });
            }
        });
    }
}
