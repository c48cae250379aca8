/*
 * Walks the user through a four-step vehicle choice of make, model, trim and spec on a ViewPager.
 * A header of four circles, three lines and four labels shows progress. The pages and this
 * activity talk through EventBus AddVehiclePageEvent posts: the activity moves the pager to the
 * event's page, and it closes on page 4 or on an AddCustomVehicleEvent. The static vehicle picks
 * the starting page and supplies the data reposted when going back. The static search field
 * exposes this screen's search box. Subscription starts in onStart and ends in onDestroy.
 */
package com.norbenor.carmeets.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.SelectSpecAdapter;
import com.norbenor.carmeets.adapter.SelectTrimYearAdapter;
import com.norbenor.carmeets.adapter.SelectVehicleAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivitySelectMakeAndModelBinding;
import com.norbenor.carmeets.event.AddCustomVehicleEvent;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbSerie;
import com.norbenor.carmeets.util.Car2DbTrim;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Vehicle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectMakeAndModelActivity extends AppCompatActivity {

    private ActivitySelectMakeAndModelBinding binding;

    /**
     * Read in onCreate without a null check only for choosing the start page. onBackPressed beyond
     * page 0 and saveCar2DB read its fields directly, so it is expected to be set while this
     * screen is open.
     */
    public static Vehicle vehicle = null;
    public static EditText search;

    private SelectVehicleAdapter adapter;
    int i = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared field only if it still points at this screen's box, so the box of a
        // newer instance is not wiped.
        if (search == binding.search) {
            search = null;
        }
        try {
            // Because unregistering happens here and not in onStop, this activity keeps receiving
            // events while stopped in the background.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs again after every stop, and EventBus throws if the same subscriber
        // registers twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySelectMakeAndModelBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        setupSeekBar();
        setupPager();
        // Must run after setupPager, because setProgressBar reads the pager's current item.
        setProgressBar(0);
        search = binding.search;
        binding.back.setOnClickListener(v -> onBackPressed());
        // The button is visible only on page 3, where it saves and closes. Elsewhere it advances
        // one page, wrapping to page 0 when the next index would reach adapter.getCount().
        binding.skipBtn.setOnClickListener(v -> {
            if (binding.pager.getCurrentItem() == 3) {
                // The page-5 event posted here is delivered at once to this activity's own
                // onMessageEvent, which moves the pager before finish runs. Since 5 is not 4,
                // finish is called only here.
                saveCar2DB();
                finish();
                return;
            }

            if (binding.pager.getCurrentItem() + 1 < adapter.getCount()) {
                binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1);
            } else {
                binding.pager.setCurrentItem(0);
            }
            setProgressBar(binding.pager.getCurrentItem());
        });

        // Check where to start
        if(vehicle != null) {
            if (vehicle.trimDb != null) {
                binding.pager.setCurrentItem(3);
                new Handler().postDelayed(()-> {
                    EventBus.getDefault().post(
                            new AddVehiclePageEvent(3, vehicle.modelDb, vehicle.serieDb));
                }, 100);
            }else if (vehicle.modelDb != null && vehicle.serieDb != null){
                binding.pager.setCurrentItem(2);
                new Handler().postDelayed(()-> {
                    EventBus.getDefault().post(
                            new AddVehiclePageEvent(2, vehicle.modelDb, vehicle.serieDb));
                }, 100);

            }else if (vehicle.makeDb != null && vehicle.modelDb != null){
                binding.pager.setCurrentItem(2);
                new Handler().postDelayed(()-> {
                    EventBus.getDefault().post(
                            new AddVehiclePageEvent(2, vehicle.modelDb));
                }, 100);
            }else if (vehicle.makeDb != null){
                binding.pager.setCurrentItem(1);
                new Handler().postDelayed(()->{
                    EventBus.getDefault().post(
                            new AddVehiclePageEvent(1, vehicle.makeDb));
                }, 100);
            }
        }
    }

    /**
     * Styles the header for page 0 to 3. Earlier steps get filled green circles, accent lines and
     * accent labels. The current step gets a green outline at 15 dp and a bold 16 sp accent label.
     * Later steps get grey 12 dp outlines, grey lines and 14 sp grey labels. Example: page 2 fills
     * the first two circles, outlines the third at 15 dp, leaves the fourth grey, colours the
     * first two lines and bolds the trim label. Any other page value changes only the skip button.
     */
    private void setProgressBar(int page) {
        // Visibility follows the pager's actual position, not the page argument.
        if (binding.pager.getCurrentItem() == 3) {
            binding.skipBtn.setVisibility(View.VISIBLE);
        } else {
            binding.skipBtn.setVisibility(View.GONE);
        }
        if (page == 0) {
            binding.title.setText("Select Vehicle Make");
            binding.firstBall.setBackgroundResource(R.drawable.green_circle_xmed_outline);
            binding.secondBall.setBackgroundResource(R.drawable.grey_circle_xmed_outline);
            binding.thirdBall.setBackgroundResource(R.drawable.grey_circle_xmed_outline);
            binding.forthBall.setBackgroundResource(R.drawable.grey_circle_xmed_outline);

            binding.firstBall.getLayoutParams().width = PhotoTools.pxFromDp(15);
            binding.firstBall.getLayoutParams().height = PhotoTools.pxFromDp(15);
            binding.secondBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.secondBall.getLayoutParams().height = PhotoTools.pxFromDp(12);
            binding.thirdBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.thirdBall.getLayoutParams().height = PhotoTools.pxFromDp(12);
            binding.forthBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.forthBall.getLayoutParams().height = PhotoTools.pxFromDp(12);

            binding.makeTxt.setTextColor(getResources().getColor(R.color.color_accent));
            binding.modelTxt.setTextColor(getResources().getColor(R.color.textColorSecondary));
            binding.trimTxt.setTextColor(getResources().getColor(R.color.textColorSecondary));
            binding.specTxt.setTextColor(getResources().getColor(R.color.textColorSecondary));

            binding.makeTxt.setTextSize(16);
            binding.modelTxt.setTextSize(14);
            binding.trimTxt.setTextSize(14);
            binding.specTxt.setTextSize(14);

            binding.makeTxt.setTypeface(null, Typeface.BOLD);
            binding.modelTxt.setTypeface(null, Typeface.NORMAL);
            binding.trimTxt.setTypeface(null, Typeface.NORMAL);
            binding.specTxt.setTypeface(null, Typeface.NORMAL);

            binding.firstLine.setBackgroundResource(R.color.textColorSecondary);
            binding.secondLine.setBackgroundResource(R.color.textColorSecondary);
            binding.thirdLine.setBackgroundResource(R.color.textColorSecondary);

        } else if (page == 1) {
            binding.title.setText("Select Vehicle Model");
            binding.firstBall.setBackgroundResource(R.drawable.green_circle_xmed);
            binding.secondBall.setBackgroundResource(R.drawable.green_circle_xmed_outline);
            binding.thirdBall.setBackgroundResource(R.drawable.grey_circle_xmed_outline);
            binding.forthBall.setBackgroundResource(R.drawable.grey_circle_xmed_outline);

            binding.firstBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.firstBall.getLayoutParams().height = PhotoTools.pxFromDp(12);
            binding.secondBall.getLayoutParams().width = PhotoTools.pxFromDp(15);
            binding.secondBall.getLayoutParams().height = PhotoTools.pxFromDp(15);
            binding.thirdBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.thirdBall.getLayoutParams().height = PhotoTools.pxFromDp(12);
            binding.forthBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.forthBall.getLayoutParams().height = PhotoTools.pxFromDp(12);

            binding.makeTxt.setTextColor(getResources().getColor(R.color.color_accent));
            binding.modelTxt.setTextColor(getResources().getColor(R.color.color_accent));
            binding.trimTxt.setTextColor(getResources().getColor(R.color.textColorSecondary));
            binding.specTxt.setTextColor(getResources().getColor(R.color.textColorSecondary));

            binding.makeTxt.setTextSize(14);
            binding.modelTxt.setTextSize(16);
            binding.trimTxt.setTextSize(14);
            binding.specTxt.setTextSize(14);

            binding.makeTxt.setTypeface(null, Typeface.NORMAL);
            binding.modelTxt.setTypeface(null, Typeface.BOLD);
            binding.trimTxt.setTypeface(null, Typeface.NORMAL);
            binding.specTxt.setTypeface(null, Typeface.NORMAL);

            binding.firstLine.setBackgroundResource(R.color.colorAccent);
            binding.secondLine.setBackgroundResource(R.color.textColorSecondary);
            binding.thirdLine.setBackgroundResource(R.color.textColorSecondary);

        } else if (page == 2) {
            binding.title.setText("Select Vehicle Trim");
            binding.firstBall.setBackgroundResource(R.drawable.green_circle_xmed);
            binding.secondBall.setBackgroundResource(R.drawable.green_circle_xmed);
            binding.thirdBall.setBackgroundResource(R.drawable.green_circle_xmed_outline);
            binding.forthBall.setBackgroundResource(R.drawable.grey_circle_xmed_outline);

            binding.firstBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.firstBall.getLayoutParams().height = PhotoTools.pxFromDp(12);
            binding.secondBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.secondBall.getLayoutParams().height = PhotoTools.pxFromDp(12);
            binding.thirdBall.getLayoutParams().width = PhotoTools.pxFromDp(15);
            binding.thirdBall.getLayoutParams().height = PhotoTools.pxFromDp(15);
            binding.forthBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.forthBall.getLayoutParams().height = PhotoTools.pxFromDp(12);

            binding.makeTxt.setTextColor(getResources().getColor(R.color.color_accent));
            binding.modelTxt.setTextColor(getResources().getColor(R.color.color_accent));
            binding.trimTxt.setTextColor(getResources().getColor(R.color.color_accent));
            binding.specTxt.setTextColor(getResources().getColor(R.color.textColorSecondary));

            binding.makeTxt.setTextSize(14);
            binding.modelTxt.setTextSize(14);
            binding.trimTxt.setTextSize(16);
            binding.specTxt.setTextSize(14);

            binding.makeTxt.setTypeface(null, Typeface.NORMAL);
            binding.modelTxt.setTypeface(null, Typeface.NORMAL);
            binding.trimTxt.setTypeface(null, Typeface.BOLD);
            binding.specTxt.setTypeface(null, Typeface.NORMAL);

            binding.firstLine.setBackgroundResource(R.color.colorAccent);
            binding.secondLine.setBackgroundResource(R.color.colorAccent);
            binding.thirdLine.setBackgroundResource(R.color.textColorSecondary);

        } else if (page == 3) {
            binding.title.setText("Select Vehicle Spec");
            binding.firstBall.setBackgroundResource(R.drawable.green_circle_xmed);
            binding.secondBall.setBackgroundResource(R.drawable.green_circle_xmed);
            binding.thirdBall.setBackgroundResource(R.drawable.green_circle_xmed);
            binding.forthBall.setBackgroundResource(R.drawable.green_circle_xmed_outline);

            binding.firstBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.firstBall.getLayoutParams().height = PhotoTools.pxFromDp(12);
            binding.secondBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.secondBall.getLayoutParams().height = PhotoTools.pxFromDp(12);
            binding.thirdBall.getLayoutParams().width = PhotoTools.pxFromDp(12);
            binding.thirdBall.getLayoutParams().height = PhotoTools.pxFromDp(12);
            binding.forthBall.getLayoutParams().width = PhotoTools.pxFromDp(15);
            binding.forthBall.getLayoutParams().height = PhotoTools.pxFromDp(15);

            binding.makeTxt.setTextColor(getResources().getColor(R.color.color_accent));
            binding.modelTxt.setTextColor(getResources().getColor(R.color.color_accent));
            binding.trimTxt.setTextColor(getResources().getColor(R.color.color_accent));
            binding.specTxt.setTextColor(getResources().getColor(R.color.color_accent));

            binding.makeTxt.setTextSize(14);
            binding.modelTxt.setTextSize(14);
            binding.trimTxt.setTextSize(14);
            binding.specTxt.setTextSize(16);

            binding.makeTxt.setTypeface(null, Typeface.NORMAL);
            binding.modelTxt.setTypeface(null, Typeface.NORMAL);
            binding.trimTxt.setTypeface(null, Typeface.NORMAL);
            binding.specTxt.setTypeface(null, Typeface.BOLD);

            binding.firstLine.setBackgroundResource(R.color.colorAccent);
            binding.secondLine.setBackgroundResource(R.color.colorAccent);
            binding.thirdLine.setBackgroundResource(R.color.colorAccent);
        }
    }


    /**
     * On page 0 this leaves the screen. Otherwise it steps back one page and reposts the data the
     * landed page needs: the make for page 1, or the model and year for page 2. Landing on page 0
     * posts nothing. The header is then restyled for the new position.
     */
    @Override
    public void onBackPressed() {
        if (binding.pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            binding.pager.setCurrentItem(binding.pager.getCurrentItem() - 1);

            if (binding.pager.getCurrentItem() == 1) {
                EventBus.getDefault().post(new AddVehiclePageEvent(1, vehicle.makeDb));
            } else if (binding.pager.getCurrentItem() == 2){
                EventBus.getDefault().post(new AddVehiclePageEvent(2, vehicle.modelDb, vehicle.year));
            }

            setProgressBar(binding.pager.getCurrentItem());
        }
    }

    /**
     * Centres the model and trim labels at one third and two thirds of the screen width less 16
     * dp. measure(0, 0) uses unspecified specs, so the measured width is the text's natural width
     * before layout. Example: width 1032 px after the margin and a 120 px model label give a shift
     * of 344 - 60 = 284 px. The trim label with the same width shifts 688 - 60 = 628 px.
     */
    private void setupSeekBar() {
        binding.makeTxt.measure(0, 0);
        binding.modelTxt.measure(0, 0);
        binding.trimTxt.measure(0, 0);

        float screenW = CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(16);
        binding.modelTxt.setTranslationX((screenW / 3) - (binding.modelTxt.getMeasuredWidth() / 2));
        binding.trimTxt.setTranslationX((screenW * 2 / 3) - (binding.trimTxt.getMeasuredWidth() / 2));
    }

    private void setupPager() {
        // Keeps up to four pages on each side of the current one attached instead of the default
        // one, so step pages are not torn down when the user moves between them.
        binding.pager.setOffscreenPageLimit(4);
        adapter = new SelectVehicleAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(adapter);
    }

    /**
     * Collects the selections held statically by SelectSpecAdapter and SelectTrimYearAdapter. The
     * make is built from the chosen model's make data, and the chosen year is written into
     * vehicle. Everything is posted as a page-5 event.
     */
    private void saveCar2DB() {
        Car2DbMake make = new Car2DbMake(SelectSpecAdapter.getModel().car2DbMake);
        Car2DbModel model = SelectSpecAdapter.getModel();
        Car2DbSerie serie = SelectSpecAdapter.getSerie();
        Car2DbTrim trim = SelectSpecAdapter.getTrim();
        vehicle.year = SelectTrimYearAdapter.selectedYear;
        EventBus.getDefault().post(new AddVehiclePageEvent(5, make, model, serie, trim, vehicle.year));
    }

    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent event) {
        // ViewPager clamps an out-of-range page to the adapter's range. setProgressBar then reads
        // the actual current item, so the header matches where the pager landed.
        binding.pager.setCurrentItem(event.page);
        setProgressBar(binding.pager.getCurrentItem());
        if (event.page == 4)
            finish();
    }

    /**
     * A custom vehicle event closes the screen whatever step is showing.
     */
    @Subscribe
    public void onMessageEvent(AddCustomVehicleEvent event) {
        finish();
    }

}
