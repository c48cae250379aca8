/*
 * Lists a vehicle's mods in a RecyclerView, in one of two layouts chosen by the public layout
 * field. With item_mod_vertical, and unless removeSummary was called, position 0 is a summary card
 * showing the vehicle's mod count and the total from setTotalCosts, and every mod row shifts down
 * by one. Every other row is a section title, a mod with a manufacturer that opens ViewModDialog
 * on tap, or a mod without one that opens EditModActivity, passing the vehicle and mod through its
 * static fields. Set the layout, vehicle, total and removeSummary before the list is shown, since
 * getItemCount and binding read them.
 */
package com.norbenor.carmeets.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.EditModActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.dialog.ViewModDialog;
import com.norbenor.carmeets.util.Mod;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.LikeWidget;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ModAdapter extends RecyclerView.Adapter<ModAdapter.ViewHolder> {

    /**
     * Layout inflated for every row; item_mod_vertical also turns on the summary row and hides the
     * type label. Set it before any holder is created.
     */
    public int layout = R.layout.item_mod;
    /**
     * Must be an AppCompatActivity for mod rows with a manufacturer, which cast it to show the
     * dialog or set up the like widget.
     */
    private Context mContext;
    private List<Mod> mMods;
    /**
     * Whole-number total shown in the summary card, set through setTotalCosts.
     */
    private int totalPrice;
    private boolean removeSummary = false;
    /**
     * Its owner decides whether the summary's add button and the like widget appear; it is passed
     * on to EditModActivity.
     */
    private Vehicle mVehicle;

    /**
     * Copies the given mods into a new list, so later changes to the caller's list do not show.
     */
    public ModAdapter(Context context, List<Mod> mods) {
        mMods = new ArrayList<>();
        mMods.addAll(mods);
        mContext = context;
    }

    public void setVehicle(Vehicle vehicle) {
        mVehicle = vehicle;
    }

    public List<Mod> getMods() {
        return mMods;
    }

    /**
     * Unlike the constructor, keeps the caller's list object itself, so getMods returns that same
     * list and changes made to it appear on the next refresh.
     */
    public void setMods(List<Mod> mods) {
        mMods = mods;
        notifyDataSetChanged();
    }

    @Override
    public ModAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ModAdapter.ViewHolder holder, int position) {
        Mod mod;

        // Example: vertical layout, 3 mods and no removeSummary give 4 items; position 0 is the
        // summary and position 2 binds mMods.get(1).
        if (layout == R.layout.item_mod_vertical && position == 0 && !removeSummary) {
            holder.modLayout.setVisibility(View.GONE);
            holder.modSummary.setVisibility(View.VISIBLE);//cardview

            DecimalFormat formatter = new DecimalFormat("#,###.##");

            if (mMods.size() >= 0 && mVehicle != null) {
                // The count shown comes from the vehicle's modCount, not from the list size.
                holder.nMods.setText(String.valueOf(mVehicle.modCount));

                holder.totalCosts.setText("$" + formatter.format(totalPrice));

                // The add button shows only when the signed-in user owns the vehicle; a tap hands
                // the vehicle to EditModActivity through a static field, with no mod set here.
                holder.addMoreMod.setVisibility(mVehicle.owner.getObjectId().equals(User.me().getObjectId()) ? View.VISIBLE : View.GONE);
                holder.addMoreMod.setOnClickListener(view -> {
                    EditModActivity.sVehicle = mVehicle;
                    mContext.startActivity(new Intent(mContext, EditModActivity.class));
                });

            } else {
                // Without a vehicle the count shows 0, while the total is still shown.
                holder.nMods.setText(String.valueOf(0));
                holder.totalCosts.setText("$" + formatter.format(totalPrice));
            }
        } else {
            // The minus one skips the summary row at position 0.
            if ((layout == R.layout.item_mod_vertical && mMods.size() > 0 && !removeSummary))  mod = mMods.get(position - 1);
            else mod = mMods.get(position);
            // Holders are reused across row kinds, so each branch resets the visibility of the
            // parts it does not use; the null checks cover layouts that lack a view.
            if (holder.modSummary != null) holder.modSummary.setVisibility(View.GONE);
            if (mod.isTitle) {
                if (holder.modSummary != null) holder.modSummary.setVisibility(View.GONE);
                holder.modLayout.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                // Capitalises the first letter of the type, e.g. "engine" becomes "Engine"; the
                // type must be non-empty.
                holder.title.setText(Character.toUpperCase(mod.type.charAt(0)) + mod.type.substring(1, mod.type.length()));
            } else {
                if (holder.title != null) holder.title.setVisibility(View.GONE);
                if (holder.modLayout != null) holder.modLayout.setVisibility(View.VISIBLE);

                if (mod.manufacturer != null) {
                    if (holder.plus != null) holder.plus.setVisibility(View.GONE);
                    // In the vertical layout the like widget appears only for viewers other than
                    // the vehicle's owner.
                    if (layout == R.layout.item_mod_vertical && !mVehicle.owner.getObjectId().equals(User.me().getObjectId())) {
                        holder.likeWidget.setVisibility(View.VISIBLE);
                        holder.likeWidget.setActivity((AppCompatActivity) mContext);
                        holder.likeWidget.setMod(mod);
                    }

                    holder.name.setText(String.format("%s %s", mod.manufacturer, mod.name));
                    holder.root.setOnClickListener(view -> {
                        ViewModDialog dialog = new ViewModDialog();
                        dialog.setMod(mod);
                        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "mod");
                        CarMeetsApp.getInstance().transactionTracking("click", "mod", mod.parseObject);
                    });
                    // Each bind of a mod with a manufacturer records one "view", and each tap
                    // records one "click".
                    CarMeetsApp.getInstance().transactionTracking("view", "mod", mod.parseObject);
                } else {
                    // A mod without a manufacturer opens the editor on tap: EditModActivity's
                    // static vehicle and mod are set before the activity starts.
                    holder.plus.setVisibility(View.VISIBLE);
                    if (holder.likeWidget != null) holder.likeWidget.setVisibility(View.GONE);
                    holder.name.setText(String.format("%s", mod.name));
                    holder.root.setOnClickListener(v -> {
                        EditModActivity.sVehicle = mVehicle;
                        EditModActivity.sMod = mod;
                        mContext.startActivity(new Intent(mContext, EditModActivity.class));
                    });
                }

                // The colour resource is chosen by mod type and tints both the type label and the
                // placeholder icon.
                int color = mContext.getResources().getColor(Mod.getColor(mod.type));

                if (layout == R.layout.item_mod_vertical) holder.type.setVisibility(View.GONE);
                holder.type.setTextColor(mContext.getResources().getColor(Mod.getColor(mod.type)));
                holder.type.setText(mod.type.toUpperCase());

                // The numbers field hides when getNumbers returns an empty string.
                holder.numbers.setVisibility(mod.getNumbers().isEmpty() ? View.GONE : View.VISIBLE);
                holder.numbers.setText(mod.getNumbers());

                holder.link.setVisibility(mod.hasURL() ? View.VISIBLE : View.GONE);
                if (mod.hasURL()) {
                    holder.link.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", mod.website);
                        mContext.startActivity(intent);
                    });
                } else {
                    // Clearing the listener keeps a reused holder from still opening an earlier
                    // mod's link.
                    holder.link.setOnClickListener(null);
                }

                // Without an image, a padded type icon tinted with the type colour is shown;
                // Glide.clear comes first so a pending load for an earlier mod cannot replace the
                // icon.
                if (mod.image == null) {
                    final int padding = (int) mContext.getResources().getDimension(R.dimen.padding_med);
                    holder.image.setPadding(padding, padding, padding, padding);
                    Glide.with(mContext).clear(holder.image);
                    holder.image.setColorFilter(color);
                    holder.image.setImageResource(Mod.getPic(mod.type));
                } else {
                    // With an image, the padding, icon and tint left by an icon bind are reset
                    // before Glide loads the URL, showing ic_broken_image if the load fails.
                    holder.image.setPadding(0, 0, 0, 0);
                    holder.image.setImageResource(0);
                    holder.image.clearColorFilter();
                    Glide.with(mContext).load(mod.image.getUrl())
                            .error(R.drawable.ic_broken_image)
                            .apply(PhotoTools.PREFER_RGB_565)
                            .into(holder.image);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the summary row in the vertical layout, until removeSummary is
        // called.
        if (mMods.size() >= 0 && layout == R.layout.item_mod_vertical && !removeSummary) {
            return mMods.size() + 1;
        }
        return mMods.size();
    }

    public void setTotalCosts(int totalCost) {
        totalPrice = totalCost;
    }

    public void removeSummary() {
        // Only sets the flag; the adapter is not notified here, so the change shows after the next
        // refresh.
        removeSummary = true;
    }

    /**
     * Views are looked up by id once; an id missing from the chosen layout leaves that field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView title;
        public LinearLayout modLayout;
        public ImageView image, plus;
        public TextView type;
        public TextView name;
        public LikeWidget likeWidget;
        public View link;
        public TextView numbers;
        public CardView modSummary;
        public TextView totalCosts, nMods, addMoreMod;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            title = itemView.findViewById(R.id.title);
            modLayout = itemView.findViewById(R.id.mod_layout);
            image = itemView.findViewById(R.id.image);
            plus = itemView.findViewById(R.id.plus);
            type = itemView.findViewById(R.id.type);
            name = itemView.findViewById(R.id.name);
            link = itemView.findViewById(R.id.link);
            numbers = itemView.findViewById(R.id.numbers);
            modSummary = itemView.findViewById(R.id.mod_summary);
            totalCosts = itemView.findViewById(R.id.total_costs);
            nMods = itemView.findViewById(R.id.n_mods);
            addMoreMod = itemView.findViewById(R.id.add_more_mod);
            likeWidget = itemView.findViewById(R.id.like_widget);
        }
    }
}
