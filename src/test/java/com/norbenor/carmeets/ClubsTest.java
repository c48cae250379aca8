package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.EditClubActivity;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.activity.ViewClubActivity;
import com.norbenor.carmeets.databinding.ActivityViewClubBinding;
import com.norbenor.carmeets.util.CMConfig;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Job 10, clubs: create a club through EditClubActivity, then join, request and leave through
 * ViewClubActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {

    @Test
    public void createClubThenAnotherUserJoinsIt() throws Exception {
        ParseUser admin = Backend.newUser("Club Admin");
        Backend.waitUntil(() -> !CMConfig.CONFIG_CLUB_CATEGORIES.isEmpty());
        EditClubActivity edit = Robolectric.buildActivity(EditClubActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.name)).setText("Night Runners");
        ((EditText) edit.findViewById(R.id.desc)).setText("Late drives");
        item(edit.findViewById(R.id.category_list), 1).performClick();
        edit.findViewById(R.id.main_photo).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo()));
        View progress = edit.findViewById(R.id.progress);
        Backend.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return progress.getVisibility() == View.GONE;
        });
        edit.findViewById(R.id.save).performClick();
        Backend.waitUntil(edit::isFinishing);

        ParseObject club = ParseQuery.getQuery("Club").whereEqualTo("admin", admin).getFirst();
        assertEquals("Night Runners", club.getString("name"));
        assertEquals("Track", club.getList("categories").get(0));
        Intent invite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), invite.getComponent().getClassName());
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewClubActivity.class.getName(), view.getComponent().getClassName());

        ParseUser member = Backend.newUser("Club Member");
        ViewClubActivity screen = Robolectric.buildActivity(ViewClubActivity.class, view).setup().get();
        ActivityViewClubBinding binding = ActivityViewClubBinding.bind(screen.findViewById(R.id.root));
        Backend.waitUntil(() -> binding.splash.getVisibility() == View.GONE);
        assertEquals("Night Runners", binding.clubName.getText().toString());
        binding.joinClub.performClick();
        Backend.waitUntil(() -> binding.joinText.getText().toString().equals(screen.getString(R.string.member)));
        ParseObject membership = ParseQuery.getQuery("ClubMembership").whereEqualTo("user", member).getFirst();
        assertTrue(membership.getBoolean("granted"));
        assertEquals(2, club.fetch().getInt("member_count"));
    }

    /** Lays the list out on a fixed area and returns its row at the position. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Uri photo() throws Exception {
        File file = File.createTempFile("club", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
