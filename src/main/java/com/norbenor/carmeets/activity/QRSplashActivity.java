/*
 * Shows a three-page carousel of QR images with a circle indicator, plus a buy action and a
 * dismiss action. The Nitro layout is hidden for Nitro members. For everyone else it is shown, and
 * tapping it opens the subscription through CarMeetsApp. buy opens WebActivity with the configured
 * QR buy link as the "url" extra and finishes this screen. remindMeLater only finishes.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.CMConfig;
import com.viewpagerindicator.CirclePageIndicator;

public class QRSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_splash);

        ViewPager pager = findViewById(R.id.qrPager);
        // The state adapter creates a fresh QRPhotoFragment per page through getItem.
        QRPagerAdapter adapter = new QRPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        CirclePageIndicator indicator = findViewById(R.id.qrIndicators);
        // The indicator follows the pager, so its dot count comes from getCount.
        indicator.setViewPager(pager);


        LinearLayout nitroLayout = findViewById(R.id.nitro_layout);
        // Membership is read once on create, so a change afterwards does not update this screen.
        if (CarMeetsApp.getInstance().isNitroMember()) {
            nitroLayout.setVisibility(View.GONE);
        } else {
            nitroLayout.setVisibility(View.VISIBLE);
            nitroLayout.setOnClickListener( v -> {
                CarMeetsApp.getInstance().viewNitroSubscription();
            });
        }
    }

    public void buy(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", CMConfig.CONFIG_QR_BUY_LINK);
        startActivity(intent);
        // Finishing here means back from the web page skips this splash.
        finish();
    }

    public void remindMeLater(View view) {
        QRSplashActivity.this.finish();
    }

    protected class QRPagerAdapter extends FragmentStatePagerAdapter {

        public QRPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Mapping: 0 is blue, 2 is green, and every other position is red. With three pages,
            // only position 1 takes the default.
            switch (position) {
                case 0:
                    return new QRPhotoFragment(R.drawable.qr_blue);

                case 2:
                    return new QRPhotoFragment(R.drawable.qr_green);

                default:
                    return new QRPhotoFragment(R.drawable.qr_red);
            }

        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem.
            return 3;
        }
    }


    public static class QRPhotoFragment extends Fragment {

        int img;

        /**
         * The framework needs this no-arg constructor to recreate the fragment.
         */
        public QRPhotoFragment() { }

        /**
         * img is a drawable resource id that is shown as the page image. It goes in the arguments
         * too, so the page keeps it when the framework recreates the fragment.
         */
        public QRPhotoFragment(int img) {
            this.img = img;
            Bundle args = new Bundle();
            args.putInt("img", img);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.qr_splash_image, container, false);
            ImageView imageView = view.findViewById(R.id.image);
            // Reads the id from the arguments, since only they survive recreation; the field is 0
            // after the no-arg constructor.
            img = requireArguments().getInt("img");
            imageView.setImageResource(img);
            return view;
        }
    }

}
