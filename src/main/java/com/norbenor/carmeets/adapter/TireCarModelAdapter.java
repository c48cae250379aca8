/*
 * Lists car models, and each row holds its own nested tire list that is filled in two steps. First
 * the model's tire dimensions are fetched through CarMeetsAPI; if none come back or the call
 * fails, the nested TireAdapter switches to its no-tire placeholder. Otherwise a search term built
 * from the dimensions is run through ShopifyWorker, and on the UI thread the products are stored
 * in cachedTires under the model id and added to the nested adapter. Rebinding a cached model
 * reuses that list without any network call. The "view all" link opens TireCarModelActivity
 * through a static model field.
 */
package com.norbenor.carmeets.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.TireCarModelActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.fragment.tire.TireTransformer;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.TiresAddict;
import com.norbenor.carmeets.util.TiresAddictCallback;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TireCarModelAdapter extends RecyclerView.Adapter<TireCarModelAdapter.CarTireModelViewHolder> {

    /**
     * Row layout; it is public so a caller can swap it before inflation.
     */
    public int layout = R.layout.fragment_tire_carmodel;
    private FragmentActivity mContext;
    /**
     * Products per model id. An entry is written only after a successful shop query, so models
     * with no dimensions or with failed calls are fetched again on each bind.
     */
    private HashMap<String, ArrayList<Storefront.Product>> cachedTires = new HashMap<>();
    private List<Car2DbModel> mCar2DbModelModelList = new ArrayList<>();

    public TireCarModelAdapter(FragmentActivity context) {
        mContext = context;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        mContext = null;
    }


    /**
     * Appends only models not already present by equals, keeping the earlier order and removing
     * nothing.
     */
    public void addCarModelList(List<Car2DbModel> carModelList) {
        for (Car2DbModel carModel : carModelList) {
            if (!mCar2DbModelModelList.contains(carModel)) mCar2DbModelModelList.add(carModel);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mCar2DbModelModelList.clear();
        notifyDataSetChanged();
    }


    @Override
    public CarTireModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new CarTireModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarTireModelViewHolder holder, int position) {
        // Holders are never recycled, so each row keeps the nested adapter and list it was bound
        // with.
        holder.setIsRecyclable(false);

        Car2DbModel model = mCar2DbModelModelList.get(position);
        holder.name.setText(model.getMakeModelName());

        Glide.with(CarMeetsApp.getInstance())
                .load(model.getModelImage())
                .error(R.drawable.default_car_model)
                .dontAnimate()
                .apply(PhotoTools.PREFER_RGB_565)
                .into(holder.image);
        holder.viewAllTires.setVisibility(View.VISIBLE);
        holder.viewAllTires.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, TireCarModelActivity.class);
            // The model is handed over in a static field before the activity starts, not through
            // the intent.
            TireCarModelActivity.car2DbModel = model;
            mContext.startActivity(intent);
        });


        // A new nested adapter and a vertical layout manager are created on every bind, and
        // results from firstLoad land in this adapter instance.
        TireAdapter adapter = new TireAdapter(mContext);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(mContext);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.VERTICAL);
        holder.list.setLayoutManager(horizontalLayoutManagaer);
        holder.list.setAdapter(adapter);


        // For example, the first bind of a model has no cache entry and starts firstLoad. After
        // the shop reply, a later bind passes the cached list to setProducts, so the new adapter
        // then holds that cached list object itself.
        if (!cachedTires.containsKey(model.getId())) {
            firstLoad(model, adapter);
        } else {
            adapter.setProducts(cachedTires.get(model.getId()));
        }

    }


    @Override
    public int getItemCount() {
        return mCar2DbModelModelList.size();
    }

    private void firstLoad(final Car2DbModel car2DbModel, final TireAdapter adapter) {
        // A null model does nothing and leaves the nested list empty.
        if (car2DbModel != null) {
            CarMeetsAPI.getInstance().getTiresAddictList(null,
                    car2DbModel.car2DbMake.getObjectId(),
                    car2DbModel.getId(),
                    null,
                    null, 2, 0, new TiresAddictCallback() {
                        @Override
                        public void onSuccess(List<TiresAddict> tiresAddicts) {
                            // With no dimensions no search term can be built, so the placeholder
                            // row is shown instead.
                            if (TireTransformer.getDimensionList(tiresAddicts).size() == 0) {
                                adapter.noTire = true;
                                adapter.notifyDataSetChanged();
                            } else {
                                String query = TireTransformer.createSearchTerm(tiresAddicts, null, true);
                                load(car2DbModel, query, adapter);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Logger.e("Failed to load tire dimensions");
                            adapter.noTire = true;
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    private void load(final Car2DbModel car2DbModel, String term, final TireAdapter adapter) {
        ShopifyWorker.getTires(term, 2, null, new GraphCall.Callback<Storefront.QueryRoot>() {
            @Override
            public void onResponse(GraphResponse<Storefront.QueryRoot> response) {
                final ArrayList<Storefront.Product> productArrayList = new ArrayList<>();
                // Collects each product edge's node in the order the response returns them.
                for (Storefront.ProductEdge edge : response.data().getShop().getProducts().getEdges()) {
                    productArrayList.add(edge.getNode());
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cached on the main thread before the UI update, so a rebind
                        // after this reads it instead of querying.
                        cachedTires.put(car2DbModel.getId(), productArrayList);
                        try {
                            adapter.addProducts(productArrayList);
                        } catch (ConcurrentModificationException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(GraphError error) {
                // A failure only logs: no cache entry is written, and the nested list stays empty
                // until the next bind tries again.
                Logger.e("Failed to execute query");
            }
        });
    }

    public class CarTireModelViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView image;
        TextView name;
        TextView viewAllTires;
        RecyclerView list;

        public CarTireModelViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            viewAllTires = (TextView) itemView.findViewById(R.id.view_all_tires);
            list = (RecyclerView) itemView.findViewById(R.id.list);
        }
    }


}
