// Stand-in for android-utils-sdk (iknow.android.utils), written from the app's calls: dp to
// pixels with the display density of the context given to BaseUtils.init.
package iknow.android.utils;

public class UnitConverter {

    public static int dpToPx(int dp) {
        return Math.round(dp * BaseUtils.getContext().getResources().getDisplayMetrics().density);
    }
}
