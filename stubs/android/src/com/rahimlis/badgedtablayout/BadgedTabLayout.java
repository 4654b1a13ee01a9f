// Stand-in for the badged tab layout library (not served by any registry here): a material
// TabLayout whose tabs show a count after their title.
package com.rahimlis.badgedtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class BadgedTabLayout extends TabLayout {
    public BadgedTabLayout(Context context) {
        super(context);
    }

    public BadgedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBadgeText(int index, String text) {
        Tab tab = getTabAt(index);
        if (tab == null) return;
        CharSequence title = tab.getText() == null ? "" : tab.getText().toString().replaceAll(" \\(.*\\)$", "");
        tab.setText(text == null || text.isEmpty() ? title : title + " (" + text + ")");
    }
}
