// Stand-in for SpaceNavigationView (com.luseen.spacenavigation), written from the app's calls: a
// bottom bar with icon items split around a centre button, active/inactive colours, badges, and
// a click listener. The centre button is kept in the private field "centreButton", which the app
// reads by reflection.
package com.luseen.spacenavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {
    private static final String CURRENT_ITEM_KEY = "spaceNavigation.currentItem";
    private static final int CENTRE = -1;

    private final List<SpaceItem> spaceItems = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private final SparseIntArray badgeCounts = new SparseIntArray();
    private final SparseIntArray badgeColors = new SparseIntArray();
    private final CentreButton centreButton;
    private SpaceOnClickListener spaceOnClickListener;
    private int activeColor = Color.BLACK;
    private int inActiveColor = Color.GRAY;
    private boolean centreButtonSelectable;
    private boolean iconOnly;
    private boolean fullBadgeText;
    private int currentSelectedItem = 0;

    public SpaceNavigationView(Context context) {
        this(context, null);
    }

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        centreButton = new CentreButton(context);
        centreButton.setOnClickListener(v -> {
            if (spaceOnClickListener != null) spaceOnClickListener.onCentreButtonClick();
            if (centreButtonSelectable) setCentreButtonSelected();
        });
        build();
    }

    public void initWithSaveInstanceState(Bundle savedInstanceState, boolean centreButtonSelected) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_ITEM_KEY)) {
            currentSelectedItem = savedInstanceState.getInt(CURRENT_ITEM_KEY);
        } else if (centreButtonSelected) {
            currentSelectedItem = CENTRE;
        }
        build();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_ITEM_KEY, currentSelectedItem);
    }

    /**
     * Any number of items is accepted, and the whole bar is rebuilt on each call, whereas the
     * library accepts only two to four items.
     */
    public void addSpaceItem(SpaceItem spaceItem) {
        spaceItems.add(spaceItem);
        build();
    }

    public void setSpaceOnClickListener(SpaceOnClickListener spaceOnClickListener) {
        this.spaceOnClickListener = spaceOnClickListener;
    }

    public void setActiveSpaceItemColor(int color) {
        activeColor = color;
        updateItems();
    }

    public void setInActiveSpaceItemColor(int color) {
        inActiveColor = color;
        updateItems();
    }

    public void setSpaceBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setCentreButtonSelectable(boolean selectable) {
        centreButtonSelectable = selectable;
    }

    public void showIconOnly() {
        iconOnly = true;
        updateItems();
    }

    public void shouldShowFullBadgeText(boolean showFullText) {
        fullBadgeText = showFullText;
        updateItems();
    }

    public void setCentreButtonSelected() {
        currentSelectedItem = CENTRE;
        updateItems();
    }

    /** Selects an item as a tap on it would, reporting the click (or reselection) to the listener. */
    public void changeCurrentItem(int index) {
        if (index < 0 || index >= spaceItems.size()) {
            throw new ArrayIndexOutOfBoundsException("No space item at index " + index);
        }
        String name = spaceItems.get(index).getItemName();
        if (index == currentSelectedItem) {
            if (spaceOnClickListener != null) spaceOnClickListener.onItemReselected(index, name);
            return;
        }
        currentSelectedItem = index;
        updateItems();
        if (spaceOnClickListener != null) spaceOnClickListener.onItemClick(index, name);
    }

    public void showBadgeAtIndex(int index, int count, int color) {
        badgeCounts.put(index, count);
        badgeColors.put(index, color);
        updateItems();
    }

    public void hideBadgeAtIndex(int index) {
        badgeCounts.delete(index);
        updateItems();
    }

    private void build() {
        removeAllViews();
        icons.clear();
        labels.clear();
        badges.clear();
        int half = (spaceItems.size() + 1) / 2;
        int size = dp(48);
        for (int i = 0; i <= spaceItems.size(); i++) {
            if (i == half) {
                LayoutParams lp = new LayoutParams(size, size);
                lp.setMargins(dp(8), 0, dp(8), 0);
                if (centreButton.getParent() != null) ((LinearLayout) centreButton.getParent()).removeView(centreButton);
                addView(centreButton, lp);
            }
            if (i < spaceItems.size()) addView(itemView(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateItems();
    }

    private View itemView(final int index) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        FrameLayout iconFrame = new FrameLayout(getContext());
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(spaceItems.get(index).getItemIcon());
        iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(28), dp(28), Gravity.CENTER));
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(3), 0, dp(3), 0);
        iconFrame.addView(badge, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
        TextView label = new TextView(getContext());
        label.setText(spaceItems.get(index).getItemName());
        label.setTextSize(11);
        item.addView(iconFrame, new LayoutParams(dp(40), dp(32)));
        item.addView(label);
        item.setOnClickListener(v -> changeCurrentItem(index));
        icons.add(icon);
        labels.add(label);
        badges.add(badge);
        return item;
    }

    private void updateItems() {
        for (int i = 0; i < icons.size(); i++) {
            int color = i == currentSelectedItem ? activeColor : inActiveColor;
            icons.get(i).setColorFilter(color);
            labels.get(i).setTextColor(color);
            labels.get(i).setVisibility(iconOnly ? GONE : VISIBLE);
            TextView badge = badges.get(i);
            int at = badgeCounts.indexOfKey(i);
            if (at < 0) {
                badge.setVisibility(GONE);
            } else {
                int count = badgeCounts.valueAt(at);
                badge.setText(fullBadgeText || count < 10 ? String.valueOf(count) : "9+");
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(dp(8));
                bg.setColor(badgeColors.get(i));
                badge.setBackground(bg);
                badge.setVisibility(VISIBLE);
            }
        }
        centreButton.setSelected(currentSelectedItem == CENTRE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
