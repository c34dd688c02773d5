/*
 * Helpers that size and space LinearLayout children from resources and the device class. init
 * reads the tablet flags from resources and starts BrandSpecs; isTablet, isLargeTablet and
 * ensureSpacers read those flags, which stay false until init has run. The weight methods edit
 * existing layout params in place and then call requestLayout, because changing param fields alone
 * does not trigger a new layout pass.
 */
package com.evrivo.deluxe.en.ru.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;

public final class LayoutUtils {

    /**
     * Converts density-independent pixels using the application's display metrics, truncating
     * toward zero: 3 dp at density 1.5 gives 4.5, returned as 4.
     */
    public static int dpToPx(int dp) {
        Resources r = LaunchApplication.getInstance().getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics());
    }

    /**
     * To set paddings in layout use weights of separators
     */
    public static void applySpacerWeights(Activity activity, int spacerResourceId) {

        // Screens without spacer1 are left untouched; when it exists, spacer2 and both separators
        // are expected too, and both spacers must sit in LinearLayouts.
        View spacer1 = activity.findViewById(R.id.spacer1);
        if (spacer1 == null)
            return;

        TypedValue spacerValue = new TypedValue();
        // resolveRefs true follows resource references to the final value, which must be a float.
        activity.getResources().getValue(spacerResourceId, spacerValue, true);
        float spacerFloatValue = spacerValue.getFloat();

        View spacer2 = activity.findViewById(R.id.spacer2);

        ((LinearLayout.LayoutParams) spacer1.getLayoutParams()).weight =
                spacerFloatValue;
        // Separators show only when the spacers take space; a weight of 0 hides them.
        activity.findViewById(R.id.spacer1_sep)
                .setVisibility(spacerFloatValue > 0 ? View.VISIBLE : View.GONE);
        ((LinearLayout.LayoutParams) spacer2.getLayoutParams()).weight =
                spacerFloatValue;
        activity.findViewById(R.id.spacer2_sep)
                .setVisibility(spacerFloatValue > 0 ? View.VISIBLE : View.GONE);
        spacer2.getParent().requestLayout();
    }

    /**
     * Set only by init and false until it runs.
     */
    private static boolean tablet, largeTablet;

    public static boolean isTablet() {
        return tablet;
    }

    public static boolean isLargeTablet() {
        return largeTablet;
    }

    /**
     * Must run before isTablet, isLargeTablet or ensureSpacers return meaningful results;
     * BrandSpecs receives the application context.
     */
    public static void init(Context context) {
        tablet = context.getResources().getBoolean(R.bool.isTablet);
        largeTablet = context.getResources().getBoolean(R.bool.isLargeTablet);

        BrandSpecs.getInstance().onInit(context.getApplicationContext());
    }

    /**
     * Sets the weights of the two screen parts and requests a new layout.
     */
    public static void applyScreenPartWeights(Resources resources, View root) {
        // Does nothing unless root contains activity_content with exactly two children, so other
        // layouts are skipped.
        if (root == null)
            return;
        LinearLayout activityContent = (LinearLayout) root.findViewById(R.id.activity_content);
        if (activityContent == null || activityContent.getChildCount() != 2)
            return;

        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) activityContent
                .getChildAt(0).getLayoutParams();
        // The integer resources act as relative weights: values 2 and 3 give the children 2/5 and
        // 3/5 of the spare space.
        leftParams.weight = resources.getInteger(R.integer.left_screen_part);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) activityContent
                .getChildAt(1).getLayoutParams();
        rightParams.weight = resources.getInteger(R.integer.right_screen_part);
        activityContent.requestLayout();
    }

    public static void ensureSpacers(LinearLayout linearLayout) {
        // Spacers take space on tablets in any orientation, and on other devices only in
        // landscape.
        final boolean expanded = tablet
                || linearLayout.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Expects at least one child; an existing spacer is recognised by its "spacer" tag, so
        // repeated calls reuse it instead of adding more.
        View startSpacer = "spacer".equals(linearLayout.getChildAt(0)
                .getTag()) ? linearLayout.getChildAt(0) : null;
        if (startSpacer == null) {
            startSpacer = new View(linearLayout.getContext());
            // Zero width leaves its size entirely to the weight, so a weight of 0 collapses it.
            startSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
            startSpacer.setTag("spacer");
            linearLayout.addView(startSpacer, 0);
        }
        ((LinearLayout.LayoutParams) startSpacer.getLayoutParams()).weight = expanded ? 0.1f : 0;

        // Checks the last child after the start spacer may have been inserted, so a layout with
        // one ordinary child still gets separate start and end spacers.
        View endSpacer = "spacer".equals(linearLayout
                .getChildAt(linearLayout.getChildCount() - 1).getTag()) ? linearLayout
                .getChildAt(linearLayout.getChildCount() - 1) : null;
        if (endSpacer == null) {
            endSpacer = new View(linearLayout.getContext());
            endSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
            endSpacer.setTag("spacer");
            linearLayout.addView(endSpacer, linearLayout.getChildCount());
        }
        ((LinearLayout.LayoutParams) endSpacer.getLayoutParams()).weight = expanded ? 0.05f : 0;

        linearLayout.requestLayout();
    }
}
