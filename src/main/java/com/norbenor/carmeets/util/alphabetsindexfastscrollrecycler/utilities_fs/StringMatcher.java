package com.norbenor.carmeets.util.alphabetsindexfastscrollrecycler.utilities_fs;

public class StringMatcher {
    /**
     * Returns false for null input or a keyword longer than the text; otherwise true only once
     * every keyword character has been matched in one consecutive run.
     */
    public static boolean match(String mText, String mKeyword) {
        if(mText == null || mKeyword == null)
            return false;

        if(mKeyword.length() > mText.length())
            return false;

        if(mKeyword.length() == 0)
            return true;

        int i = 0, j = 0;
        do {
            if(mKeyword.charAt(j) == mText.charAt(i)) {
                i++;
                j++; // advance both pointers
            }
            else if(j > 0)
                break;
            else
                i++; // if this is the first character, advance only the pointer for the text
        } while(i < mText.length() && j < mKeyword.length());

        return (j == mKeyword.length()) ? true : false;
    }
}
