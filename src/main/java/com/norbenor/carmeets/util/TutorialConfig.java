package com.norbenor.carmeets.util;

import org.json.JSONObject;

/**
 * The tutorials switched on in the remote config (TUTORIALS), e.g. {"createPostButtonTutorial":
 * true}. A tutorial is on when its key is present and not set to false.
 */
public class TutorialConfig {

    private final JSONObject mTutorials;

    /**
     * Throws NullPointerException for a null config, which the caller catches to keep the old one.
     */
    public TutorialConfig(JSONObject tutorials) {
        if (tutorials == null) throw new NullPointerException("No tutorial config");
        mTutorials = tutorials;
    }

    public boolean has(String tutorial) {
        return mTutorials.has(tutorial) && mTutorials.optBoolean(tutorial, true);
    }
}
