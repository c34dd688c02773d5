/*
 * Adapts the translation fragment to the share screen, supplying the direction and launch
 * controls. In landscape or on tablets these controls are action bar items; on portrait phones
 * they are bottom toolbar buttons. It reads the host ShareActivity's drawer state and source, so
 * it only works inside that activity. It passes menu items it does not handle to the activity,
 * which performs direction switching and launching.
 */
package com.torvibex.dictionary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ViewUtils;

public class ShareTranslationFragment extends TranslationFragment
{
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// While the drawer is open no items are added and the popup is reset; the share menu is
		// inflated only when a tablet toolbar exists.
		if (getActivity() != null && !getActivity().isFinishing())
			if(((ShareActivity)getActivity()).isDrawerOpen())
				resetPopup();
			else
			{
				if(tabletToolbar != null)
					inflater.inflate(R.menu.share, menu);
				super.onCreateOptionsMenu(menu, inflater);
			}
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		// Nothing is prepared until the view exists and the catalog is ready.
		if (getActivity() != null && !getActivity().isFinishing() && getView() != null && catalog.isReady())
		{
			if(isToolbarVisible())
			{
				resetPopup();
				if(bottomToolbar != null)
					bottomToolbar.refreshVisibility();
				if(tabletToolbar != null)
					tabletToolbar.refreshVisibility();
			}
			else
				super.onPrepareOptionsMenu(menu);
			// Landscape or tablet: the bottom toolbar is hidden, and the direction item shows only
			// when the session is a dictionary and the source is ready. With two-pane branding,
			// its icon shows the current flags.
			if(BrandSpecs.getInstance().isLandscape(getResources().getConfiguration()) || LayoutUtils.isTablet())
			{
                if(bottomToolbar != null)
                    bottomToolbar.root.setVisibility(View.GONE);
                boolean visible = true;
                MenuItem menuItem = menu.findItem(R.id.direction);
                if (!catalog.getSession().isDictionary() || !((ShareActivity) getActivity()).source.isReady())
                {
                    visible = false;
                }
                else if (BrandSpecs.getInstance().isTwoPane())
                {
                    menuItem.setIcon(BrandSpecs.getInstance().getFlagsSwitchDrawable(((ShareActivity) getActivity()).source.currentDictionary(), getActivity().getResources()));
                }
                setMenuItemVisible(menuItem, visible);
                setMenuItemVisible(menu.findItem(R.id.launch), true);
            }
			else
            {
                // Portrait phone: the bottom toolbar carries the buttons, and direction appears
                // only once the source is ready.
                if (bottomToolbar != null)
                {
                    bottomToolbar.root.setVisibility(View.VISIBLE);
                    bottomToolbar.directionButton.setVisibility(((ShareActivity) getActivity()).source.isReady() ? View.VISIBLE : View.GONE);
                    bottomToolbar.launchButton.setVisibility(View.VISIBLE);
                }
            }
		}
	}

	/**
	 * Null items are ignored. Because isTranslationActivity returns true here, a portrait phone
	 * with a handheld toolbar always hides the item; every other case applies the requested
	 * visibility.
	 */
	private void setMenuItemVisible(MenuItem item, boolean visible)
	{
		if(item != null)
		{
			if (LayoutUtils.isTablet())
				item.setVisible(visible);
			else if (handheldToolbar != null && isTranslationActivity() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				item.setVisible(false);
			else
				item.setVisible(visible);
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
		// On phones the handheld bottom toolbar and the loading view from the base layout are
		// removed.
		if(!LayoutUtils.isTablet())
		{
			ViewUtils.removeViewById(R.id.toolbar_handheld_bottom, view);
			ViewUtils.removeViewById(R.id.loading, view);
		}
        return view;
    }

    @Override
	final boolean isTranslationActivity()
	{
		return true;
	}

	@Override
	final void setUp()
	{
		super.setUp();
		// Rebuilds the menu after base setup so the items reflect the new state.
		getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public final boolean isActive()
	{
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Items the base fragment does not handle go to the activity, which handles direction and
		// launch.
		return super.onOptionsItemSelected(item) || getActivity().onOptionsItemSelected(item);
	}
}
