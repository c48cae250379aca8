/*
 * Shows a list of menu labels with a layout resource the caller chooses. Each row shows one string
 * from the list given to setMenus, which is used as given. That layout must hold the views
 * ItemMenuBinding binds, because the holder binds them when it is created. Ids and view types
 * equal positions, so holders are never shared between rows.
 */
package com.norbenor.carmeets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.databinding.ItemMenuBinding;

import java.util.ArrayList;
import java.util.List;

public class DialogMenuAdapter extends RecyclerView.Adapter<DialogMenuAdapter.MenuViewholder> {

    private int resource;
    private List<String> menu = new ArrayList<>();

    public DialogMenuAdapter(int resource){
        this.resource = resource;
    }

    public void setMenus(List<String> menu){
        this.menu = menu;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MenuViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewholder(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewholder holder, int position) {
        holder.menuItem.setText(menu.get(position));
    }

    @Override
    public int getItemCount() {
        return menu.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MenuViewholder extends RecyclerView.ViewHolder {
        private ItemMenuBinding binding;
        private LinearLayout menuContainer;
        private TextView menuItem;

        public MenuViewholder(@NonNull View itemView) {
            super(itemView);
            // Binds the row through ItemMenuBinding whatever layout resource was inflated.
            this.binding = ItemMenuBinding.bind(itemView);
            this.menuContainer = binding.menuContainer;
            this.menuItem = binding.menuItem;
        }
    }
}
