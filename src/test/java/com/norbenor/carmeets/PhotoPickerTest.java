/*
 * Adds photos to a post in PostActivity and checks which image URI each row of the image page
 * holds. One test puts a JPEG into the device media store, picks it in the CMImagePicker fragment
 * and confirms that the row holds the photo's file URI; it also checks the pick intent of the
 * video button. The other feeds a photo straight into onMultiImageSelected and runs the
 * CropImageActivity that the row's crop button starts. It then hands the crop result back to the
 * post and expects the cropped file to replace the original in the same row. The helpers lay out a
 * list so its rows exist, tap touch-driven controls, and read a row's image from its crop intent.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.databinding.ActivityPostBinding;
import com.norbenor.carmeets.dialog.CMImagePicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Photos as the user adds them to a post: picked from the device's photos in CMImagePicker,
 * and cropped through CropImage from a photo's row on PostActivity's image page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    /** The image a row of the post's image list holds: the source its crop button starts CropImage on. */
    static Uri rowImage(PostActivity post, RecyclerView images, int position) {
        // Pressing crop starts CropImageActivity for a result, and the source extra of that intent
        // is the row's image. Reading the intent takes it off the activity's queue of started
        // activities, so a second call needs a second press.
        Backend.press(row(images, position).findViewById(R.id.crop));
        Intent crop = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        return crop.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE");
    }

    /** The row the list itself shows at a position, laid out on a phone-sized area. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out. The exact 1080
        // by 1920 specs give it a phone-sized area; a position outside the rows that fit there has
        // no holder, so itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A short tap, for controls that act on touch rather than click. */
    static void tap(View view) {
        // Down and up share one down time and the point 10,10, so the view receives one short tap
        // near its top-left corner.
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down, action, 10, 10, 0);
            view.dispatchTouchEvent(event);
            // Each event is recycled once it is dispatched, since obtain takes it from a shared
            // pool.
            event.recycle();
        }
        // Idling the main looper runs whatever the tap posted before the caller checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedDevicePhotoReachesThePost() throws Exception {
        Backend.newUser("Pia Picker");
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "device.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The read permission goes to the application before PostActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Backend.waitUntil(() -> com.norbenor.carmeets.util.CMConfig.CONFIG_VIDEO);   // the config that offers video
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        // A photo in the device's media store: the row gets its file path (_data), where the bytes go.
        Uri item = post.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File file;
        try (Cursor c = post.getContentResolver().query(item, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        // The path's folders may not exist yet, so they are made before the JPEG bytes from
        // PostingTest.jpeg are written. The result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(PostingTest.jpeg());
        }
        // The post's row is expected to hold this file URI, not the content URI that the insert
        // returned.
        Uri photo = Uri.fromFile(file);
        ActivityPostBinding binding = PostingTest.bindPost(post);
        tap(binding.mainPage.addMediaLayout);   // "Media" opens the image page
        assertEquals(View.VISIBLE, binding.imagePage.getRoot().getVisibility());
        Backend.press(binding.imagePage.addPhoto);
        // The picker fragment is found by its tag only once it has been added, so the test waits
        // before casting.
        Backend.waitUntil(() -> post.getSupportFragmentManager().findFragmentByTag("picker") != null);
        CMImagePicker picker = (CMImagePicker) post.getSupportFragmentManager().findFragmentByTag("picker");
        ViewGroup root = (ViewGroup) picker.getView();
        // The picker's root holds a header at index 0, whose second child is Done, and the photo
        // grid at index 1.
        RecyclerView grid = (RecyclerView) root.getChildAt(1);
        // Exactly one item is expected: the photo inserted above.
        Backend.waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        // Clicking the row selects it, and Done then hands the selection to the post.
        PostingTest.row(grid, 0).performClick();
        Backend.press(((ViewGroup) root.getChildAt(0)).getChildAt(1));   // Done
        Backend.waitUntil(() -> binding.imagePage.images.getAdapter().getItemCount() == 1);

        // Once a photo is in, the empty-state view is hidden.
        assertEquals(View.GONE, binding.imagePage.noImages.getVisibility());
        assertEquals(photo, rowImage(post, binding.imagePage.images, 0));

        // a video is picked from the device's videos
        Backend.press(binding.imagePage.addVideo);
        // The video button starts a system pick on the external video collection for a result; it
        // does not open CMImagePicker.
        Intent video = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, video.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getData());
    }

    @Test
    public void croppedPhotoReplacesTheOriginal() throws Exception {
        Backend.newUser("Cris Cropper");
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        ActivityPostBinding binding = PostingTest.bindPost(post);
        Uri photo = PostingTest.photo("tocrop.jpg");
        // Calls the picker callback directly with the tag "picker", skipping the picker screen.
        post.onMultiImageSelected(Collections.singletonList(photo), "picker");
        tap(binding.mainPage.addMediaLayout);
        Backend.press(row(binding.imagePage.images, 0).findViewById(R.id.crop));
        Intent start = shadowOf(post).getNextStartedActivityForResult().intent;

        // The crop screen is built from the very intent the post started, so it crops the row's
        // own photo.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, start).setup().get();
        // The content frame's first child holds the button bar as its second child, and index 1 in
        // that bar is Crop.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();   // Crop
        ShadowActivity cropped = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, cropped.getResultCode());
        // Feeds the crop result back to the post as the system would.
        shadowOf(post).receiveResult(start, cropped.getResultCode(), cropped.getResultIntent());

        // The result URI names a new file. The row now shows it in place of the original, and
        // there is still one row.
        Uri result = CropImage.getActivityResult(cropped.getResultIntent()).getUri();
        assertNotEquals(photo, result);
        assertTrue(BitmapFactory.decodeFile(result.getPath()).getWidth() < 40);   // the frame starts inset from the edges
        assertEquals(1, binding.imagePage.images.getAdapter().getItemCount());
        assertEquals(result, rowImage(post, binding.imagePage.images, 0));
    }
}
