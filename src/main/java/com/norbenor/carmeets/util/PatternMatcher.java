/*
 * Builds a case-insensitive Matcher over the given string that finds characters outside an allowed
 * set; callers take it from getMatcher and run find or matches.
 */
package com.norbenor.carmeets.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternMatcher {
    private Pattern pattern;
    private Matcher matcher;
    private String regex;

    public PatternMatcher(String string){
        // Negated class: matches are characters other than ASCII letters, digits, '-' and '&'. For
        // "a b!", find() first hits the space at index 1.
        pattern = Pattern.compile("[^a-z-0-9&\\p{Alnum}]", Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(string);
    }

    public Matcher getMatcher(){
        return matcher;
    }


    private String getRegex() {
        return regex;
    }

    private void setRegex(String regex) {
        this.regex = regex;
    }

    private void updateRegex(){
        pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

}
