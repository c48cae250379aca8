/*
 * Text helpers for user-visible strings: they turn @mentions into clickable, theme-coloured spans,
 * pull mentioned ids out of a message, form possessives, and check messages against a banned-word
 * list. The word list is read line by line from a raw resource and extended with newline-separated
 * words from CMConfig. Each word is then matched as a whole word against the trimmed, lowercased
 * message. Both profanity checks log an analytics event for every word that matches.
 */
package com.norbenor.carmeets.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StringUtils {
    /**
     * Finds @ tags in a string and sets them as clickable spans on the text view
     */
    public static void setTaggedString(TextView textView, String text, boolean allowClicking) {
        // Without any '@' there is nothing to link, so no movement method or span is set up.
        if (!text.contains("@")) {
            // set plain text to be viewed
            textView.setText(text);
            return;
        }

        final SpannableString taggedString = new SpannableString(text);

        for (int i = 0; i < text.length(); i++) {
            // An '@' counts as a tag only at the start or after a character that is not a letter
            // or digit, so "a@b" is not linked.
            if (text.charAt(i) == '@' &&
                    (i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1)))) {
                // The scan ends at the first character that is not a letter, digit or underscore,
                // or at the text length when it runs off the end.
                int wordEnd = findNextWordIndex(text, i);

                if (wordEnd == -1) {
                    wordEnd = text.length();
                }

                // The word keeps its '@' and is lowercased; for "hi @Bob_1!" the '@' at 3 and the
                // '!' at 9 give the span 3..9 and the word "@bob_1".
                final String word = text.substring(i, wordEnd).toLowerCase();

                final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Spans are created even when clicking is disabled; the flag only decides
                        // whether a click opens the profile.
                        if (allowClicking)
                            CarMeetsApp.getInstance().viewProfile(word);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                taggedString.setSpan(clickableSpan, i, wordEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Tags are drawn bold only in the light theme, while the accent link colour below
                // applies in every theme.
                if (ThemeManager.getInstance().theme == ThemeManager.LIGHT)
                    taggedString.setSpan(boldSpan, i, wordEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // LinkMovementMethod is needed for ClickableSpan clicks to reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinkTextColor(CarMeetsApp.getInstance().getResources()
                .getColor(ThemeManager.getInstance().getAccentText()));
        textView.setText(taggedString);
    }

    /**
     * Returns the index just past the word that starts after position start, or msg.length() if
     * the word reaches the end.
     */
    private static int findNextWordIndex(String msg, int start) {
        while (++start < msg.length()) {
            char nextChar = msg.charAt(start);
            if (!Character.isLetterOrDigit(nextChar) && nextChar != '_') {
                break;
            }
        }
        return start;
    }

    /**
     * Finds the tagged user Ids from the string
     *
     * @param message = the string
     * @return a Set of the IDs
     */
    public static Set<String> getTaggedUserIds(String message) {
        // Unlike setTaggedString, any '@' starts an id, the '@' is dropped, and the id runs to the
        // next space only, so "@Bob, hi" yields "bob,"; repeated ids collapse in the Set.
        if (!message.contains("@")) {
            return new HashSet<>();
        }

        Set<String> taggedIds = new HashSet<>();

        for (int i = 0; i < message.length(); i++) {
            if (message.charAt(i) == '@') {
                int wordEnd = message.indexOf(' ', i);

                if (wordEnd == -1) {
                    wordEnd = message.length();
                }

                taggedIds.add(message.substring(i + 1, wordEnd).toLowerCase());
            }
        }

        return taggedIds;
    }

    // Appends an apostrophe to the string in order to make it possessive
    public static String pluralize(String name) {
        // "James" becomes "James'" and "Bob" becomes "Bob's"; only a lowercase trailing 's' is
        // checked.
        return name.endsWith("s") ? name + "'" : name + "'s";
    }

    public static boolean validateProfanity(String msg) {
        return validateProfanity(msg, R.raw.profanitylist);
    }

    /**
     * Returns true when no listed word appears as a whole word in the message. Every match is
     * logged, not just the first.
     */
    public static boolean validateProfanity(String msg, int resId) {
        boolean passed = true;

        String lowerMsg = msg.trim().toLowerCase();

        InputStream inputStream = CarMeetsApp.getInstance().getResources()
                .openRawResource(resId);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        try {
            List<String> badWords = new ArrayList<>();
            String s = bufferedReader.readLine();

            // read all of the banned words into a list
            do {
                badWords.add(s);
                s = bufferedReader.readLine();
            } while (s != null);

            // add the words from remote config to the list
            if (!CMConfig.CONFIG_EXTRA_PROFANITY.isEmpty()) {
                // Remote-config words are appended after the resource words, so both lists are
                // always checked together.
                badWords.addAll(Arrays.asList(CMConfig.CONFIG_EXTRA_PROFANITY.split("\n")));
            }

            // compare the message to each word
            for (String badWord : badWords) {
                // Each word is spliced into the regex unescaped, and the \b anchors keep "xyz"
                // from matching inside "xyzzy".
                if (lowerMsg.matches(".*\\b" + badWord + "\\b.*")) {
                    CarMeetsApp.getInstance().logAnalyticsEvent(
                            badWord, "profanity", msg);
                    Logger.d("Bad word: " + badWord);
                    passed = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading or matching makes the message pass.
            return true;
        } finally {
            closeQuietly(bufferedReader);
        }

        return passed;
    }

    public static String validateProfanity2(String msg) {
        return validateProfanity2(msg, R.raw.profanitylist);
    }

    private static void closeQuietly(BufferedReader reader) {
        try {
            // Closing the reader also closes the raw-resource stream it wraps.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Returns the message with the last found bad word highlighted, or an empty string if none is found
    public static String validateProfanity2(String msg, int resId) {
        // Matching uses the trimmed, lowercased message, while the highlighting below works on the
        // untrimmed one.
        String lowerMsg = msg.trim().toLowerCase();

        String badWord = "";

        InputStream inputStream = CarMeetsApp.getInstance().getResources()
                .openRawResource(resId);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        try {
            List<String> badWords = new ArrayList<>();
            String s = bufferedReader.readLine();

            // read all of the banned words into a list
            do {
                badWords.add(s);
                s = bufferedReader.readLine();
            } while (s != null);

            // add the words from remote config to the list
            if (!CMConfig.CONFIG_EXTRA_PROFANITY.isEmpty()) {
                badWords.addAll(Arrays.asList(CMConfig.CONFIG_EXTRA_PROFANITY.split("\n")));
            }

            // compare the message to each word
            for (String filteredWord : badWords) {
                if (lowerMsg.matches(".*\\b" + filteredWord + "\\b.*")) {
                    CarMeetsApp.getInstance().logAnalyticsEvent(
                            filteredWord, "profanity", msg);
                    Logger.d("Bad word: " + filteredWord);
                    // Later matches overwrite earlier ones, so the last word in list order wins.
                    badWord = filteredWord;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read or match failure returns the same empty string as "no bad word found".
            return "";
        } finally {
            closeQuietly(bufferedReader);
        }

        if (badWord.isEmpty()) {
            return "";
        } else {
            // The whole returned message is lowercased; only the highlighted word is uppercased.
            msg = msg.toLowerCase();

            String filteredWord = "<font color=#FF0000>" + badWord.toUpperCase() + "</font>";
            // replace is a plain substring replace, so every occurrence is wrapped, even inside
            // longer words: with the word "xyz", "Hello XYZ" becomes "hello <font
            // color=#FF0000>XYZ</font>".
            return msg.replace(badWord.toLowerCase(), filteredWord);
        }
    }
}
