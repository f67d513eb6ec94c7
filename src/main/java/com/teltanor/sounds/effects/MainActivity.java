/*
 * Gives the inherited sound-button screen every raw resource field plus pressed and unpressed
 * images, then runs the base creation.
 */
package com.teltanor.sounds.effects;

import android.os.Bundle;

import com.utils.library.sounds.buttons.SoundsButtonsActivity;

public class MainActivity extends SoundsButtonsActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFields(R.raw.class.getFields());
        setPressedImage(R.drawable.azul_pressed);
        setUnpressImage(R.drawable.azul_unpressed);
        // The setters run first, so their values are in place before the base onCreate executes.
        super.onCreate(savedInstanceState);
    }
}
