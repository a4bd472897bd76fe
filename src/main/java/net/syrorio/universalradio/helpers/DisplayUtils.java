/*
 * Converts screen width into the number of fixed-width columns that fit.
 */
package net.syrorio.universalradio.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    /**
     * Divides the screen width in dp by widthDp and rounds half up. For example, 1080 px at
     * density 2.75 is 392.7 dp; divided by 120 that gives 3.27, plus 0.5 becomes 3.77, which
     * truncates to 3.
     */
    public static int computeWidthUnits(Context context, float widthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        double columns = displayMetrics.widthPixels / displayMetrics.density / widthDp;
        return (int) (columns + 0.5);
    }
}
