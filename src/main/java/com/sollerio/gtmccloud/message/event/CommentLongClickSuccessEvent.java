package com.sollerio.gtmccloud.message.event;

/**
 * A comment's delete confirmation has closed (cancelled, done or failed).
 */
public class CommentLongClickSuccessEvent {
}
