/*
 * Lists plain text titles in a bottom sheet, one row per BottomData entry. Entries are appended
 * with setItem and read back by position with getItem. Each row binds only its title into
 * tv_title.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;

import java.util.ArrayList;

public class RecyclerBottomSheetAdapter extends RecyclerView.Adapter<RecyclerBottomSheetAdapter.RecyclerBottomSheetViewHolder> {
    private ArrayList<BottomData> itemList = new ArrayList<>();
    private Activity activity = null;

    /**
     * Appends without calling any notify method, so an item added after the list is shown appears
     * only once the caller refreshes the adapter.
     */
    public void setItem(BottomData data) {
        itemList.add(data);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public BottomData getItem(int position) {
        return itemList.get(position);
    }

    /**
     * Row data that holds only the text shown in tv_title.
     */
    public static class BottomData {

        public String title;

        public BottomData(String title) {
            this.title = title;
        }
    }

    public RecyclerBottomSheetAdapter(Activity activity) {
        this.activity = activity;
    }



    public class RecyclerBottomSheetViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public RecyclerBottomSheetViewHolder(View itemView){
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public RecyclerBottomSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_recycler_bottom_sheet, parent, false);
        return new RecyclerBottomSheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerBottomSheetViewHolder holder, int position) {
        holder.tvTitle.setText(itemList.get(position).title);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


}
