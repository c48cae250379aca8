/*
 * Shows the page at the intent's URL extra in a WebView with JavaScript and DOM storage enabled, a
 * progress bar, and a back control that steps through the page history before closing the screen.
 * A popup menu offers sharing the current URL, and onStart posts a ContextEvent carrying this
 * activity.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.PopupMenu;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.databinding.ActivityWebBinding;
import com.norbenor.carmeets.event.ContextEvent;
import com.norbenor.carmeets.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class WebActivity extends BaseActivity {
    public static final String URL = "url";

    private ActivityWebBinding binding;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        binding.webview.setWebViewClient(new WebViewClient());
        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.getSettings().setDomStorageEnabled(true);
        binding.webview.setBackgroundColor(getResources().getColor(R.color.white));
        binding.webview.loadUrl(getIntent().getStringExtra(URL));
        binding.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Shows the bar again when a new load starts after it was hidden; it is hidden
                // once progress reaches 100.
                if (progress < 100 && binding.progress.getVisibility() == View.GONE) {
                    binding.progress.setVisibility(View.VISIBLE);
                }
                binding.progress.setProgress(progress);
                if (progress == 100)
                    binding.progress.setVisibility(View.GONE);

                // Checked on every progress update: the icon is a back arrow while there is
                // history and an X when going back would close the screen.
                binding.back.setImageResource(binding.webview.canGoBack() ? R.drawable.ic_back : R.drawable.x);
            }
        });
        Logger.d("Loading URL: " + getIntent().getStringExtra(URL));
    }

    public void menu(View view) {
        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenuInflater().inflate(R.menu.web, menu.getMenu());

        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.share) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Shares the URL shown now, which may differ from the starting extra after the
                // user navigates.
                sendIntent.putExtra(Intent.EXTRA_TEXT, binding.webview.getUrl());
                Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
            }
            return true;
        });

        menu.show();
    }

    @Override
    public void back(View view) {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack();
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same history rule as the on-screen back button.
        if(binding.webview.canGoBack()) {
            binding.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().post(new ContextEvent(this));
    }
}
