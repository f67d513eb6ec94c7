/*
 * Declares a single callback to report that a sound has completed.
 */
package com.utils.library.sounds.interfaces;

public interface SoundInfo {
    void onSoundCompleted();
}
