/*
 * Draws a horizontal tab bar. setTabs stores the labels and inflates one row per tab, and render
 * then styles every row by whether it holds the selected index: a layout weight, text or icon
 * visibility, and a pill animation. Clicking a row, or calling setSelectedPage, changes the
 * selected index and renders again; clicks also report the index to the listener. render reads tab
 * labels by child index, so the rows and the tab list must stay the same length, which setTabs
 * ensures by rebuilding both together.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.util.NavigationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationView extends FrameLayout {

    private LinearLayout mList;

    private NavigationListener mListener;
    private int mSelectedIndex;
    private List<String> mTabs = new ArrayList<>();
    private List<Integer> mIcons = new ArrayList<>();
    /**
     * These are layout weights, not pixel widths: each row has width 0 and takes its share of the
     * bar by weight. With 3 tabs, a selected weight of 2 and a default of 1, the selected tab gets
     * 2/4 of the width and the others 1/4 each.
     */
    public float selectedPageWidth = 1/3f;
    public float defaultPageWidth =  1/3f;
    public boolean displayIcons = false;
    public NavigationView(Context context) {
        super(context);
        init();
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Icons are matched to tabs by index; a tab with no icon at its index keeps the image its row
     * already had, because render catches the failed lookup.
     */
    public void setIcons(Integer...icons){
        mIcons = Arrays.asList(icons);
        render();
    }

    public void setListener(NavigationListener listener) {
        this.mListener = listener;
    }

    public void setTabs(int selectedIndex, String... tabs) {
        // Equal weights of 1 and text only, so every tab gets the same width.
        setTabs(selectedIndex, 1, 1, false, tabs);
    }

    public void setTabs(int selectedIndex, float selectedPageWidth, float defaultPageWidth, boolean displayIcons, String...tabs){
        // Tabs replace any set by earlier calls, and one row is inflated per tab in the list.
        mTabs.clear();
        mTabs.addAll(Arrays.asList(tabs));
        mSelectedIndex = selectedIndex;
        this.selectedPageWidth = selectedPageWidth;
        this.defaultPageWidth = defaultPageWidth;
        this.displayIcons = displayIcons;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Old rows are removed first, so calling this again replaces the rows instead of stacking
        // new ones.
        mList.removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            View item = inflater.inflate(R.layout.item_nav, null, false);
            mList.addView(item);
        }

        render();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_navigation, this, true);
        mList = (LinearLayout) findViewById(R.id.nav_list);

        // A tag on the view, such as one set in the layout XML, switches the card's background to
        // the theme's primary color; the tag is read only once, at construction.
        if(getTag() != null){
            CardView cardView = (CardView)findViewById(R.id.navigationBackground);
            cardView.setCardBackgroundColor(getResources().getColor(ThemeManager.getInstance().getColorPrimary()));
        }

        // No rows exist yet at construction, so this render does nothing until setTabs adds them.
        render();
    }

    private void render() {
        for (int i = 0; i < mList.getChildCount(); i++) {
            String tab = mTabs.get(i);

            View v = mList.getChildAt(i);

            boolean isSelected = (mSelectedIndex == i);
            TextView text = (TextView)v.findViewById(R.id.tab);
            View pill = v.findViewById(R.id.pill);
            ImageView icon = (ImageView) v.findViewById(R.id.icon);

            text.setText(tab);
            text.setAlpha(isSelected ? 1f: 0.5f);

            // The selected pill starts at 85% scale and fully transparent, then grows to full size
            // and opacity over 100 ms; other pills shrink to nothing.
            pill.setScaleX(isSelected? 0.85f: 0f);
            pill.setScaleY(isSelected? 0.85f: 0f);
            pill.setAlpha(0f);
            pill.animate().scaleX(isSelected? 1: 0).scaleY(isSelected? 1: 0).alpha(isSelected? 1f: 0f).setDuration(100);

            text.setTypeface(null, isSelected? Typeface.BOLD: Typeface.NORMAL);
            text.setTextColor(this.getResources().getColor( isSelected? R.color.white: ThemeManager.getInstance().textColorPrimary()));

            try {
                icon.setImageResource(mIcons.get(i));
                icon.setColorFilter(this.getResources().getColor(R.color.grey));
            }
            catch (Exception e) {
            }
            // With icons on, the selected tab shows only its icon and the others show only their
            // text; with icons off, the text always shows and the icon never does.
            if (displayIcons) {
                text.setVisibility(isSelected? View.GONE: View.VISIBLE);
                icon.setVisibility(isSelected? View.VISIBLE: View.GONE);
            }
            else {
                text.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
            }

            final int tabIndex = i;
            v.setOnClickListener(view -> {
                // Reselecting the current tab skips the re-render but still notifies the listener.
                if (tabIndex != mSelectedIndex) {
                    mSelectedIndex = tabIndex;
                    render();
                }
                if (mListener!=null) {
                    mListener.onTabSelected(mSelectedIndex);
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    isSelected? selectedPageWidth: defaultPageWidth
            );
            v.setLayoutParams(params);
        }
    }

    public void setSelectedPage(int position){
        this.mSelectedIndex = position;
        render();
    }
}
