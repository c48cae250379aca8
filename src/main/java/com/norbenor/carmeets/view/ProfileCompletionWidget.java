/*
 * Shows how complete the user's profile is as a title with a percentage and a progress bar, and
 * hides itself at 100%. The layout is inflated once at construction, but nothing fills it until
 * refresh is called.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.databinding.ViewProfileCompletionBinding;
import com.norbenor.carmeets.util.User;

public class ProfileCompletionWidget extends FrameLayout{
    private ViewProfileCompletionBinding binding;

    public ProfileCompletionWidget(Context context) {
        super(context);
        init();
    }

    public ProfileCompletionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = ViewProfileCompletionBinding.inflate(inflater);
        addView(binding.getRoot());
    }

    public void refresh(){
        int completionPercentage = User.getCompletionPercentage();
        // A completion of 75, for example, gives the header text followed by " - 75%" and sets the
        // bar's progress to 75.
        binding.completionTitle.setText(getContext().getString(R.string.header_profile_complete_text) + " - " + completionPercentage + "%");
        binding.completionProgress.setProgress(completionPercentage);
        setVisibility((User.getCompletionPercentage() == 100? View.GONE: View.VISIBLE));
    }
}
