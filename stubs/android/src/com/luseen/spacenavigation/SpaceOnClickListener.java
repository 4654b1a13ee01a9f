// Stand-in for SpaceNavigationView (com.luseen.spacenavigation): the bar's click callbacks.
package com.luseen.spacenavigation;

public interface SpaceOnClickListener {
    void onCentreButtonClick();

    void onItemClick(int itemIndex, String itemName);

    void onItemReselected(int itemIndex, String itemName);
}
