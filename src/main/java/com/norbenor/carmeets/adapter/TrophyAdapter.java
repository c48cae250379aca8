/*
 * Shows trophies with name, level, progress toward the next level, a type image and an optional
 * action button. The constructor copies the first batch as given. addTrophies appends more, sorts
 * the whole list by the type order in CMConfig.CONFIG_TROPHY_SORT and refreshes. Binding fills
 * missing progress numbers from each trophy's parseObject and stores them back on the trophy. The
 * button runs the command TrophyStats maps to the trophy type, using the activity held until the
 * adapter is detached.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Trophy;
import com.norbenor.carmeets.util.TrophyStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * RecyclerView Adapter to display trophies
 */
public class TrophyAdapter
    extends RecyclerView.Adapter<TrophyAdapter.ViewHolder>
{

    public int layout = R.layout.item_trophy;
    private List<Trophy> mTrophies = new ArrayList<>();
    private Activity mActivity;

    /**
     * The first batch is copied but not sorted; only addTrophies sorts.
     */
    public TrophyAdapter(List<Trophy> trophies, Activity activity)
    {
        mTrophies.addAll(trophies);
        mActivity = activity;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new ViewHolder(view);
    }

    public void addTrophies(List<Trophy> trophies)
    {
        mTrophies.addAll(trophies);
        sortTropies();
        notifyDataSetChanged();
    }

    /**
     * Sort trophies by the order of the type strings in CMConfig.CONFIG_TROPHY_SORT
     */
    private void sortTropies()
    {
        final ArrayList<String> trophySortOrder = new ArrayList<>();
        JSONArray array = CMConfig.CONFIG_TROPHY_SORT;
        // With no configured order every index below is -1, so all trophies compare equal and keep
        // their order.
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                try
                {
                    trophySortOrder.add(array.getString(i));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        Collections.sort(mTrophies, new Comparator<Trophy>()
        {
            @Override
            public int compare(Trophy lhs, Trophy rhs)
            {
                int lhsIndex = trophySortOrder.indexOf(lhs.type);
                int rhsIndex = trophySortOrder.indexOf(rhs.type);

                // Example: with order ["a","b"] and trophies of type b, x, a, the indexes are 1,
                // -1 and 0, giving x, a, b; types missing from the order sort first.
                // Collections.sort is stable, so trophies with equal indexes keep their previous
                // relative order.
                return Integer.compare(lhsIndex, rhsIndex);
            }
        }
        );
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        // Reads by the holder's adapter position rather than the position argument.
        final Trophy trophy = mTrophies.get(holder.getAdapterPosition());

        holder.name.setText(trophy.name);
        // A trophy with no next level that is not unArchived shows neither level text nor progress
        // bar.
        if (trophy.nextLevel == 0 && !trophy.unArchived)
        {
            holder.level.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        else
        {
            holder.level.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            if(trophy.nextLevel == 0)
            {
                // Zero is treated as not yet loaded, so the value is read from parseObject and
                // kept on the trophy for later binds.
                trophy.nextLevel = trophy.parseObject.getInt("next_level");
            }

            if(trophy.currentProgress == 0)
            {
                trophy.currentProgress = trophy.parseObject.getInt("current_progress");
            }

            holder.level.setText("Next level: " + trophy.currentProgress + "/" + trophy.nextLevel);
            // Example: 3 of 10 gives (3 * 100) / 10 = 30 percent; the cast truncates, so 2 of 3
            // shows 66.
            holder.progressBar.setProgress((int)(((double)trophy.currentProgress * 100) / (double)trophy.nextLevel));
        }


        holder.trophyLevel.setText(String.valueOf(trophy.trophyLevel));
        if(trophy.trophyDisplay.contains("max"))
        {
            holder.confetti.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.confetti.setVisibility(View.GONE);
        }


        // For unArchived trophies the confetti and type image are hidden regardless of the display
        // string checked above.
        if (trophy.unArchived)
        {
            holder.trophyTypeImage.setVisibility(View.GONE);
            holder.confetti.setVisibility(View.GONE);
        }
        else
        {
            holder.trophy.setImageResource(Trophy.getTrophyColor(trophy));
            holder.trophyTypeImage.setVisibility(View.VISIBLE);
        }

        // Load trophy image into view or set a default star if image not available
        if (trophy.image != null)
        {
            // Loads through the application instance, so the request does not depend on mActivity,
            // which may be null after detach.
            Glide.with(CarMeetsApp.getInstance())
                    .load(trophy.image.getUrl())
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(holder.trophyTypeImage);
        }
        else
        {
            holder.trophyTypeImage.setImageResource(R.drawable.star);
        }

        // Button that runs the command mapped to this trophy type
        String trophyButtonName = TrophyStats.getTropyNameMap().get(trophy.type);
        // A type with no entry in the name map gets no button.
        if (trophyButtonName != null)
        {
            holder.button.setText(trophyButtonName);
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setOnClickListener(v ->
            {
                // mActivity is cleared on detach, so a tap after that runs no command.
                if (mActivity != null)
                {
                    TrophyStats.getTropyCommandMap().get(trophy.type)
                            .execute(mActivity);
                }
            });

            // Special case, no button for the add_modification trophy
            if(trophy.type.equals("add_modification"))
            {
                holder.button.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.button.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return mTrophies.size();
    }

    public class ViewHolder
        extends RecyclerView.ViewHolder
    {
        public ImageView trophyTypeImage;
        public TextView name;
        public TextView level;
        public TextView trophyLevel;
        public ProgressBar progressBar;
        public View confetti;
        public ImageView trophy;
        public TextView button;

        public ViewHolder(View itemView)
        {
            super(itemView);
            trophyTypeImage = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            level = itemView.findViewById(R.id.level);
            trophyLevel = itemView.findViewById(R.id.trophy_level);
            progressBar = itemView.findViewById(R.id.progress);
            confetti = itemView.findViewById(R.id.confetti);
            trophy = itemView.findViewById(R.id.trophy);
            button = itemView.findViewById(R.id.button);
        }
    }
}
