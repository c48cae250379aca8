package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.EditEventActivity;
import com.norbenor.carmeets.activity.PickLocationActivity;
import com.norbenor.carmeets.activity.ViewEventWithDriveActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityEditEventBinding;
import com.norbenor.carmeets.util.Event;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/**
 * Job 9, events: create an event in EditEventActivity, view it and attend it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private ParseUser me;

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        me = Backend.newUser("Eve Events");
    }

    @Test
    public void createEventWithPickedPlaceAndPhoto() throws Exception {
        EditEventActivity edit = Robolectric.buildActivity(EditEventActivity.class).setup().get();
        ActivityEditEventBinding binding = ActivityEditEventBinding.bind(((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0));
        binding.name.setText("Sunday Cruise");
        binding.desc.setText("Coffee and cars");
        binding.daySwitch.setChecked(true);

        binding.startdate.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        binding.address.performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        PickLocationActivity picker = Robolectric.buildActivity(PickLocationActivity.class, pick).setup().get();
        ((EditText) picker.findViewById(R.id.input)).setText("Long Beach");
        RecyclerView results = picker.findViewById(R.id.recycler);
        Backend.waitUntil(() -> results.getAdapter().getItemCount() > 0);
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text).performClick();
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        File photo = File.createTempFile("cover", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        binding.photo.performClick();
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Backend.waitUntil(() -> binding.progress.getVisibility() == android.view.View.GONE);

        binding.create.performClick();
        Backend.waitUntil(edit::isFinishing);

        ParseObject saved = ParseQuery.getQuery(Event.KEY).whereEqualTo(Event.HOST, me).getFirst();
        assertEquals("Sunday Cruise", saved.getString(Event.NAME));
        assertEquals("Long Beach, CA, USA", saved.getString(Event.ADDRESS));
        assertEquals(33.7701, saved.getParseGeoPoint(Event.LOCATION).getLatitude(), 1e-6);
        assertTrue(saved.getBoolean(Event.ALL_DAY));
        assertNotNull(saved.getParseFile(Event.IMAGE_FILE));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewEventWithDriveActivity.class.getName(), view.getComponent().getClassName());
    }
}
