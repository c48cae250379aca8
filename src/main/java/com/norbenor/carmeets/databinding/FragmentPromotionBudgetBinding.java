/*
 * Binds the promotion budget layout to typed fields. inflate turns the layout resource into a view
 * tree and hands its root to bind. bind looks up each required child by ID in a fixed order and
 * builds a holder whose final public fields give callers direct access to two seek bars, several
 * text views and a linear layout. Binding stops at the first missing view, which is reported by
 * resource name in a NullPointerException. The root is kept private and reached only through
 * getRoot.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

/**
 * Each field is set once by the private constructor, so instances come only from bind or one of
 * the inflate overloads.
 */
public final class FragmentPromotionBudgetBinding implements ViewBinding {
    public final SeekBar budgetBar;
    public final TextView budgetText;
    public final SeekBar durationBar;
    public final TextView durationText;
    public final TextView estimatedReach;
    public final TextView nitroEstimatedReach;
    public final LinearLayout nitroEstimatedReachLayout;
    public final TextView priceTag;
    /**
     * Returned by getRoot as a RelativeLayout; bind casts the root it is given to that type, so a
     * layout with any other root type fails with ClassCastException.
     */
    private final RelativeLayout rootView;
    public final TextView totalSpend;

    /**
     * Private so that every instance goes through bind, which has already checked that none of the
     * view arguments is null.
     */
    private FragmentPromotionBudgetBinding(RelativeLayout rootView, SeekBar budgetBar, TextView budgetText, SeekBar durationBar, TextView durationText, TextView estimatedReach, TextView nitroEstimatedReach, LinearLayout nitroEstimatedReachLayout, TextView priceTag, TextView totalSpend) {
        this.rootView = rootView;
        this.budgetBar = budgetBar;
        this.budgetText = budgetText;
        this.durationBar = durationBar;
        this.durationText = durationText;
        this.estimatedReach = estimatedReach;
        this.nitroEstimatedReach = nitroEstimatedReach;
        this.nitroEstimatedReachLayout = nitroEstimatedReachLayout;
        this.priceTag = priceTag;
        this.totalSpend = totalSpend;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentPromotionBudgetBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    public static FragmentPromotionBudgetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching, but the parent is still used to resolve
        // the root's layout parameters from the XML; attaching is done by hand below, and with
        // attachToParent true a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.fragment_promotion_budget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPromotionBudgetBinding bind(View rootView) {
        // id tracks the lookup in progress so a failed check names the first missing view; e.g. if
        // budgetBar and budgetText are found but durationBar is not, id ends as R.id.durationBar
        // and the remaining six lookups are skipped.
        int id = R.id.budgetBar;
        SeekBar seekBar = (SeekBar) rootView.findViewById(R.id.budgetBar);
        if (seekBar != null) {
            id = R.id.budgetText;
            TextView textView = (TextView) rootView.findViewById(R.id.budgetText);
            if (textView != null) {
                id = R.id.durationBar;
                SeekBar seekBar2 = (SeekBar) rootView.findViewById(R.id.durationBar);
                if (seekBar2 != null) {
                    id = R.id.durationText;
                    TextView textView2 = (TextView) rootView.findViewById(R.id.durationText);
                    if (textView2 != null) {
                        id = R.id.estimated_reach;
                        TextView textView3 = (TextView) rootView.findViewById(R.id.estimated_reach);
                        if (textView3 != null) {
                            id = R.id.nitro_estimated_reach;
                            TextView textView4 = (TextView) rootView.findViewById(R.id.nitro_estimated_reach);
                            if (textView4 != null) {
                                id = R.id.nitro_estimated_reach_layout;
                                LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.nitro_estimated_reach_layout);
                                if (linearLayout != null) {
                                    id = R.id.priceTag;
                                    TextView textView5 = (TextView) rootView.findViewById(R.id.priceTag);
                                    if (textView5 != null) {
                                        id = R.id.totalSpend;
                                        TextView textView6 = (TextView) rootView.findViewById(R.id.totalSpend);
                                        if (textView6 != null) {
                                            // Reached only when all nine lookups returned non-null
                                            // views.
                                            return new FragmentPromotionBudgetBinding((RelativeLayout) rootView, seekBar, textView, seekBar2, textView2, textView3, textView4, linearLayout, textView5, textView6);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the numeric ID into its package-qualified resource name so the error message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
