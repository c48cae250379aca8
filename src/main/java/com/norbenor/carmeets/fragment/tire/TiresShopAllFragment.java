/*
 * Entry screen of the tire shop, where each row leads to another screen. The vehicle, brand and
 * Nitro rows open an activity after a short delay, the size row opens a TireSizeDialog and the
 * type row opens a MenuDialog. The type choice comes back as a SelectMenuEvent on the EventBus and
 * is handled in onMessageEvent. The two learn-more links open a WebActivity with a URL looked up
 * in CMConfig.URLS.
 */
package com.norbenor.carmeets.fragment.tire;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norbenor.carmeets.activity.JoinNitroActivity;
import com.norbenor.carmeets.activity.TireBrandActivity;
import com.norbenor.carmeets.activity.TireListActivity;
import com.norbenor.carmeets.activity.TireMakeModelActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.databinding.FragmentTireShopAllBinding;
import com.norbenor.carmeets.dialog.MenuDialog;
import com.norbenor.carmeets.dialog.TireSizeDialog;
import com.norbenor.carmeets.event.SelectMenuEvent;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.shop.TireFilter;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class TiresShopAllFragment extends Fragment {

    FragmentTireShopAllBinding binding;

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so menu selections are received only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTireShopAllBinding.inflate(getLayoutInflater());

        binding.vehicleLayout.setOnClickListener(v -> {
            // Activity starts 200 ms after the click, on the main thread's looper, unless the
            // screen was left by then.
            new Handler().postDelayed(() -> {
                // Skips the launch if the fragment was detached during the delay, when getActivity
                // could return null.
                if (!isAdded()) return;
                Intent intent = new Intent(getActivity(), TireMakeModelActivity.class);
                startActivity(intent);
            }, 200);
        });
        binding.brandLayout.setOnClickListener(v -> {
            new Handler().postDelayed(() -> {
                if (!isAdded()) return;
                Intent intent = new Intent(getActivity(), TireBrandActivity.class);
                startActivity(intent);
            }, 200);
        });
        binding.sizeLayout.setOnClickListener(v -> {
            TireSizeDialog dlg = new TireSizeDialog();
            // Callback that the dialog runs to open the tire list; this fragment sets no size
            // itself.
            dlg.tireSizeDataInterface = () -> {
                Intent intent = new Intent(getActivity(), TireListActivity.class);
                getActivity().startActivity(intent);
            };
            dlg.show(getChildFragmentManager(), "");
        });
        binding.typeLayout.setOnClickListener(v -> {
            MenuDialog menuDialog = new MenuDialog(TireFilter.getInstance().getTireTypes(), SelectMenuEvent.MenuType.TIRE_TYPE);
            // The selection arrives later through onMessageEvent rather than as a return value.
            menuDialog.show(getChildFragmentManager(), "setTireType");
        });
        binding.nitroLayout.setOnClickListener(v -> {
            ParseUser mUser = User.me();
            // Hands the current user to JoinNitroActivity through its static field before the
            // delayed launch.
            JoinNitroActivity.mUser = new User(mUser);
            new Handler().postDelayed(() -> {
                if (!isAdded()) return;
                Intent i = new Intent(getActivity(), JoinNitroActivity.class);
                startActivity(i);
            }, 200);
        });
        binding.learnMoreReturnDescription.setOnClickListener(v -> {
            try {
                // Looks up the URL by key; on JSONException the stack trace is printed and no
                // screen opens.
                String url = CMConfig.URLS.getString("shopifyReturnPolicy");
                Intent i = new Intent(getActivity(), WebActivity.class);
                i.putExtra("url", url);
                startActivity(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        binding.learnMoreShippingDescription.setOnClickListener(v -> {
            try {
                // Same lookup and launch as the return-policy link, using the free-shipping key.
                String url = CMConfig.URLS.getString("shopifyFreeShipping");
                Intent i = new Intent(getActivity(), WebActivity.class);
                i.putExtra("url", url);
                startActivity(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        return binding.getRoot();
    }

    @Subscribe
    public void onMessageEvent(SelectMenuEvent event){
        // TIRE_TYPE matches the MenuDialog opened from typeLayout. The choice is stored in the shared
        // TireFilter before the list screen starts.
        if(event.type == SelectMenuEvent.MenuType.TIRE_TYPE) {
            Intent intent = new Intent(getActivity(), TireListActivity.class);
            TireFilter.getInstance().setType(event.menu);
            getActivity().startActivity(intent);
        }
    }

}
