/*
 * Shows a swipeable full-screen album of photo or video URLs passed in the intent, with a page
 * counter and a download button for the current item. Each page is an AlbumImageFragment. It shows
 * images in a zoomable view, and shows videos in a CMMediaView sized from the video thumbnail's
 * aspect ratio. Changing pages stops any playing video, and a fragment releases its video when
 * paused.
 */
package com.norbenor.carmeets.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityViewAlbumBinding;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.view.CMMediaView;
import com.jsibbold.zoomage.ZoomageView;

import java.util.ArrayList;
import java.util.List;

public class ViewAlbumActivity extends AppCompatActivity {

    /**
     * Intent extra keys: PHOTOS is a list of URLs, URL is a single URL, and INDEX is the starting
     * page.
     */
    public static final String PHOTOS = "photos";
    public static final String INDEX = "index";
    public static final String URL = "url";

    private ActivityViewAlbumBinding binding;

    /**
     * Created in the constructor so the single-URL case can add to it. A PHOTOS extra replaces it.
     */
    private List<String> photos;

    public ViewAlbumActivity() {
        photos = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityViewAlbumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // PHOTOS takes precedence over URL. With neither extra, the pager stays empty.
        if (getIntent().hasExtra(PHOTOS)) {
            photos = getIntent().getStringArrayListExtra(PHOTOS);
        } else if (getIntent().hasExtra(URL)) {
            photos.add(getIntent().getStringExtra(URL));
        }

        int index = getIntent().getIntExtra(INDEX,0);
        binding.pager.setAdapter(new AlbumImageAdapter(getSupportFragmentManager()));
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CarMeetsApp.getInstance().stopVideoPlayer(-1);
                updateActionBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        binding.pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding_med));
        // Set after the adapter is attached, so the index refers to existing pages; INDEX defaults
        // to 0.
        binding.pager.setCurrentItem(index);

        updateActionBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void updateActionBar() {
        if (photos.size() > 1) {
            // Shows a one-based position, for example "3/7" when the third of seven items is
            // shown. With one item or none, the counter is hidden.
            binding.page.setText((binding.pager.getCurrentItem() +1)+ "/" + photos.size());
        } else {
            binding.page.setVisibility(View.GONE);
        }
    }

    /**
     * Needs write permission. Without it, the request uses code 0, which
     * onRequestPermissionsResult matches to retry. With it, the current page's URL is downloaded
     * while the spinner replaces the button until the callback restores it.
     */
    public void download(View view) {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Write permission not granted so request it
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);

        }else {// Write permission granted so download the file
            binding.spinner.setVisibility(View.VISIBLE);
            binding.download.setVisibility(View.GONE);
            PhotoTools.downloadFile(this, photos.get(binding.pager.getCurrentItem()), true, () -> {
                binding.spinner.setVisibility(View.GONE);
                binding.download.setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.d("Write access granted");
                // Runs the download again now that permission is granted.
                download(binding.download);
            } else {
                // Permission Denied
                Logger.d("Write access not granted");
                Toast.makeText(this, "Please allow write permissions to save photo", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * Builds one fragment per URL on demand. Pages far from the current one are destroyed and
     * later recreated.
     */
    public class AlbumImageAdapter extends FragmentStatePagerAdapter {

        public AlbumImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new AlbumImageFragment(photos.get(position));
        }

        @Override
        public int getCount() {
            return photos.size();
        }
    }

    /**
     * Static, so the system can recreate it without the activity instance; the no-argument
     * constructor exists for that.
     */
    public static class AlbumImageFragment extends Fragment {

        public String url;
        private CMMediaView media;

        @Override
        public void onPause() {
            super.onPause();
            if (media != null) {
                // Frees the video player when the page goes off screen or the activity pauses.
                media.releaseVideo();
            }
        }

        public AlbumImageFragment() {
        }

        public AlbumImageFragment(String url) {
            this.url = url;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_album_photo, container, false);
            media = v.findViewById(R.id.media);
            // Videos first load their thumbnail as a bitmap to get the aspect ratio, then set the
            // media height to screen width times height over width. For a 1920x1080 thumbnail on a
            // 1080-pixel-wide screen, that is (int)(1080 * 0.5625) = 607.
            if (url != null && PhotoTools.isVideoUrl(url)) {
                Glide.with(CarMeetsApp.getInstance()).asBitmap().load(PhotoTools.getVideoThumbnailURL(url)).apply(PhotoTools.PREFER_RGB_565).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        double ratio = h * 1.0 / w;
                        media.getLayoutParams().height = (int) (CarMeetsApp.getScreenWidth() * ratio);
                        media.setAutoAdjust(true);
                        media.setImage(url);
                        media.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // Anything that is not a video goes to the zoomable image view, with a
                // broken-image drawable on failure, and the media view is hidden.
                Glide.with(CarMeetsApp.getInstance()).load(url).error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into((ZoomageView) v.findViewById(R.id.image));
                media.setVisibility(View.GONE);
            }
            return v;
        }
    }
}
