package com.flyco.tablayout.listener;

/**
 * Stand-in for the FlycoTabLayout tab listener: no tab library is served here. Told when a tab
 * is tapped: onTabSelect for a tab that was not current, onTabReselect for the current one.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
