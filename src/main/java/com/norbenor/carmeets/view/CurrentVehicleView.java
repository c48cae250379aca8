/*
 * Shows the signed-in user's current vehicle photo, or a padded vehicle icon when there is no
 * vehicle, the fetch fails or the image is missing. Nothing is shown until refresh is called.
 * refresh first blanks the image, then fetches the vehicle in the background if needed. The image
 * is loaded with Glide inside the fetch callback.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;

public class CurrentVehicleView extends FrameLayout
{
    public CurrentVehicleView(Context c)
    {
        super(c);
        init();
    }

    public CurrentVehicleView(Context c, AttributeSet as)
    {
        super(c, as);
        init();
    }

    private void init()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_current_vehicle, this, true);
    }

    public void refresh()
    {
        ImageView view = findViewById(R.id.current_vehicle_image);
        // Blanks the previous picture so it does not linger while the fetch below is running.
        view.setImageResource(android.R.color.transparent);
        ParseObject vehicle = User.me().getParseObject("current_vehicle");
        if (null != vehicle) {
            // The callback runs after the fetch; a non-null e means the vehicle could not be
            // loaded.
            vehicle.fetchIfNeededInBackground((object, e) -> {
                try {
                    if (e == null) {
                        // getParseFile returns null when the vehicle has no image, and the
                        // NullPointerException that follows is handled by the catch below.
                        String url = vehicle.getParseFile("image").getUrl();
                        Glide.with(CarMeetsApp.getInstance())
                                .load(url)
                                .error(R.drawable.ic_broken_image)
                                .apply(PhotoTools.PREFER_RGB_565)
                                .into(view);
                        // A photo fills the whole view, while each fallback icon gets a 16 dp
                        // inset on all four sides.
                        view.setPadding(0, 0, 0, 0);
                    } else {
                        view.setImageResource(R.drawable.icon_vehicles);
                        int pixels = PhotoTools.pxFromDp(16);
                        view.setPadding(pixels, pixels, pixels, pixels);
                    }
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                    view.setImageResource(R.drawable.icon_vehicles);
                    int pixels = PhotoTools.pxFromDp(16);
                    view.setPadding(pixels, pixels, pixels, pixels);
                }
            });
        } else {
            // The user has no current vehicle, so the icon is shown without any fetch.
            view.setImageResource(R.drawable.icon_vehicles);
            int pixels = PhotoTools.pxFromDp(16);
            view.setPadding(pixels, pixels, pixels, pixels);
        }
    }
}
