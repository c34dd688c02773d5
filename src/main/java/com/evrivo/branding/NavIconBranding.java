/*
 * Branding with onboarding and two-pane layout on, translation and sync off, and action-bar icons
 * chosen per activity. isHomeEnabled picks a drawer toggle, back arrow or empty toggle by activity
 * type, and applyActionBar and onDrawerOpen both reuse it. The class also builds the flag switch
 * button from a layered drawable, supplies the dictionaries drawer menu and HTML-table list style,
 * and turns the about subtitle into an HTML line-break template.
 */
package com.evrivo.branding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.ChildDrawerActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.StartTranslateActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.branding.drawer.MyDictionariesDrawerMenu;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.ActionBarHelper;
import com.evrivo.deluxe.en.ru.CatalogoActivity;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.ProductActivity;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

public final class NavIconBranding extends BrandSpecs {

    @Override
    public boolean isOnboarding() {
        return true;
    }

    @Override
    public boolean isTwoPane() {
        return true;
    }

    @Override
    public String getBreakLineTemplate() {
        // Each $BREAK_LINE$ marker becomes an HTML break and every "<->" is wrapped in nobr so it
        // is not split across lines; e.g. "A$BREAK_LINE$B <-> C" becomes "A<br>B <nobr><-></nobr>
        // C".
        return com.evrivo.deluxe.en.ru.catalog2.ProductCatalog.getInstance()
                .getAboutSubtitle().replaceAll("\\$BREAK_LINE\\$", "<br>")
                .replaceAll("<->", "<nobr><-></nobr>");
    }

    @Override
    public void applyActionBar(ActionBarActivity activity) {
        // The boolean result is dropped; isHomeEnabled is called for its effect on the action bar
        // icon.
        isHomeEnabled(activity);
    }

    @Override
    public boolean isHomeEnabled(ActionBarActivity activity) {
        // The three checks are independent, so an activity matching several runs each block in
        // turn and the last one sets the final icon; e.g. a ProductActivity that is not task root
        // first gets a toggle or back icon, then empty_toggle.
        boolean value = false;
        // Child drawer screens and any activity that is not the root of its task get a home
        // control.
        if (activity instanceof ChildDrawerActivity || !activity.isTaskRoot()) {
            if (activity instanceof WordsActivity || activity instanceof CatalogoActivity) {
                setNavIcon(activity, R.drawable.ic_drawer_toggle);
            } else {
                setNavIcon(activity, R.drawable.appbar_back);
                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.transparent);
                ActionBarHelper.adjustHomeMargin(activity.findViewById(android.R.id.home), activity);
            }

            value = true;
        }

        if (activity instanceof ProductActivity) {
            setNavIcon(activity, R.drawable.empty_toggle);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.transparent);
            value = true;
        }

        if (activity instanceof ShareActivity || activity instanceof StartTranslateActivity) {
            setNavIcon(activity, R.drawable.appbar_back);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.transparent);

            // Share and start-translate screens enable home-as-up explicitly, even when they are
            // task root.
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ActionBarHelper.adjustHomeMargin(activity.findViewById(android.R.id.home), activity);
            value = true;
        }

        return value;
    }

    @Override
    public boolean canShowPanel(ActionBarActivity activity, boolean open) {
        // Opening the panel on a share screen closes that screen; the panel is allowed in every
        // case.
        if (open && activity instanceof ShareActivity) {
            activity.finish();
        }

        return true;
    }

    @Override
    public Drawable getFlagsSwitchDrawable(Dictionary dictionary,
                                           Resources resources) {
        LayerDrawable drawable = (LayerDrawable) resources
                .getDrawable(R.drawable.flags_switch_button);
        // Guards against a null resource; a drawable of another type already fails at the cast
        // above.
        if (drawable == null) {
            throw new IllegalStateException(
                    "There should be LayerDrawable object");
        }
        // mutate gives this LayerDrawable its own state, so replacing layers below does not change
        // other drawables loaded from the same resource.
        LayerDrawable result = (LayerDrawable) drawable.mutate();

        // flag_to takes the flag that getFlagDrawable returns for true, and flag_from the one for
        // false.
        result.setDrawableByLayerId(R.id.flag_to,
                getFlagDrawable(resources, dictionary, true));
        result.setDrawableByLayerId(R.id.flag_from,
                getFlagDrawable(resources, dictionary, false));

        return result;
    }

    private static void setNavIcon(ActionBarActivity activity, int resId) {
        // An id of -1 clears the icon; any other id is loaded as a bitmap drawable.
        activity.getSupportActionBar().setIcon(resId == -1 ? null : ResourceUtils.loadBitmapDrawable(activity.getResources(), resId));
    }

    @Override
    public DrawerController createDrawerView(final MainNavDrawerActivity drawerActivity, View view) {
        return new MyDictionariesDrawerMenu(drawerActivity, view);
    }

    @Override
    public int getDrawerIcon() {
        return R.drawable.empty_toggle;
    }

    @Override
    public TableFormat getListStyle() {
        return TableFormat.AsHtmlTable;
    }

    @Override
    public void onDrawerOpen(NavDrawerActivity navDrawerActivity) {
        // Opening the drawer reapplies the same icon choice as applyActionBar.
        isHomeEnabled(navDrawerActivity);
    }

    @Override
    public boolean canTranslate(WordItem word, WordLookupController controller) {
        return false;
    }

    @Override
    public int getBrandColor(Resources resources) {
        return resources.getColor(R.color.fc_gray);
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }

}
