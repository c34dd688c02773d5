/*
 * Builds a scrollable vertical list for picking a language, taking its texts, color and target
 * activities from the public fields of this handler, which callers must set before calling
 * createView. The title comes first, then two option rows, then an optional third row and an apply
 * button. Each row's click listener receives this handler and reads its fields again when clicked,
 * so later field changes still reach those listeners.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class CBLangViewHandler {
    Context context;

    public int iconRes;
    public int titleRes;
    public int firstOptionRes;
    public int secondOptionRes;
    public int thirdOptionRes;
    public int textColor;
    public int buttonTextRes;
    public int confirmTextRes;
    public int cancelTextRes;
    public Class firstActivity;
    public Class secondActivity;
    public int dialogTitleRes;
    public int extraTextRes;

    public boolean thirdOptionEnabled;
    public boolean useSecondActivity;

    private View contentLayout;

    /**
     * Sets the defaults: platform OK and Cancel strings, white option text, no target activities,
     * the third option shown, and the second option sent to firstActivity.
     */
    public CBLangViewHandler(Context context) {
        super();
        confirmTextRes = android.R.string.ok;
        cancelTextRes = android.R.string.cancel;
        textColor = Color.WHITE;
        firstActivity = null;
        secondActivity = null;
        thirdOptionEnabled = true;
        useSecondActivity = false;
        new ArrayList<>();
        this.context = context;
    }

    /**
     * Each call builds new views and replaces contentLayout, so setLayoutBackground only affects
     * the list from the latest call.
     */
    public final View createView()
    {
        ScrollView scrollable = new ScrollView(context);
        // This one params object is shared by the title and every option row: full width, height
        // fitted to the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout main = new LinearLayout(this.context);
        main.setPadding(15, 5, 10, 5);
        main.setOrientation(LinearLayout.VERTICAL);

        {
            TextView item = new TextView(this.context); item.setText(this.titleRes);
            item.setTextSize(18); item.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD); item.setGravity(Gravity.LEFT); item.setLayoutParams(layoutParams); 

            main.addView(item);
        }
        {
            TextView item = new TextView(this.context); item.setText(this.firstOptionRes);
            item.setTextSize(24); item.setTextColor(this.textColor); item.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD); item.setGravity(Gravity.LEFT); item.setLayoutParams(layoutParams); item.setPadding(20, 5, 5, 5);
            // Tapping the first option starts firstActivity with language id 0.
            item.setOnClickListener(new SaveLanguageClickListener(this));

            main.addView(item);
        }
        {
            TextView item = new TextView(this.context); item.setText(this.secondOptionRes);
            item.setTextSize(24); item.setTextColor(this.textColor); item.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD); item.setGravity(Gravity.LEFT); item.setLayoutParams(layoutParams); item.setPadding(20, 5, 5, 5);
            // Where the second option leads depends on useSecondActivity when it is tapped, not
            // when the view is built.
            item.setOnClickListener(new SelectLanguageClickListener(this));

            main.addView(item);
        }

        // With thirdOptionEnabled false, the apply button comes right after the second option.
        if (this.thirdOptionEnabled) {
            TextView item = new TextView(this.context); item.setText(this.thirdOptionRes);
            item.setTextSize(24); item.setTextColor(this.textColor); item.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD); item.setGravity(Gravity.LEFT); item.setLayoutParams(layoutParams); item.setPadding(20, 5, 5, 5);
            item.setOnClickListener(new ThirdOptionClickListener(this));

            main.addView(item);
        }

        Button applyButton = new Button(this.context);
        applyButton.setText(this.buttonTextRes);
        applyButton.setOnClickListener(new ApplyButtonClickListener(this));

        main.addView(applyButton);

        // The inner list gets the platform widget_frame id, so it can be found by id inside the
        // returned ScrollView.
        main.setId(android.R.id.widget_frame);
        contentLayout = ((View)(main));
        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setLayoutParams(fillParams);

        scrollable.addView(contentLayout);

        return scrollable;
    }

    /**
     * Call this only after createView, because contentLayout is still null before it and this
     * would throw a NullPointerException.
     */
    public final void setLayoutBackground(int color)
    {
        contentLayout.setBackgroundColor(color);
    }
}
