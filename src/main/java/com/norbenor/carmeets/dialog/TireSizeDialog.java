/*
 * Runs a full-height bottom sheet where the user picks a tire width, then ratio, then diameter,
 * each from a server-provided list that narrows on the earlier picks. Each field's click loads
 * values through CarMeetsAPI, rounds them up to whole numbers without duplicates, and opens a
 * MenuDialog as a child fragment. The pick comes back over EventBus, which is registered in
 * onCreateView and unregistered in onDismiss. It is stored in the shared TireFilter instance, not
 * in this dialog. Apply notifies the caller's TireSizeDataInterface and closes; Cancel only
 * closes.
 */
package com.norbenor.carmeets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.DialogTireSizeBinding;
import com.norbenor.carmeets.event.SelectMenuEvent;
import com.norbenor.carmeets.util.shop.TireFilter;
import com.parse.FunctionCallback;
import com.parse.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class TireSizeDialog extends BottomSheetDialogFragment  {

    private DialogTireSizeBinding binding;
    private BottomSheetDialogFragment bottomSheetDialogFragment;
    private Double width = null;
    private Double ratio = null;
    private Double diameter = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The sheet is resized in onShow, so the sizing runs each time this dialog is shown rather
        // than once at creation.
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                setupFullHeight(bottomSheetDialog);
            }
        });
        return dialog;
    }

    /**
     * Takes the Material bottom sheet container by its library id and sets its height to the full
     * display height. It then forces the expanded state, so the sheet opens at full size instead
     * of its default peek height.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height  = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Reads the default display's height in pixels from the hosting activity, so the context must
     * be an Activity.
     */
    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.bottomSheetDialogFragment = this;

        // Registers before any MenuDialog can be opened, so no pick posted to onMessageEvent is
        // missed; the matching unregister is in onDismiss.
        EventBus.getDefault().register(this);

        View v = inflater.inflate(R.layout.dialog_tire_size, container, false);
        binding = DialogTireSizeBinding.bind(v);

        // With a transparent window background and no title bar, only the inflated layout is
        // drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        binding.width.setOnClickListener(view -> {
            CarMeetsAPI.getInstance().getTireWidths(new FunctionCallback<ArrayList<Object>>() {
                @Override
                public void done(ArrayList<Object> objects, ParseException e) {
                    // A failed or empty call just returns: no menu opens and no message is shown.
                    if (e != null || objects == null) return;
                    ArrayList<String> tireSizes =  new ArrayList<>();
                    for (Object obj : objects) {
                        // Rounds each value up and keeps only its first copy, in server order; for
                        // example "205.0", "205" and "204.3" all become the single entry "205".
                        Integer obj_int = (int) Math.ceil(Double.parseDouble(obj.toString()));
                        if (!tireSizes.contains(obj_int.toString())) {
                            tireSizes.add(obj_int.toString());
                        }
                    }

                    // The second argument is the event type that onMessageEvent handles.
                    MenuDialog menuDialog = new MenuDialog(tireSizes, SelectMenuEvent.MenuType.TIRE_WIDTH);
                    menuDialog.show(TireSizeDialog.this.getChildFragmentManager(), "setTireWidth");
                }
            });
        });

        binding.ratio.setOnClickListener(view -> {
            // Ratios depend on the chosen width, so a width must already be stored in TireFilter
            // before the request is made.
            if (TireFilter.getInstance().getWidth() != null) {

                CarMeetsAPI.getInstance().getTireRatios(TireFilter.getInstance().getWidth().intValue(), new FunctionCallback<ArrayList<Object>>() {
                    @Override
                    public void done(ArrayList<Object> objects, ParseException e) {
                        if (e != null || objects == null) return;
                        ArrayList<String> tireSizes =  new ArrayList<>();
                        for (Object obj : objects) {
                            Integer obj_int = (int) Math.ceil(Double.parseDouble(obj.toString()));
                            if (!tireSizes.contains(obj_int.toString())) {
                                tireSizes.add(obj_int.toString());
                            }
                        }

                        MenuDialog menuDialog = new MenuDialog(tireSizes, SelectMenuEvent.MenuType.TIRE_RATIO);
                        menuDialog.show(TireSizeDialog.this.getChildFragmentManager(), "setTireRatio");
                    }
                });
            } else {
                Toast.makeText(getActivity(), "Please first select tire width", Toast.LENGTH_SHORT).show();
            }
        });

        binding.diameter.setOnClickListener(view -> {
            // Diameters are asked for by both width and ratio; if either is missing, only a toast
            // is shown.
            if (TireFilter.getInstance().getWidth() != null && TireFilter.getInstance().getRatio() != null) {

                CarMeetsAPI.getInstance().getTireDiameters(TireFilter.getInstance().getWidth().intValue(), TireFilter.getInstance().getRatio().intValue(), new FunctionCallback<ArrayList<Object>>() {
                    @Override
                    public void done(ArrayList<Object> objects, ParseException e) {
                        if (e != null || objects == null) return;
                        ArrayList<String> tireSizes =  new ArrayList<>();
                        for (Object obj : objects) {
                            Integer obj_int = (int) Math.ceil(Double.parseDouble(obj.toString()));
                            if (!tireSizes.contains(obj_int.toString())) {
                                tireSizes.add(obj_int.toString());
                            }
                        }

                        MenuDialog menuDialog = new MenuDialog(tireSizes, SelectMenuEvent.MenuType.TIRE_DIAMETER);
                        menuDialog.show(TireSizeDialog.this.getChildFragmentManager(), "setTireDiameter");
                    }
                });
            } else {
                Toast.makeText(getActivity(), "Please first select tire width and ratio", Toast.LENGTH_SHORT).show();
            }
        });

        // Dismisses only when a listener has been set; with no listener, the button does nothing.
        binding.apply.setOnClickListener(view -> {
            if (tireSizeDataInterface != null) {
                tireSizeDataInterface.TireSizeUpdated();
                dismiss();
            }
        });

        binding.cancel.setOnClickListener(view -> {
            dismiss();
        });

        return v;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Unregister the bus.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(SelectMenuEvent event){
        // event.type must match the type passed to MenuDialog; other types are ignored.
        // Integer.parseInt works because every menu entry above is an integer string.
        switch(event.type){
            // A new width clears the ratio and diameter, and a new ratio clears the diameter, both
            // in the fields and in TireFilter. This keeps each stored value valid for the choices
            // above it.
            case SelectMenuEvent.MenuType.TIRE_WIDTH:
                binding.width.setText(event.menu);
                TireFilter.getInstance().setWidth(Integer.parseInt(event.menu));
                //reset ratio in case it was selected on a previous width
                binding.ratio.getText().clear();
                TireFilter.getInstance().setRatio(null);
                //reset diameter in case it was selected on a previous width
                binding.diameter.getText().clear();
                TireFilter.getInstance().setDiameter(null);
                break;
            case SelectMenuEvent.MenuType.TIRE_RATIO:
                binding.ratio.setText(event.menu);
                TireFilter.getInstance().setRatio(Integer.parseInt(event.menu));
                //reset diameter in case it was selected on a previous ratio
                binding.diameter.getText().clear();
                TireFilter.getInstance().setDiameter(null);
                break;
            case SelectMenuEvent.MenuType.TIRE_DIAMETER:
                binding.diameter.setText(event.menu);
                TireFilter.getInstance().setDiameter(Integer.parseInt(event.menu));
                break;
        }
    }
    /**
     * Set by the caller before Apply is pressed; it is told only that the size changed and must
     * read the values from TireFilter itself.
     */
    public TireSizeDialog.TireSizeDataInterface tireSizeDataInterface = null;
    public interface TireSizeDataInterface {
        public void TireSizeUpdated();
    }

}
