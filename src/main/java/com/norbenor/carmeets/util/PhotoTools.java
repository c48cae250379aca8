/*
 * Picks, decodes, uploads, downloads and classifies photos and videos, and adds a few URL and
 * screen-size helpers. Picked images go through decodeUri, which scales them to MAX_WIDTH, then
 * through fixOrientation, which applies the EXIF rotation. The result is JPEG-compressed into
 * bytes and either handed on as a ParseFile or written to the cache directory for S3.
 * uploadMultiple is the main entry for posts: for each URI it keeps an existing YouTube thumbnail
 * or S3 URL, re-hosts an Instagram image on S3, or sends a local image or video through the
 * private uploadToS3 overloads, filling result slots in input order. Heavy work runs on plain new
 * Threads and results return through Activity.runOnUiThread, though some callbacks run directly on
 * the calling thread; S3 names share conventions: public URLs are the s3_url resource plus the
 * key, video keys start with video_, and a video's thumbnail key is its key plus .jpg.
 */
package com.norbenor.carmeets.util;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.FacebookSdk;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.dialog.CMImagePicker;
import com.parse.ParseFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PhotoTools {

    /**
     * Target width in pixels for decodeUri; every decoded image is scaled to exactly this width,
     * up or down, with its height kept in proportion.
     */
    public static final int MAX_WIDTH = 1000;

    /**
     * Group 1 captures the 11-character video id that follows youtu.be/ or a youtube.com or
     * youtube-nocookie.com path using /v/, /e/, /embed/, a nested path, or a v= query parameter.
     */
    private static final String YOUTUBE_REG = "(?:youtube(?:-nocookie)?\\.com\\/(?:[^\\/\\n\\s]+\\/\\S+\\/|(?:v|e(?:mbed)?)\\/|\\S*?[?&]v=)|youtu\\.be\\/)([a-zA-Z0-9_-]{11})";

    /**
     * Shared Glide option that decodes to RGB_565, two bytes per pixel instead of four for
     * ARGB_8888, at the cost of the alpha channel.
     */
    public static final RequestOptions PREFER_RGB_565 = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);

    /**
     * Receives the outcome of uploadMultiple. onProgress carries a step count that starts at 1
     * before any upload and rises by one per finished item, and onItemProgress carries a 0 to 100
     * percentage for the current local S3 transfer. onFinished delivers the final URLs in the same
     * order as the input URIs, and onFailure delivers any item's error.
     */
    public interface UploadCallback {
        void onFinished(ArrayList<String> uploadedPhotos);

        void onFailure(Exception e);

        void onProgress(int progress);

        void onItemProgress(int progress);
    }

    /**
     * The user's answer arrives asynchronously through the activity's onRequestPermissionsResult
     * with this request code, so callers here continue without waiting for it.
     */
    public static void askForPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 325);
    }

    public static boolean checkPermission(Activity activity) {
        int result = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Decodes the image chosen in data off the UI thread, compresses it to JPEG at quality 50, and
     * hands the bytes to callback on the UI thread as a ParseFile named mainphoto.jpg. The
     * optional progress bar is shown at once and faded out when the bytes are ready. The optional
     * ImageView previews those same compressed bytes, circle-cropped when circleCrop is set.
     */
    public static void getPickedPhoto(Intent data, boolean circleCrop, ImageView photo, View profilePhotoProgressBar, Activity activity, ParseFileCallback callback) {
        if (profilePhotoProgressBar != null) {
            profilePhotoProgressBar.setVisibility(View.VISIBLE);
            profilePhotoProgressBar.setAlpha(1);
        }
        // requestPermissions does not block, so the decoding below starts whether or not access
        // has been granted.
        if (!checkPermission(activity)) {
            askForPermission(activity);
        }
        new Thread(() -> {
            try {
                Uri imageUri = data.getData();
                // The image is decoded and scaled to MAX_WIDTH first, then rotated by the EXIF
                // orientation read from its file path. If decodeUri returns null, compress throws,
                // and the catch below reports the failure.
                Bitmap originalImage = fixOrientation(RealPathUtil.getRealPath(activity, imageUri), decodeUri(activity, imageUri));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                originalImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] byteArray = baos.toByteArray();

                activity.runOnUiThread(() -> {
                    // The callback runs on the UI thread, before the preview load starts.
                    callback.returnParseFile(new ParseFile("mainphoto.jpg", byteArray));
                    if (profilePhotoProgressBar != null) {
                        // Only onAnimationEnd acts: once the bar is fully transparent it is set to
                        // GONE, so it stops taking layout space.
                        profilePhotoProgressBar.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                profilePhotoProgressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                    if (photo != null) {
                        if (circleCrop) {
                            // The application context ties the Glide request to the app's
                            // lifecycle rather than the activity's.
                            Glide.with(activity.getApplicationContext()).load(byteArray).apply(RequestOptions.circleCropTransform()).error(R.drawable.ic_broken_image).into(photo);
                        } else {
                            Glide.with(activity.getApplicationContext()).load(byteArray).error(R.drawable.ic_broken_image).into(photo);
                        }
                    }
                });

            } catch (Exception e) {
                // On any failure callback is never called; the error goes to Crashlytics and the
                // user sees a short toast posted to the UI thread.
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                activity.runOnUiThread(() -> Toast.makeText(FacebookSdk.getApplicationContext(), "Failed to choose image", Toast.LENGTH_SHORT).show());
                Logger.e("Failed to get image");
            }
        }).start();
    }

    /**
     * Turns a local image URI into a ParseFile. A GIF, recognised only by a .gif path ending, is
     * read raw from its path on the calling thread, which keeps all its frames (decoding to a
     * Bitmap would lose them), and callback runs right there. Any other image is decoded, rotated
     * and compressed to JPEG quality 50 on a new thread, and callback runs on the UI thread.
     */
    public static void getPhotoFromURI(Activity activity, Uri data, ParseFileCallback callback) {
        if (data.getPath().endsWith(".gif")) {
            File file = new File(data.getPath());
            // The file length is cast to int, and the whole file is read into one array of that
            // size.
            int size = (int) file.length();
            byte[] bytes = new byte[size];
            try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file))) {
                buf.read(bytes, 0, bytes.length);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                activity.runOnUiThread(() -> Toast.makeText(FacebookSdk.getApplicationContext(), "Failed to get image", Toast.LENGTH_SHORT).show());
                // On a read failure the method returns without calling callback.
                return;
            }

            callback.returnParseFile(new ParseFile("photo.gif", bytes));

        } else {
            new Thread(() -> {
                try {
                    Uri imageUri = data;
                    Bitmap originalImage = fixOrientation(RealPathUtil.getRealPath(activity, imageUri), decodeUri(activity, imageUri));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    originalImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    byte[] byteArray = baos.toByteArray();

                    activity.runOnUiThread(() -> {
                        callback.returnParseFile(new ParseFile("photo.jpg", byteArray));
                    });

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    e.printStackTrace();
                    activity.runOnUiThread(() -> Toast.makeText(FacebookSdk.getApplicationContext(), "Failed to get image", Toast.LENGTH_SHORT).show());
                    Logger.e("Failed to get image");
                }
            }).start();
        }
    }

    public static String getYouTubeThumbnail(String videoId) {
        return "https://img.youtube.com/vi/" + videoId + "/0.jpg";
    }

    public static String getYouTubeVideoId(String url) {
        Pattern compiledPattern = Pattern.compile(YOUTUBE_REG, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(url);

        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    public static String getInstagramPostId(String url) {
        if (!url.contains("instagram")) {
            return "";
        }
        url = url.replace("https://www.instagram.com/p/", "");
        if (url.contains("/")) {
            return url.substring(0, url.indexOf('/'));
        }
        return url;
    }

    /**
     * Matches only the thumbnail form built by getYouTubeThumbnail, not a watch URL.
     */
    public static boolean isYouTubeURL(String url) {
        return url.startsWith("https://img.youtube.com/vi/");
    }

    /**
     * This is a plain substring test, so any URL mentioning instagram.com takes the Instagram
     * branch in uploadMultiple.
     */
    public static boolean isInstagramURL(String url) {
        return url.contains("instagram.com");
    }

    /**
     * Any URL containing amazonaws.com counts as already stored, so uploadMultiple keeps it
     * unchanged.
     */
    public static boolean isServerUrl(String url) {
        return url.contains("amazonaws.com");
    }

    public static String getYoutubeURLFromThumbnail(String imageUrl) {
        imageUrl = imageUrl.replace("https://img.youtube.com/vi/", "");
        imageUrl = imageUrl.replace("/0.jpg", "");
        return "https://www.youtube.com/watch?v=" + imageUrl;
    }

    /**
     * Appends the /media/?size=l suffix to a post id; removeInstagramPostfix and
     * getInstagramPhotoFromURL strip that same suffix to get back the post URL.
     */
    public static String getInstagramURL(String id) {
        return "https://www.instagram.com/p/" + id + "/media/?size=l";
    }

    public static String removeInstagramPostfix(String url) {
        return url.replace("/media/?size=l", "");
    }

    /**
     * Queries the Graph API instagram_oembed endpoint about the post behind url, after removing
     * the media suffix. The request is enqueued, so callback's methods run on an OkHttp worker
     * thread, not the UI thread, and the response body is left to callback.
     */
    public static void getInstagramPhotoFromURL(String url, @NonNull Callback callback) {
        OkHttpClient client = new OkHttpClient();
        String postUrl = url.replace("/media/?size=l", "");

        String insUrl = "https://graph.facebook.com/v8.0/instagram_oembed?";
        insUrl = insUrl.concat("url=" + postUrl);
        insUrl = insUrl.concat("&access_token=YOUR_APP_ID|YOUR_CLIENT_TOKEN");
        insUrl = insUrl.concat("&thumbnail_url");

        Request req = new Request.Builder()
                .url(insUrl)
                .get()
                .build();
        Call call = client.newCall(req);
        call.enqueue(callback);
    }

    /**
     * Multiplies dp by the display density and by an extra factor chosen from exact density
     * values: 1.5 and 2.0 use 2, 1.0 uses 4, and any other density uses 1. For 10 dp, density 1.5
     * gives 30, 2.0 gives 40, 1.0 gives 40 and 3.0 gives 30. The cast truncates toward zero.
     */
    public static int pxFromDp(float dp) {
        float xdpi = CarMeetsApp.getInstance().getResources().getDisplayMetrics().density;
        int ppi = 1;

        // HDPI screen - 1.5X
        if (xdpi == 1.5) {
            ppi = 2;
        }
        // XHDPI screen - 2X
        else if (xdpi == 2.0) {
            ppi = 2;
        }
        // MDPI screen - 1X
        else if (xdpi == 1.0) {
            ppi = 4;
        }

        return (int) (dp * xdpi * ppi);
    }

    /**
     * Returns the screen diagonal in dp: the Pythagorean length of the width and height from
     * CarMeetsApp, divided by the display density. For 1080 by 1920 at density 3, sqrt(1166400 +
     * 3686400) is about 2202.9, which gives about 734.3.
     */
    public static double displayDensity() {
        int widthTimesHeight = CarMeetsApp.getScreenWidth() * CarMeetsApp.getScreenWidth() + CarMeetsApp.getScreenHeight() * CarMeetsApp.getScreenHeight();
        return (Math.sqrt(widthTimesHeight) / (double) CarMeetsApp.getInstance().getResources().getDisplayMetrics().density);
    }

    /**
     * Buckets displayDensity into 0 to 4 with cut-offs at 160, 240, 320 and 480; the 734.3 from a
     * 1080 by 1920 screen at density 3 falls into bucket 4.
     */
    public static int screenType() {
        double density = displayDensity();
        if (density < 160) {
            return 0;
        } else if (density < 240) {
            return 1;
        } else if (density < 320) {
            return 2;
        } else if (density < 480) {
            return 3;
        }
        return 4;
    }

    /**
     * Request code under which the chooser started by pickImage returns its result to the
     * activity.
     */
    public static final int PICK_IMAGE = 34343;

    /**
     * Opens a system chooser for any image type via ACTION_GET_CONTENT; the picked image comes
     * back in the activity's onActivityResult under PICK_IMAGE. The permission request before it
     * does not wait for an answer.
     */
    public static void pickImage(Activity activity) {
        if (!checkPermission(activity)) {
            askForPermission(activity);
        }

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, "Select Photo"), PICK_IMAGE);
    }

    /**
     * Shows the CMImagePicker dialog in multi-select mode, with at most 50 selections, tagged
     * picker in the activity's support fragment manager.
     */
    public static void pickMultiplePhotos(AppCompatActivity activity) {
        if (!checkPermission(activity)) {
            askForPermission(activity);
        }

        CMImagePicker imagePicker = new CMImagePicker.Builder(activity.getPackageName())
                .isMultiSelect()
                .setMaximumMultiSelectCount(50)
                .setMultiSelectBarBgColor(R.color.colorPrimary)
                .setMultiSelectTextColor(R.color.white)
                .setMultiSelectDoneTextColor(R.color.colorAccent)
                .disableOverSelectionMessage()
                .build();
        imagePicker.show(activity.getSupportFragmentManager(), "picker");
    }

    /**
     * Loads the full-size bitmap through the content resolver and rescales it to MAX_WIDTH wide,
     * with height set to height / width * MAX_WIDTH, truncated. So 4000 by 3000 becomes 1000 by
     * 750, and 500 by 400 is enlarged to 1000 by 800. If loading or scaling throws, the error is
     * logged and null is returned.
     */
    public static Bitmap decodeUri(Activity activity, Uri selectedImage) {
        try {
            Bitmap originalImage = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), selectedImage);
            return Bitmap.createScaledBitmap(originalImage, MAX_WIDTH, (int) ((float) originalImage.getHeight() / (float) originalImage.getWidth() * (float) MAX_WIDTH), true);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }

        return null;
    }

    public interface DownloadListener {
        void done();
    }

    /**
     * Downloads url on a new thread into the public Downloads directory, naming the file with the
     * text from the last slash of url onward, then broadcasts a media scan so the file shows up in
     * media apps. listener.done runs on the UI thread after success and after failure alike. The
     * Saved toast appears only when showToast is set, but the failure toast is always shown.
     */
    public static void downloadFile(Activity activity, String url, boolean showToast, DownloadListener listener) {
        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        if (!direct.exists()) {
            direct.mkdirs();
        }
        new Thread(() -> {
            String filePath = direct.getAbsolutePath() + "/";
            filePath = filePath + url.substring(url.lastIndexOf("/"));
            Logger.d("Saving " + filePath);
            try {
                URL u = new URL(url);

                byte[] buffer = new byte[2048];
                int length;

                try (InputStream is = u.openStream();
                     OutputStream output = new FileOutputStream(filePath)) {
                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // 2048 bytes is written as soon as it is read.
                    while ((length = is.read(buffer, 0, buffer.length)) >= 0) {
                        output.write(buffer, 0, length);
                    }
                }

                // The scan is requested only after try-with-resources has closed both streams, so
                // the scanner sees the complete file.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(filePath);
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                CarMeetsApp.getInstance().sendBroadcast(mediaScanIntent);

                if (showToast) {
                    activity.runOnUiThread(() -> Toast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show());
                }
                if (listener != null) {
                    activity.runOnUiThread(listener::done);
                }
            } catch (Exception e) {
                activity.runOnUiThread(() -> Toast.makeText(activity, "Failed to save", Toast.LENGTH_SHORT).show());
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                if (listener != null) {
                    activity.runOnUiThread(listener::done);
                }
            }

        }).start();

    }

    /**
     * Resolves every URI to a final URL and calls back as items finish. YouTube thumbnail and
     * amazonaws.com URLs are kept as they are, Instagram URLs are loaded through Glide and
     * re-uploaded to S3, and everything else is uploaded from the device through uploadToS3.
     * Completions can arrive in any order and from different threads.
     */
    public static void uploadMultiple(Activity activity, List<Uri> uris, UploadCallback callback) {
        ArrayList<String> uploadedPhotos = new ArrayList<>();

        // Counts finished items across threads; only the increment that reaches uris.size() sends
        // onFinished, so it fires once.
        AtomicInteger uploadCount = new AtomicInteger();

        // Pre-filling one empty slot per URI lets each completion write to its own input position
        // with set, which keeps the results in input order whatever order the uploads finish in.
        for (int i = 0; i < uris.size(); i++) {
            uploadedPhotos.add("");
        }

        // Step 1 marks the start, and each finished item then reports done + 1, so three URIs
        // report 1, 2, 3 and 4. With an empty list only this first step is sent, because
        // onFinished is reached only from inside the loop.
        callback.onProgress(1);

        for (Uri uri : uris) {

            if (isYouTubeURL(uri.toString()) || isInstagramURL(uri.toString()) || isServerUrl(uri.toString())) {
                if (isInstagramURL(uri.toString())) {
                    Glide.with(CarMeetsApp.getInstance())
                            .asBitmap()
                            .load(uri.toString())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    uploadToS3(activity, resource, CarMeetsApp.getInstance().getTransferUtility(), new TransferListener() {
                                        @Override
                                        public void onStateChanged(int id, TransferState state) {
                                            if (TransferState.COMPLETED == state) {

                                                String key = CarMeetsApp.getInstance().getTransferUtility().getTransferById(id).getKey();
                                                Logger.i("upload done " + key);

                                                // The public URL is the s3_url resource followed by
                                                // the key given at upload time.
                                                String item = CarMeetsApp.getInstance().getString(R.string.s3_url) + key;
                                                uploadedPhotos.set(uris.indexOf(uri), item);

                                                // Records in the app-wide instagramS3toCDN map which
                                                // Instagram URL each new S3 URL came from.
                                                CarMeetsApp.getInstance().instagramS3toCDN.put(item, uri.toString());

                                                int done = uploadCount.incrementAndGet();
                                                activity.runOnUiThread(() -> callback.onProgress(done + 1));

                                                if (done == uris.size()) {
                                                    activity.runOnUiThread(() -> callback.onFinished(uploadedPhotos));
                                                }
                                                // Only files inside the cache directory are deleted.
                                                // That covers the JPEG files written by uploadToS3
                                                // and leaves a user's own GIF or video file in
                                                // place.
                                                try {
                                                    String filePath = CarMeetsApp.getInstance().getTransferUtility().getTransferById(id).getAbsoluteFilePath();
                                                    if (filePath.contains(activity.getCacheDir().toString())) {
                                                        File file = new File(filePath);
                                                        file.delete();
                                                    }
                                                } catch (Exception e) {
                                                    FirebaseCrashlytics.getInstance().log(e.toString());
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                        }

                                        // A failed item never increments uploadCount, so
                                        // onFinished is not sent once an item errors, here or in
                                        // the other branches, and onFailure can fire once for each
                                        // failing item.
                                        @Override
                                        public void onError(int id, Exception ex) {
                                            callback.onFailure(ex);
                                            FirebaseCrashlytics.getInstance().log("Failed to store instagram image to S3 bucket " + ex.getMessage());
                                        }
                                    });
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    callback.onFailure(new Exception("Failed to load instagram image"));
                                }
                            });
                } else {
                    // Already-hosted URLs complete synchronously, so onProgress and onFinished run
                    // on the calling thread instead of going through runOnUiThread.
                    uploadedPhotos.set(uris.indexOf(uri), uri.toString());
                    int done = uploadCount.incrementAndGet();
                    callback.onProgress(done + 1);
                    if (done == uris.size()) {
                        callback.onFinished(uploadedPhotos);
                    }
                }
            } else {
                TransferUtility transferUtility = CarMeetsApp.getInstance().getTransferUtility();
                uploadToS3(activity, uri, transferUtility, new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (TransferState.COMPLETED == state) {
                            String key = CarMeetsApp.getInstance().getTransferUtility().getTransferById(id).getKey();
                            Logger.i("upload done " + key);

                            String item = CarMeetsApp.getInstance().getString(R.string.s3_url) + key;
                            uploadedPhotos.set(uris.indexOf(uri), item);

                            int done = uploadCount.incrementAndGet();
                            activity.runOnUiThread(() -> callback.onProgress(done + 1));

                            if (done == uris.size()) {
                                activity.runOnUiThread(() -> callback.onFinished(uploadedPhotos));
                            }
                            try {
                                String filePath = CarMeetsApp.getInstance().getTransferUtility().getTransferById(id).getAbsoluteFilePath();
                                if (filePath.contains(activity.getCacheDir().toString())) {
                                    File file = new File(filePath);
                                    file.delete();
                                }
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().log(e.toString());
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // Percentage of the current transfer, truncated; for example, 512000 of
                        // 2048000 bytes gives 25.
                        int progress = (int) ((float) bytesCurrent / (float) bytesTotal * 100);
                        Logger.d("[" + id + "] " + progress + "%");
                        callback.onItemProgress(progress);
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        callback.onFailure(ex);
                    }
                });
            }
        }
    }

    /**
     * Writes the Bitmap as quality-100 JPEG to a cache file named from the user id and the current
     * time, then uploads it as publicly readable, using that same name as the key. An IOException
     * from the write is only logged, and the upload call below still runs.
     */
    private static void uploadToS3(Activity activity, Bitmap resource, TransferUtility transferUtility, TransferListener transferListener) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapData = bos.toByteArray();
        String suffix = User.getId() + System.currentTimeMillis() + "_photo.jpg";
        File file = new File(activity.getCacheDir(), suffix);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapData);
            fos.close();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }

        try {
            TransferObserver observer = transferUtility.upload(suffix, file, CannedAccessControlList.PublicRead);
            observer.setTransferListener(transferListener);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread. A video is uploaded from its real file path under a getVideoKey key,
     * with a thumbnail upload started alongside it. An image is decoded, rotated and written as
     * quality-100 JPEG to the cache directory before upload; transferListener is attached only to
     * the main upload.
     */
    private static void uploadToS3(Activity activity, Uri uri, TransferUtility transferUtility, TransferListener transferListener) {

        new Thread(() -> {
            if (isVideoFile(uri)) {
                Logger.d("Found video: " + uri);
                File file = new File(RealPathUtil.getRealPath(activity, uri));

                String suffix = getVideoKey(file.getAbsolutePath());
                Logger.d("Uploading video: " + file.getAbsolutePath() + "   " + suffix);
                TransferObserver observer = transferUtility.upload(suffix, file, CannedAccessControlList.PublicRead);

                // The thumbnail is stored under the video key plus .jpg, the same name that
                // getVideoThumbnailURL derives from the video's URL.
                uploadVideoThumbnail(activity, uri, suffix, transferUtility);

                // The listener is attached after the upload has started; the thumbnail upload has
                // its own listener and does not report to this one.
                observer.setTransferListener(transferListener);

            } else {
                try {
                    Logger.d("Found image");
                    Bitmap originalImage = fixOrientation(RealPathUtil.getRealPath(activity, uri), decodeUri(activity, uri));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    originalImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] byteArray = baos.toByteArray();

                    // The photos of one post are encoded on threads of their own at once, so the
                    // thread's id keeps apart keys made in the same millisecond.
                    String suffix = User.getId() + System.currentTimeMillis() + "_" + Thread.currentThread().getId() + "_photo.jpg";
                    File file = new File(activity.getCacheDir(), suffix);

                    // A GIF, known by its .gif path ending, is uploaded from its own path under a
                    // .gif key instead of as the re-encoded JPEG, so its frames are kept.
                    if (uri.getPath().endsWith(".gif")) {
                        file = new File(uri.getPath());
                        suffix = suffix.replace(".jpg", ".gif");
                    } else {
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            fos.write(byteArray);
                            fos.close();
                        } catch (IOException e) {
                            FirebaseCrashlytics.getInstance().log(e.toString());
                            e.printStackTrace();
                        }
                    }

                    TransferObserver observer = transferUtility.upload(suffix, file, CannedAccessControlList.PublicRead);
                    observer.setTransferListener(transferListener);

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    e.printStackTrace();
                    // Decoding and upload errors reach the listener on the UI thread with id -1,
                    // so uploadMultiple's onError reports them through onFailure.
                    activity.runOnUiThread(() -> transferListener.onError(-1, e));
                }
            }
        }
        ).start();
    }

    /**
     * Deletes every URL in action.photos from the bucket named in the request, using a client
     * built from credentials stored as string resources. Nothing reports back when a deletion ends
     * or fails.
     */
    static void deleteS3Files(Action action) {
        try {
            BasicAWSCredentials credentials = new BasicAWSCredentials(CarMeetsApp.getInstance().getString(R.string.aws_key),
                    CarMeetsApp.getInstance().getString(R.string.aws_secret));
            AmazonS3Client s3Client = new AmazonS3Client(credentials);
            // The surrounding catch covers only client construction. Exceptions thrown by
            // deleteObject happen on this thread and are caught there for each photo.
            new Thread(() -> {
                for (String photo : action.photos) {
                    // The S3 key is the stored URL with the s3_url prefix that uploads add removed,
                    // so s3_url + "abc_photo.jpg" becomes "abc_photo.jpg". A URL without
                    // that prefix is passed whole as the key.
                    try {
                        s3Client.deleteObject(new DeleteObjectRequest("carmeets-photos", photo.replace(CarMeetsApp.getInstance().getString(R.string.s3_url), "")));
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Rotates bitmap by the EXIF orientation of the file at photoPath. Only the 90, 180 and 270
     * degree tags rotate it; other values, including mirrored ones, and any exception, such as
     * from a null path, return bitmap unchanged. A 1000 by 750 bitmap tagged 90 comes back as 750
     * by 1000.
     */
    private static Bitmap fixOrientation(String photoPath, Bitmap bitmap) {
        try {
            ExifInterface ei = new ExifInterface(photoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns a new, filtered bitmap rotated by angle degrees over the source's full area; the
     * source itself is left as it is.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Returns true only when the media metadata reports has-video as yes; any URI the retriever
     * cannot open, such as a plain image, yields false. The retriever is released in every case.
     */
    public static boolean isVideoFile(Uri url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(CarMeetsApp.getInstance(), url);
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            return "yes".equals(hasVideo);
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * On a new thread, takes a representative frame of the video, writes it with PNG compression
     * to a time-named file in the cache directory, and uploads it as publicly readable under
     * videoKey plus .jpg. Its listener only logs, so callers learn nothing of its result.
     */
    public static void uploadVideoThumbnail(Activity activity, Uri uri, String videoKey, TransferUtility transferUtility) {
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(activity, uri);
                Bitmap bitmap = retriever.getFrameAtTime();
                String filename = activity.getCacheDir() + "/" + System.currentTimeMillis() + "_thumb.jpg";
                File file = new File(filename);
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
                try (FileOutputStream out = new FileOutputStream(filename)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }

                Logger.d("Uploading video thumbnail: " + file.getAbsolutePath() + "   " + filename);

                String suffix = videoKey + ".jpg";

                TransferObserver observer = transferUtility.upload(suffix, file, CannedAccessControlList.PublicRead);

                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (state == TransferState.COMPLETED) {
                            String key = CarMeetsApp.getInstance().getTransferUtility().getTransferById(id).getKey();

                            String item = CarMeetsApp.getInstance().getString(R.string.s3_url) + key;
                            Logger.i("Thumbnail uploaded: " + key + " | " + item);
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        Logger.e("Thumbnail failed to upload");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    /**
     * Builds a video key from video_, the user id, the current milliseconds and the file's
     * extension taken from the last dot on; for example, /x/clip.mp4 gives video_ followed by the
     * id and the time, then .mp4.
     */
    private static String getVideoKey(String filePath) {
        return "video_" + User.getId() + System.currentTimeMillis() + filePath.substring(filePath.lastIndexOf("."));
    }

    /**
     * Recognises a video by the s3_url prefix followed by the video_ start that getVideoKey gives
     * every video key.
     */
    public static boolean isVideoUrl(String url) {
        return url.startsWith(CarMeetsApp.getInstance().getString(R.string.s3_url) + "video");
    }

    /**
     * Matches the key that uploadVideoThumbnail uses: s3_url plus the video key plus .jpg.
     */
    public static String getVideoThumbnailURL(String videoUrl) {
        return videoUrl + ".jpg";
    }
}
