/*
 * Shows one vehicle mod in a dialog: its name, colored type label, numbers, link, image and an
 * HTML summary of its details. The mod must be given through setMod before the view is created, or
 * the dialog dismisses itself. An edit button appears only to the vehicle's owner and passes the
 * mod to EditModActivity through static fields.
 */
package com.norbenor.carmeets.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.EditModActivity;
import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Mod;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;

public class ViewModDialog extends DialogFragment {

    private Mod mod;

    public void setMod(Mod mod) {
        this.mod = mod;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_mod, container, false);

        if (mod == null) {
            dismiss();
        } else {
            final TextView name = v.findViewById(R.id.name);
            final TextView type = v.findViewById(R.id.type);
            final TextView desc = v.findViewById(R.id.desc);
            final TextView numbers = v.findViewById(R.id.numbers);
            final ImageView link = v.findViewById(R.id.link);
            final ImageView image = v.findViewById(R.id.image);

            name.setText(String.format("%s %s", mod.manufacturer, mod.name));

            // The type color tints both the label and the placeholder icon used when the mod has
            // no image.
            int color = getResources().getColor(Mod.getColor(mod.type));

            type.setTextColor(getResources().getColor(Mod.getColor(mod.type)));
            type.setText(mod.type.toUpperCase());
            numbers.setVisibility(mod.getNumbers().isEmpty() ? View.GONE : View.VISIBLE);
            numbers.setText(mod.getNumbers());
            link.setVisibility(mod.hasURL() ? View.VISIBLE : View.GONE);

            if(mod.hasURL()) {
                link.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", mod.website);
                    getActivity().startActivity(intent);
                });
            } else {
                link.setOnClickListener(null);
            }

            // With no image, the type's icon is drawn padded, tinted and fitted. With an image,
            // the padding, icon and tint are reset before Glide loads the photo center-cropped,
            // and tapping it opens the photo in ViewAlbumActivity.
            if (mod.image == null) {
                int padding = (int) getResources().getDimension(R.dimen.padding_med);
                image.setPadding(padding, padding, padding, padding);
                image.setColorFilter(color);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageResource(Mod.getPic(mod.type));
            } else {
                image.setPadding(0, 0, 0, 0);
                image.setImageResource(0);
                image.clearColorFilter();
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);


                Glide.with(CarMeetsApp.getInstance())
                        .load(mod.image.getUrl())
                        .error(R.drawable.ic_broken_image)
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(image);

                image.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), ViewAlbumActivity.class);
                    intent.putExtra("url", mod.image.getUrl());
                    startActivity(intent);
                });

            }

            // Builds the details as HTML and skips any empty text or zero number. For example, a
            // description "Cold air intake" with price 300 and no weight or labor gives
            // "<b>Description:</b> Cold air intake<br><br><b>Price:</b> $300".
            String details = "";

            if (!TextUtils.isEmpty(mod.desc)) details += "<b>Description:</b> " + mod.desc;
            if (mod.weight_savings != 0) details += "<br><br><b>Weight Savings:</b> " + mod.weight_savings + " lb";
            if (mod.price != 0) details += "<br><br><b>Price:</b> $" + mod.price;
            if (mod.labor != 0) details += "<br><b>Labor:</b> $" + mod.labor + "<br>";

            desc.setText(Html.fromHtml(details));

            // Hidden only when no part was added at all.
            if (details.isEmpty()) desc.setVisibility(View.GONE);

            // The owner check is guarded against a vehicle with no owner, which also hides the
            // edit button.
            if (mod.vehicle.owner != null && mod.vehicle.owner.hasSameId(User.me())) {
                v.findViewById(R.id.edit).setVisibility(View.VISIBLE);
                v.findViewById(R.id.edit).setOnClickListener((view) -> {
                    // EditModActivity reads the mod and vehicle from these static fields, so they
                    // must be set before the activity starts.
                    EditModActivity.sMod = mod;
                    EditModActivity.sVehicle = mod.vehicle;
                    getActivity().startActivity(new Intent(getActivity(), EditModActivity.class));
                    dismiss();
                });
            } else {
                v.findViewById(R.id.edit).setVisibility(View.GONE);
            }
        }

        return v;
    }
}
