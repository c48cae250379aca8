/*
 * Creates or edits a single vehicle mod, working on the static sMod that the caller sets before
 * launch, or on a new Mod built from the static sVehicle. loadMod() fills the form, a photo pick
 * uploads straight into sMod.image, and save() copies every field into sMod, checks the required
 * fields and saves in the background. On destroy, a ModEvent is posted and both statics are
 * cleared, so the next launch starts clean.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.ModEvent;
import com.norbenor.carmeets.util.Mod;
import com.norbenor.carmeets.util.NumberUtils;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.Vehicle;

import org.greenrobot.eventbus.EventBus;

public class EditModActivity extends BaseActivity {

  /**
   * A null value at creation means the screen is in create mode. The field is reset in
   * onDestroy().
   */
  public static Mod sMod;

  private ImageView mMainImageView;

  private EditText manufacturer;
  private EditText name;
  private EditText hp;
  private EditText tq;
  private EditText desc;
  private EditText website;
  private EditText weight_savings;
  private EditText price;
  private EditText labor;
  private TextView mTypeSelector;
  private boolean isNew;
  /**
   * Owner of a new mod. It must be set before launch when sMod is null.
   */
  public static Vehicle sVehicle;
  private boolean showAllOptions = false;
  /**
   * Defaults to the engine type for new mods, and loadMod() replaces it with sMod.type when one
   * exists.
   */
  private String type = "engine";

  public EditModActivity() {
    // Lets this screen open while onboarding is still in progress.
    allowedDuringOnboarding = true;
  }

  @Override
  protected void onBaseCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_edit_mod);

    manufacturer = (EditText) findViewById(R.id.manufacturer);
    name = (EditText) findViewById(R.id.name);
    hp = (EditText) findViewById(R.id.hp);
    tq = (EditText) findViewById(R.id.tq);
    desc = (EditText) findViewById(R.id.desc);
    website = (EditText) findViewById(R.id.website);
    weight_savings = (EditText) findViewById(R.id.weight);
    price = (EditText) findViewById(R.id.price);
    labor = (EditText) findViewById(R.id.labor);
    mTypeSelector = (TextView) findViewById(R.id.type);
    mMainImageView = (ImageView) findViewById(R.id.photo);

    if (sMod == null) {
      sMod = new Mod(sVehicle);
      isNew = true;
      findViewById(R.id.delete).setVisibility(View.GONE);
    } else {
      loadMod();
      findViewById(R.id.delete).setVisibility(View.VISIBLE);
    }
    // Toggles the optional fields
    findViewById(R.id.more_options).setOnClickListener(v -> {
      showAllOptions = !showAllOptions;
      ((TextView) v).setText(showAllOptions ? "Less options" : "More options");
      int[] resourceIds = {
          R.id.imageContainer,
          R.id.hpTqContainer,
          R.id.weightContainer,
          R.id.descContainer,
          R.id.priceContainer,
          R.id.websiteContainer
      };
      for (int resourceId : resourceIds) {
        findViewById(resourceId).setVisibility(showAllOptions ? View.VISIBLE : View.GONE);
      }
    });
  }

  private void loadMod() {
    ((TextView) findViewById(R.id.label)).setText(R.string.edit_mod);
    if (sMod.image != null) {
      Glide.with(this)
          .load(sMod.image.getUrl())
          .error(R.drawable.ic_broken_image)
          .apply(PhotoTools.PREFER_RGB_565)
          .into(mMainImageView);
    }
    manufacturer.setText(sMod.manufacturer);
    // Names containing "Add" are left out of the field, so the user starts with an empty name box.
    if (sMod.name != null && !sMod.name.contains("Add")) {
      name.setText(sMod.name);
    }
    // A zero value leaves its field empty instead of showing "0". The same applies to torque,
    // weight savings, price and labor.
    if (sMod.hp > 0) {
      hp.setText(sMod.hp + "");
    }
    if (sMod.tq > 0) {
      tq.setText(sMod.tq + "");
    }
    if (sMod.weight_savings > 0) {
      weight_savings.setText(sMod.weight_savings + "");
    }
    if (sMod.price > 0) {
      price.setText(sMod.price + "");
    }
    if (sMod.labor > 0) {
      labor.setText(sMod.labor + "");
    }
    desc.setText(sMod.desc);
    website.setText(sMod.website);
    if (sMod.type != null) {
      type = sMod.type;
    }
    if (type != null) {
      mTypeSelector.setText(type.toUpperCase());
      mTypeSelector.setTextColor(getResources().getColor(Mod.getColor(type)));
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Posted on every destroy, whether or not anything was saved, so listeners refresh their mod
    // lists.
    EventBus.getDefault().post(new ModEvent());
    sMod = null;
    sVehicle = null;
  }

  public void delete(View view) {
    new AlertDialog.Builder(this)
        .setTitle("Delete Mod")
        .setMessage("Are you sure you want to delete this mod?")
        .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
          // On success the activity finishes. On failure it stays open with an error toast.
          sMod.parseObject.deleteInBackground(e -> {
            if (e == null) {
              Toast.makeText(getApplicationContext(),
                  "Mod deleted", Toast.LENGTH_SHORT).show();
              finish();
            } else {
              Toast.makeText(getApplicationContext(),
                  "Could not delete mod", Toast.LENGTH_SHORT).show();
            }
          });
        })
        .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
        })
        .show();
  }

  public void selectPhoto(View view) {
    PhotoTools.pickImage(this);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        // The image goes directly into sMod.
        case PhotoTools.PICK_IMAGE:
          PhotoTools.getPickedPhoto(data, false,
              mMainImageView, findViewById(R.id.progress), this,
              uploadedFile -> sMod.image = uploadedFile);
          break;
      }
    }
  }

  public void save(View view) {
    // The form is copied into sMod before validation, so a rejected save still leaves the edits on
    // the in-memory mod.
    sMod.manufacturer = manufacturer.getText().toString().trim();
    sMod.name = name.getText().toString().trim();
    sMod.hp = NumberUtils.parseInt(hp.getText().toString());
    sMod.tq = NumberUtils.parseInt(tq.getText().toString());
    sMod.weight_savings = NumberUtils.parseInt(weight_savings.getText().toString());
    sMod.price = NumberUtils.parseDouble(price.getText().toString());
    sMod.labor = NumberUtils.parseDouble(labor.getText().toString());
    sMod.website = website.getText().toString().trim();
    sMod.desc = desc.getText().toString().trim();
    sMod.type = type;
    // Only manufacturer and name are required. The numeric fields take whatever the NumberUtils
    // parsers return.
    if (!sMod.manufacturer.isEmpty() && !sMod.name.isEmpty()) {
      // A non-empty profanity result is written back into the name field as HTML to show the user
      // the disallowed words.
      if (!StringUtils.validateProfanity2(sMod.name).isEmpty()) {
        name.setText(Html.fromHtml(StringUtils.validateProfanity2(sMod.name)));
        Toast.makeText(getApplicationContext(), "Name contains words that are not allowed",
            Toast.LENGTH_SHORT).show();
        findViewById(R.id.save).setClickable(true);
      } else {
        // finish() runs only if the save succeeds. The analytics event and ModEvent below fire
        // at once, without waiting for the save.
        sMod.save(e -> {
          if (e == null) {
            finish();
          } else {
            Toast.makeText(getApplicationContext(), "Could not save mod",
                Toast.LENGTH_SHORT).show();
            findViewById(R.id.save).setClickable(true);
          }
        });
        if (isNew) {
          CarMeetsApp.getInstance().logAnalyticsEvent("create_mod");
        }
        EventBus.getDefault().post(new ModEvent());
      }
    } else {
      Toast.makeText(getApplicationContext(), "Please enter the manufacturer and name",
          Toast.LENGTH_SHORT).show();
    }
  }

  public void selectType(View view) {
    // The chosen index goes to Mod.getType(), so the order of this list is tied to that mapping.
    final CharSequence[] items = {"Engine", "Drivetrain", "Handling", "Exterior", "Interior",
        "Exhaust", "Tune"
    };
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Select Mod Type");
    builder.setItems(items, (dialog, item) -> {
      type = Mod.getType(item);
      mTypeSelector.setText(type.toUpperCase());
      mTypeSelector.setTextColor(getResources().getColor(Mod.getColor(type)));
    });
    builder.show();
  }
}
