package com.sollerio.gtmccloud.message.event;

/**
 * The server has taken a new thread; the board reloads.
 */
public class PostDataSuccessEvent {
}
