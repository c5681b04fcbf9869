package com.sollerio.gtmccloud.event;

/**
 * Posted when the user switches to another unit in the side drawer.
 */
public class HomeChangeUnitEvent {
}
