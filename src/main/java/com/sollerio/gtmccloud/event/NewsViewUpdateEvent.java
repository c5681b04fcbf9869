package com.sollerio.gtmccloud.event;

/**
 * Posted when the news tables have been refreshed from the server, so the list reloads.
 */
public class NewsViewUpdateEvent {
}
