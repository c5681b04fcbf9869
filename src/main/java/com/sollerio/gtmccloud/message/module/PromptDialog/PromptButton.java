/*
 * Holds one alert button's text, listener and look. PromptDialog reads these package-level fields
 * when it builds the button, so the setters must run before the alert is shown.
 */
package com.sollerio.gtmccloud.message.module.PromptDialog;

import android.graphics.Color;

/**
 * One button of a PromptDialog alert: its text, colours and what a tap does.
 */
public class PromptButton {
    String text;
    PromptButtonListener listener;
    /**
     * These defaults apply unless a setter changes them before the button is built.
     */
    int textColor = Color.parseColor("#2FA3BD");
    int focusBacColor = Color.parseColor("#E5E5E5");
    /**
     * False by default: the listener then runs right after the alert closes, within the same tap.
     */
    boolean delyClick;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The colour the button shows while pressed.
     */
    public void setFocusBacColor(int focusBacColor) {
        this.focusBacColor = focusBacColor;
    }

    /**
     * With a delayed click the alert closes first and the listener runs after that.
     */
    public void setDelyClick(boolean delyClick) {
        this.delyClick = delyClick;
    }
}
