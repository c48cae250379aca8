/*
 * Shows the actions that have an image as a feed of rows with three cells each. addActions drops
 * actions without an image, and setActions clears the list before adding, so getItemCount and
 * onBindViewHolder both slice this filtered list in threes: row p shows items 3p to 3p+2. Each
 * cell uses AlbumAdapter's holder and photo rendering, which receive the activity stored at
 * construction until the adapter is detached from its RecyclerView.
 */
package com.norbenor.carmeets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverFeedAdapter extends RecyclerView.Adapter<DiscoverFeedAdapter.ViewHolder> {
    /**
     * When nonzero, this replaces the width of each newly inflated row. Rows already created keep
     * their width, so set it before the list creates its rows.
     */
    public int width = 0;

    private List<Action> mActions = new ArrayList<>();
    private AppCompatActivity mActivity;

    public DiscoverFeedAdapter(AppCompatActivity activity, List<Action> actions) {
        setActions(actions);
        mActivity = activity;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        mActivity = null;
    }

    public void setActions(List<Action> actions) {
        mActions.clear();
        addActions(actions);
    }

    public void addActions(List<Action> actions) {
        for (Action action : actions) {
            if (action.hasImage()) {
                mActions.add(action);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View caption = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_row,
                parent, false);
        if (width!=0)
            caption.getLayoutParams().width = width;

        return new ViewHolder(caption);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Row 2, for example, starts at item 6. With 7 items, a2 and a3 come back null and their
        // cells are hidden.
        int startPos = position * 3;
        Action a1 = getSafely(startPos);
        Action a2 = getSafely(startPos + 1);
        Action a3 = getSafely(startPos + 2);

        // On odd rows the whole row turns 180 degrees and each cell turns a further 180, so cell
        // contents stay upright. Even rows set 0 explicitly because a recycled holder may still
        // carry a rotation from an odd row.
        int r = position % 2;
        int rotate = 0;
        if (r == 1) {
            rotate = 180;
        }

        holder.root.setRotation(rotate);
        for (AlbumAdapter.ActionViewHolder vh : holder.actionViewHolders) {
            vh.root.setRotation(rotate);
        }

        // Odd rows are rotated, so the second and third items swap places
        handleItem(Arrays.asList(a1, r == 1 ? a3 : a2, r == 0 ? a3 : a2), holder);
    }

    /**
     * An index past the end throws IndexOutOfBoundsException, which is caught here and turned into
     * null; handleItem treats null as an empty cell.
     */
    private Action getSafely(int index) {
        try {
            return mActions.get(index);
        }
        catch (Exception e) {
            return null;
        }
    }

    private void handleItem(List<Action> actions, ViewHolder holder) {
        // INVISIBLE rather than GONE keeps an empty cell's space, so the filled cells in a short
        // last row keep their places. The click listener is set again on each bind, so a recycled
        // cell opens its current action.
        for (int i = 0; i < 3; i++) {
            Action nextAction = actions.get(i);
            AlbumAdapter.ActionViewHolder vh = holder.actionViewHolders[i];
            if (nextAction != null) {
                AlbumAdapter.renderPhoto(mActivity, vh, nextAction);

                vh.touch.setOnClickListener(v -> CarMeetsApp.getInstance().viewAction(nextAction));
                vh.itemView.setVisibility(View.VISIBLE);
            }
            else
                vh.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Ceiling of size / 3: 7 actions give 2 + 1 = 3 rows, 6 give exactly 2, and 0 give none.
        return mActions.size() / 3 + (mActions.size()%3 != 0 ? 1 : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public AlbumAdapter.ActionViewHolder[] actionViewHolders = new AlbumAdapter.ActionViewHolder[3];

        /**
         * The three cells are looked up by fixed ids, and their array order is the order in which
         * handleItem fills them.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            actionViewHolders[0] = new AlbumAdapter.ActionViewHolder(itemView.findViewById(R.id.action1));
            actionViewHolders[1] = new AlbumAdapter.ActionViewHolder(itemView.findViewById(R.id.action2));
            actionViewHolders[2] = new AlbumAdapter.ActionViewHolder(itemView.findViewById(R.id.action3));
        }
    }
}
