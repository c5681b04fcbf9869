/*
 * Carries only the int id of the thread that was deleted.
 */
package com.sollerio.gtmccloud.message.event;

/**
 * A thread was deleted; the board removes its row.
 */
public class HomeDeletePostEvent {
    public int thread_id;

    public HomeDeletePostEvent(int thread_id) {
        this.thread_id = thread_id;
    }
}
