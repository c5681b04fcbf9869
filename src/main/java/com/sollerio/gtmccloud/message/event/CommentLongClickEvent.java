package com.sollerio.gtmccloud.message.event;

/**
 * A comment's delete confirmation opens.
 */
public class CommentLongClickEvent {
}
