package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.norbenor.carmeets.activity.LoginActivity;
import com.norbenor.carmeets.databinding.ActivityLoginBinding;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;

/**
 * Job 2, account: sign up with email and password through LoginActivity's form.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Test
    public void signUpWithEmailAndPassword() {
        ParseUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding binding = ActivityLoginBinding.bind(((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0));
        String email = "driver." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        binding.signUpButton.performClick();
        binding.name.setText("Dana Driver");
        binding.email.setText(email);
        binding.pass.setText("secret123");
        binding.passConfirm.setText("secret123");
        binding.continueButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(email, ParseUser.getCurrentUser().getUsername());
    }
}
