package com.evrivo.deluxe.en.ru.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrivo.deluxe.en.ru.R;

public final class ViewUtils {

    /**
     * Searches the view with the specified id somewhere inside the root view
     * hierarchy and removes this view from the hierarchy.
     * @param viewId - id of the view to be removed
     * @param rootView - any parent view
     */
    public static void removeViewById(int viewId, View rootView) {
        // Throws if no view has viewId or if its parent is not a ViewGroup.
        View view = rootView.findViewById(viewId);
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /*
     * Part of the view hierarchy that contains view.getTag().equals(tagForHiding)
     * will have setVisibility(visibility).
     * Example:
     *   ViewUtils.setVisibilityByTag(findViewById(R.id.large_buttons_grid), "searchDigestButton", View.GONE);
     */
    public static void setVisibilityByTag(View root, String tagForHiding, int visibility) {
        // tagForHiding must be non-null. A matching view is not searched further, so tagged views
        // inside it keep their visibility.
        if (tagForHiding.equals(root.getTag())) {
            root.setVisibility(visibility);
        }
        else if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setVisibilityByTag(vg.getChildAt(i), tagForHiding, visibility);
            }
        }
    }

    public static void setTextKeepCursor(EditText editText, CharSequence text) {
		editText.setText(text);
		Editable editable = editText.getText();
		// Puts the cursor after the last character. With empty text the selection is left as
		// setText made it.
		if (editable.length() > 0) {
			Selection.setSelection(editable, editable.length());
		}
	}
	
    	public static void fitListHeight(ListView listView, Context context) {
    	int h = 0;
    	final ListAdapter adapter = listView.getAdapter();
    	if (adapter != null) {
    	    // Assumes every row is row_size tall plus 1 px. The compound += truncates after each
    	    // row, dropping any fraction every time. Example: 3 rows of 48 px with a 1 px divider
    	    // gives 3 × 49 + 3 = 150.
    	    for (int i = 0; i < adapter.getCount(); i++) {
    			h += context.getResources().getDimension(R.dimen.row_size) + 1;
    	    }
    	    ViewGroup.LayoutParams lp = listView.getLayoutParams();
    	    lp.height = h + listView.getDividerHeight() * adapter.getCount();
    	    listView.setLayoutParams(lp);
    		listView.requestLayout();
    	}
    }
    
}
