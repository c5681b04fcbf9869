/*
 * Builds the button's text colours from one colour: grey when disabled, that colour at alpha 0x99
 * while pressed, and the colour itself otherwise.
 */
package com.sollerio.gtmccloud.message.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose text colour tells its states apart: the normal colour, a lighter one while
 * pressed, and a grey one when disabled.
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNormalTextColor(int color) {
        // Keeps the RGB and swaps in alpha 0x99: 0xFF2196F3 becomes 0x992196F3.
        int pressed = (color & 0x00FFFFFF) | 0x99000000;
        // States are tried in order and the first match wins, so a disabled button stays grey even
        // when pressed; the empty set catches every other state.
        setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{0xFF9E9E9E, pressed, color}));
    }
}
