package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.TireCarModelActivity;
import com.norbenor.carmeets.activity.TireSalesActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.fragment.tire.TiresCarModelFragment;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Job 24, tire shop: tires for the garage's car model, filtered by size.
 */
@RunWith(RobolectricTestRunner.class)
public class TireShopTest {

    /** A signed-in user whose garage holds one car of a new model with the given tire sizes. */
    static ParseObject userWithCar(String factory, String replace) throws Exception {
        ParseUser user = Backend.newUser("Tina Tread");
        String tag = UUID.randomUUID().toString().substring(0, 6);
        ParseObject make = new ParseObject("Car2DbMake");
        make.put("name", "Mazda " + tag);
        make.save();
        ParseObject model = new ParseObject("Car2DbModel");
        model.put("name", "MX-5 " + tag);
        model.put("make_name", "Mazda " + tag);
        model.put("car2dbMake", make);
        model.save();
        ParseFile photo = new ParseFile("car.png", new byte[] {1, 2, 3});
        photo.save();
        ParseObject vehicle = new ParseObject("Vehicles");
        vehicle.put("owner", user);
        vehicle.put("car2dbModel", model);
        vehicle.put("image", photo);
        vehicle.save();
        ParseObject tires = new ParseObject("TiresAddict");
        tires.put("car2dbMake", make);
        tires.put("car2dbModel", model);
        tires.put("name", "MX-5 " + tag);
        tires.put("tires_factory", Arrays.asList(factory));
        tires.put("tires_replace", Arrays.asList(replace));
        tires.save();
        // The garage as MainActivity loads it at the start.
        CarMeetsAPI.getInstance().refreshGarage(user, null);
        Backend.waitUntil(() -> !CarMeetsAPI.getInstance().getGarage().isEmpty());
        return model;
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Texts of the given view in each row of a list, bound as the list binds them. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void tiresForCarModelListAndFilterBySize() throws Exception {
        userWithCar("225/45R17", "245/40R18|255/35R19");
        TireSalesActivity sales = Robolectric.buildActivity(TireSalesActivity.class).setup().get();
        Fragment page = sales.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof TiresCarModelFragment);
        RecyclerView preview = page.getView().findViewById(R.id.list);
        Backend.waitUntil(() -> preview.getAdapter().getItemCount() == 2);

        page.getView().findViewById(R.id.view_all_tires).performClick();
        TireCarModelActivity all = open(shadowOf(sales).getNextStartedActivity(), TireCarModelActivity.class);
        RecyclerView list = all.findViewById(R.id.list);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        List<String> names = rows(list, R.id.name);
        assertTrue(names.contains("Michelin Pilot Sport 4S 225/45R17"));
        assertTrue(names.contains("Continental ExtremeContact DWS06 Plus 245/40R18"));
        assertTrue(names.contains("Pirelli P Zero 255/35R19"));
        // Sold out: not offered.
        assertFalse(names.contains("Michelin X-Ice Snow 225/45R17"));
        for (String name : names) {
            assertTrue(name, name.matches(".* (225/45R17|245/40R18|255/35R19)"));
        }

        // The drawer's size list: tick 225/45-17 and apply.
        RecyclerView sizes = all.findViewById(R.id.tire_size_list);
        assertEquals(Arrays.asList("245/40-18", "255/35-19", "225/45-17"), rows(sizes, R.id.dimension).subList(0, 3));
        ((CheckBox) row(sizes, 2).findViewById(R.id.checkbox)).setChecked(true);
        all.findViewById(R.id.apply).performClick();
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 0 && rows(list, R.id.name).size() < names.size());
        for (String name : rows(list, R.id.name)) {
            assertTrue(name, name.endsWith(" 225/45R17"));
        }
    }
}
