/*
 * Shows the same three-page QR image carousel and circle indicator as QRSplashActivity, with a buy
 * action and a scan action. buy opens WebActivity with the configured QR buy link and keeps this
 * screen open. scan opens QRCodeScannerActivity and finishes. The static
 * QRCodeScannerActivity.vehicle is not set here, so it must already hold a vehicle when a pairing
 * is confirmed.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.util.CMConfig;
import com.viewpagerindicator.CirclePageIndicator;

public class QRSplashActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_splash_2);

        final ViewPager pager = findViewById(R.id.qrPager);
        final QRPagerAdapter adapter = new QRPagerAdapter(getSupportFragmentManager());
        // Each page is a new QRPhotoFragment created by getItem.
        pager.setAdapter(adapter);

        final CirclePageIndicator indicator = findViewById(R.id.qrIndicators);
        // The indicator reads its page count from the pager's adapter.
        indicator.setViewPager(pager);
    }

    public void buy(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", CMConfig.CONFIG_QR_BUY_LINK );
        // This screen does not finish, so back from the web page returns here.
        startActivity(intent);
    }

    public void scan(View view) {
        Intent intent = new Intent(this, QRCodeScannerActivity.class);
        startActivity(intent);
        // Finishing means back from the scanner does not return to this splash.
        finish();
    }

    protected class QRPagerAdapter extends FragmentStatePagerAdapter {

        public QRPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Mapping: 0 is blue, 2 is green, and the default covers position 1 with red.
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
            // Must match the positions handled in getItem.
            return 3;
        }
    }


    public static class QRPhotoFragment extends Fragment {

        int img;

        /**
         * Required so the framework can recreate the fragment after process or state loss.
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
            // Taken from the arguments so the image survives recreation, when the field would be
            // 0.
            img = requireArguments().getInt("img");
            imageView.setImageResource(img);
            return view;
        }
    }

}
