/*
 * Receives the tapped button itself, so one listener can tell several buttons apart.
 */
package com.sollerio.gtmccloud.message.module.PromptDialog;

/**
 * Called when a PromptButton is tapped.
 */
public interface PromptButtonListener {
    void onClick(PromptButton button);
}
