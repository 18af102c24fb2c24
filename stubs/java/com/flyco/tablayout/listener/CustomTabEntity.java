package com.flyco.tablayout.listener;

/**
 * Stand-in for the FlycoTabLayout tab entry: no tab library is served here. What one tab of a
 * CommonTabLayout shows: its title and its icons (0 for no icon).
 */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
