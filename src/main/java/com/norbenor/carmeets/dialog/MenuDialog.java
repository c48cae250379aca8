/*
 * Shows a scrolling list of strings in a bottom sheet and, on Done, reports the entry at the top
 * of the visible list as a SelectMenuEvent tagged with the menu type. The list and type come from
 * the constructor and are stored in the arguments for recreation. Because the sheet cannot be
 * cancelled, only the Done and Cancel buttons close it, and only Done posts an event.
 */
package com.norbenor.carmeets.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DialogMenuAdapter;
import com.norbenor.carmeets.databinding.DialogMenuBinding;
import com.norbenor.carmeets.event.SelectMenuEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MenuDialog extends BottomSheetDialogFragment {

    private DialogMenuBinding binding;
    private LinearLayoutManager manager;
    private BottomSheetDialogFragment bottomSheetDialogFragment;
    private ArrayList<String> menus;
    /**
     * One of the SelectMenuEvent.MenuType codes; postEvent uses it to choose the event's type.
     */
    private int type;

    public MenuDialog() {
    }

    public MenuDialog(ArrayList<String> menus, int type) {
        this.menus = menus;
        this.type = type;
        Bundle args = new Bundle();
        args.putStringArrayList("menus", menus);
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle b) {
        bottomSheetDialogFragment = this;
        // Rebuilt by the framework: the menus and type come back from the arguments.
        if (menus == null) {
            menus = getArguments().getStringArrayList("menus");
            type = getArguments().getInt("type");
        }
        View v = inflater.inflate(R.layout.dialog_menu, root, false);
        binding = DialogMenuBinding.bind(v);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        final DialogMenuAdapter adapter = new DialogMenuAdapter(R.layout.item_menu);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // The snap helper settles a fling on a single item, so the entry at the top is a whole row
        // when Done reads it.
        snapHelper.attachToRecyclerView(binding.recycler);
        binding.recycler.setLayoutManager(manager);
        binding.recycler.setAdapter(adapter);
        // Asks the list to start at position 1, the second entry; the menus themselves are handed
        // to the adapter further down.
        binding.recycler.scrollToPosition(1);
        // A one-element array gives the click lambda a slot it can assign, since captured locals
        // must be effectively final.
        TextView item[] = new TextView[1];
        binding.done.setOnClickListener(view -> {
            try {
                // The first visible position is taken as the choice; when nothing is laid out it
                // is -1 and falls back to 0. For example, if entries 3 to 7 are on screen, entry
                // 3's text is posted.
                int pos = manager.findFirstVisibleItemPosition();
                if (pos == -1) {
                    pos = 0;
                }
                // The text is read from the laid-out row's menu_item TextView, so the posted value
                // is exactly what that row displays.
                View view1 = binding.recycler.getLayoutManager().findViewByPosition(pos);
                item[0] = view1.findViewById(R.id.menu_item);
                postEvent(item[0].getText().toString());
                dismiss();
            } catch (NullPointerException e) {
                // No item view laid out at that position.
                dismiss();
            }
        });
        binding.cancel.setOnClickListener(view -> {
            dismiss();
        });
        // The menus are set after the adapter is attached and after the initial scroll request.
        adapter.setMenus(menus);
        return v;
    }

    private void postEvent(String item) {
        // The seven MenuType codes are forwarded unchanged. Any other type posts nothing, though
        // Done still dismisses.
        switch (type) {
            case SelectMenuEvent.MenuType.CURRENCY:
                EventBus.getDefault().post(new SelectMenuEvent(item, SelectMenuEvent.MenuType.CURRENCY));
                break;
            case SelectMenuEvent.MenuType.DISTANCE:
                EventBus.getDefault().post(new SelectMenuEvent(item, SelectMenuEvent.MenuType.DISTANCE));
                break;
            case SelectMenuEvent.MenuType.TIRE_WIDTH:
                EventBus.getDefault().post(new SelectMenuEvent(item, SelectMenuEvent.MenuType.TIRE_WIDTH));
                break;
            case SelectMenuEvent.MenuType.TIRE_RATIO:
                EventBus.getDefault().post(new SelectMenuEvent(item, SelectMenuEvent.MenuType.TIRE_RATIO));
                break;
            case SelectMenuEvent.MenuType.TIRE_DIAMETER:
                EventBus.getDefault().post(new SelectMenuEvent(item, SelectMenuEvent.MenuType.TIRE_DIAMETER));
                break;
            case SelectMenuEvent.MenuType.TIRE_BRAND:
                EventBus.getDefault().post(new SelectMenuEvent(item, SelectMenuEvent.MenuType.TIRE_BRAND));
                break;
            case SelectMenuEvent.MenuType.TIRE_TYPE:
                EventBus.getDefault().post(new SelectMenuEvent(item, SelectMenuEvent.MenuType.TIRE_TYPE));
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
