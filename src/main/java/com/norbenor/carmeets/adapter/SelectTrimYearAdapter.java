/*
 * Shows a range of years as tappable labels and underlines the selected one. selectedYear is
 * public and static so that SelectSpecAdapter reads it when posting its page 4 event. Tapping a
 * year sets selectedYear, posts AddVehiclePageEvent page 2 with that year, and redraws every row
 * so that only the new choice is underlined.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.event.AddVehiclePageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelectTrimYearAdapter extends RecyclerView.Adapter<SelectTrimYearAdapter.ViewHolder> {
    /**
     * The first year of the last range passed to addYearPeriod, exposed through getYear.
     */
    private static int year;

    private Activity mActivity;

    private ArrayList<Integer> yearIndexes = new ArrayList<>();
    /**
     * Static and shared by every instance, and the default 0 matches no row until a year is
     * tapped.
     */
    public static int selectedYear;

    public SelectTrimYearAdapter(Activity activity){
        mActivity = activity;
    }


    public static int getYear() {
        return year;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    public void addYearPeriod(int firstDate, int secondDate){
        SelectTrimYearAdapter.year = firstDate;
        yearIndexes.clear();

        // The range is inclusive: 2010 to 2013 gives four rows, and a first year after the second
        // gives none.
        for(int i = firstDate; i <= secondDate; i++){
            yearIndexes.add(Integer.valueOf(i));
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_year, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position){
        int year = yearIndexes.get(position);

        viewHolder.year.setText(String.valueOf(year));
        // Resetting to 0 removes an underline a recycled row may still show.
        if (selectedYear != year) {
            viewHolder.year.setBackgroundResource(0);
        } else {
            Handler handler = new Handler();
            // A Handler made without a looper argument runs on the current thread's looper, so the
            // underline is applied 50 ms after binding.
            handler.postDelayed(() -> viewHolder.year.setBackgroundResource(R.drawable.green_bottom_line), 50);
        }

        viewHolder.year.setOnClickListener(view -> {
            viewHolder.year.setBackgroundResource(R.drawable.green_bottom_line);
            selectedYear = yearIndexes.get(position);
            // The year is parsed back from the label text, so it equals the selectedYear just
            // stored.
            EventBus.getDefault().post(new AddVehiclePageEvent(2, Integer.parseInt(viewHolder.year.getText().toString())));
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount(){
        return yearIndexes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public View root;
        public TextView year;

        public ViewHolder(View root){
            super(root);
            this.root = root;

            year = root.findViewById(R.id.year);
        }
    }
}
