// Stand-in for RxAndroidAudio's PlayConfig (not served): only the members this app calls.
package com.github.piasy.rxandroidaudio;

import java.io.File;

/**
 * What RxAudioPlayer plays: a file, once or looping.
 */
public final class PlayConfig {

    final File file;
    final boolean looping;

    private PlayConfig(File file, boolean looping) {
        this.file = file;
        this.looping = looping;
    }

    public static Builder file(File file) {
        return new Builder(file);
    }

    /** Builds a PlayConfig for one file. */
    public static final class Builder {
        private final File file;
        private boolean looping;

        private Builder(File file) {
            this.file = file;
        }

        public Builder looping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public PlayConfig build() {
            return new PlayConfig(file, looping);
        }
    }
}
