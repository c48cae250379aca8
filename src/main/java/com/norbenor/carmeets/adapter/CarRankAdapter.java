/*
 * Shows a ranked list of vehicles, each row with a circle-cropped photo, name, score and rank
 * number, and opens the vehicle through the app object when a row is tapped. Rows come straight
 * from mCarsLocal in list order.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Vehicle;

import java.util.ArrayList;

public class CarRankAdapter extends RecyclerView.Adapter<CarRankAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * Protected, so subclasses and classes in this package can fill it; its order is the rank
     * order shown.
     */
    protected ArrayList<Vehicle> mCarsLocal = new ArrayList<>();

    public CarRankAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Vehicle vehicle = mCarsLocal.get(position);
        Glide.with(mActivity).load(vehicle.image.getUrl())
                .apply(RequestOptions.circleCropTransform())
                .error(R.drawable.ic_broken_image)
                .apply(PhotoTools.PREFER_RGB_565)
                .into(holder.pic);

        // A score of 42 shows as "42 points".
        holder.score.setText(vehicle.score + " points");
        holder.name.setText(vehicle.name);
        // Rank is position plus one, so the first row shows 1; adding an empty string turns the
        // int into text, so setText does not take it as a resource id.
        holder.index.setText(position + 1 + "");

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The vehicle is looked up at tap time from the holder's current adapter position,
                // not the bound one, so the lookup follows the row if items move after binding.
                Vehicle v = mCarsLocal.get(holder.getAdapterPosition());
                CarMeetsApp.getInstance().viewVehicle(mActivity, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCarsLocal.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView pic;
        public TextView name;
        public TextView score;
        public TextView index;

        public ViewHolder(View v) {
            super(v);
            root = v;
            pic = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
            score = v.findViewById(R.id.score);
            index = v.findViewById(R.id.index);
        }
    }
}
