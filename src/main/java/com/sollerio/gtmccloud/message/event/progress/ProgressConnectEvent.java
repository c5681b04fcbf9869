package com.sollerio.gtmccloud.message.event.progress;

/**
 * A download has connected; the progress dialog switches to its progress view.
 */
public class ProgressConnectEvent {
}
