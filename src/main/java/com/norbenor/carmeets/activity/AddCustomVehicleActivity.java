/*
 * Collects a custom vehicle's make, model, trim and production year from a form and broadcasts it
 * on the default EventBus as an AddCustomVehicleEvent before closing. Make and model are prefilled
 * from static fields that another screen sets before this one opens.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.norbenor.carmeets.adapter.SelectVehicleAdapter;
import com.norbenor.carmeets.databinding.ActivityAddCustomVehicleBinding;
import com.norbenor.carmeets.event.AddCustomVehicleEvent;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbSerie;

import org.greenrobot.eventbus.EventBus;

public class AddCustomVehicleActivity extends BaseActivity {

    private ActivityAddCustomVehicleBinding binding;
    /**
     * Static, so the values outlive any one instance and stay set until a caller overwrites them;
     * of the three, only make and model are read here, to prefill the form.
     */
    public static Car2DbMake make;
    public static Car2DbModel model;
    public static Car2DbSerie serie;
    private SelectVehicleAdapter adapter;

    int count = 0;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityAddCustomVehicleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(v -> onBackPressed());

        if (make != null) {
            binding.make.setText(make.name);
        }
        if (model != null) {
            binding.model.setText(model.name);
        }

        binding.saveBtn.setOnClickListener(v -> {
            // All four fields must be non-empty; one blank field shows the "complete the form"
            // toast and nothing is posted.
            if (binding.make.getText().toString().isEmpty() || binding.model.getText().toString().isEmpty() || binding.productionYear.getText().toString().isEmpty() || binding.trim.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please complete the form", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Integer.parseInt throws NumberFormatException for a year such as "19a5" or
                    // one past int range; the catch shows a toast and the screen stays open,
                    // because finish() is reached only after the post succeeds.
                    EventBus.getDefault().post(new AddCustomVehicleEvent(binding.make.getText().toString(), binding.model.getText().toString(), binding.trim.getText().toString(), Integer.parseInt(binding.productionYear.getText().toString())));
                    finish();
                } catch (Exception e) {
                    Toast.makeText(this, "Please check your input again", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
