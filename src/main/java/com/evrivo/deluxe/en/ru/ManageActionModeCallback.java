/*
 * Drives the catalogue's multi-select action mode: it inflates the menu and forwards item clicks
 * to the fragment. On each prepare pass it decides, item by item, whether an item is visible and
 * enabled. These decisions use the fragment's selected dictionaries and BaseDownloadManager's view
 * of their base files and states. The fragment's selection set and its actionMode field are state
 * shared with this callback, and ending the mode resets both and redraws the list.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.io.File;
import java.util.List;

final class ManageActionModeCallback implements ActionMode.Callback {
    final CatalogoFragment fragment;

    ManageActionModeCallback(CatalogoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The icon is chosen from the item's current enabled flag, so setEnabled must be called first
     * or the icon will show the previous state.
     */
    private void setMenuIcon( final MenuItem item, final int color_icon, final int dis_icon ) {
        item.setIcon( ResourceUtils.loadBitmapDrawable(fragment.activity.getResources(), item.isEnabled() ? color_icon : dis_icon) );
    }

    /**
     * True only when at least one dictionary is selected and every selected one is IN_APP or
     * FULLPACK; an empty selection yields false.
     */
    private boolean allPurchased() {
        for( Dictionary2 dict : fragment.selectedDictionaries ) {
            ItemAvailability a = ItemAvailability.of( dict );
            if( a != ItemAvailability.IN_APP && a != ItemAvailability.FULLPACK ) {
                return false;
            }
        }
        return !fragment.selectedDictionaries.isEmpty();
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        // Every action item goes through the fragment's own options handler, and the click is
        // reported as handled in all cases.
        fragment.onOptionsItemSelected( item );
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        fragment.getActivity().getMenuInflater().inflate(R.menu.manage_action_mode, menu);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        // Clearing the reference lets FinishActivityRunnable and DeleteBasesRunnable see that no
        // mode is open.
        fragment.actionMode = null;
        fragment.selectedDictionaries.clear();
        fragment.refreshList();
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // With no menu items or no selection, this returns false, meaning the menu was not
        // changed.
        if( menu.size() == 0 || fragment.selectedDictionaries.isEmpty() )
            return false;
        // The first dictionary in the set's iteration order drives the single-selection checks
        // below.
        Dictionary2 d = fragment.selectedDictionaries.iterator().next();
        // Both DICT and SOUND entries count as base files for the manage and delete checks.
        final List<ContentItem> dicts_f = d.getEntriesByType( false, ComponentType.DICT, ComponentType.SOUND );
        final ContentItem default_dict = d.findDictEntry( false );

        for( int i = 0; i < menu.size(); i++ ) {
            MenuItem item = menu.getItem( i );
            switch ( item.getItemId() ) {
                case R.id.manage:
                    boolean enabled = false;
                    // Manage can only be enabled when exactly one dictionary is selected.
                    if( fragment.selectedDictionaries.size() == 1 ) {
                        // the manager is created before its base files are checked
                        BaseDownloadManager.getInstance();
                        boolean foundBase = false;
                        for( ContentItem dd : dicts_f ) {
                            for( StorageLocation sl : StorageLocations.getAllStorageLocations() ) {
                                final File f = BaseDownloadManager.baseFile( dd, sl );
                                // A base counts as present only when the file length equals the
                                // item size; a 600-byte file for a 1000-byte item does not count.
                                if( f.length() == dd.getSize() ) {
                                    foundBase = true;
                                    break;
                                }
                            }
                            if( foundBase )
                                break;
                        }
                        // Without a complete file, manage is still enabled when the default
                        // dictionary entry is DOWNLOADED and its download state is in UPDATE mode.
                        enabled = ( foundBase || (  ContentState.DOWNLOADED == BaseDownloadManager.getInstance().getBaseState( d, default_dict ) &&
                                DownloadMode.UPDATE == BaseDownloadManager.getInstance().getDownloadState( default_dict ).mode ) );
                    }
                    item.setEnabled( enabled );
                    setMenuIcon( item, R.drawable.action_mode_edit, R.drawable.action_mode_edit_dis );
                    break;
                case R.id.delete:
                    boolean del_enabled = false;
                    // With several dictionaries selected, delete is enabled as soon as any one of
                    // them passes the same file test, or the DOWNLOADED-and-UPDATE test, used for
                    // a single selection.
                    if( fragment.selectedDictionaries.size() != 1 ) {
                        for( Dictionary2 dict : fragment.selectedDictionaries ) {
                            final List<ContentItem> dc_ = dict.getEntriesByType( false, ComponentType.DICT, ComponentType.SOUND );
                            final ContentItem df_ = dict.findDictEntry( false );
                            if( BaseDownloadManager.getInstance().hasBaseFiles(dc_) ||
                                    ( ContentState.DOWNLOADED == BaseDownloadManager.getInstance().getBaseState(dict, df_) &&
                                            DownloadMode.UPDATE == BaseDownloadManager.getInstance().getDownloadState( df_ ).mode )) {
                                del_enabled = true;
                                break;
                            }
                        }
                    } else
                        del_enabled = ( BaseDownloadManager.getInstance().hasBaseFiles(dicts_f) ||
                            ( ContentState.DOWNLOADED == BaseDownloadManager.getInstance().getBaseState(d, default_dict) &&
                                    DownloadMode.UPDATE == BaseDownloadManager.getInstance().getDownloadState( default_dict ).mode ));
                    item.setEnabled( del_enabled );
                    setMenuIcon( item, R.drawable.action_mode_delete, R.drawable.action_mode_delete_dis );
                    // Visibility follows the brand's offline setting and does not depend on
                    // whether the item is enabled.
                    item.setVisible( BrandSpecs.getInstance().isOfflineAllowed() );
                    break;
                case R.id.home_screen_shortcut:
                    // If the build is not standalone or the fragment disallows shortcuts, the item
                    // is left as the menu resource defines it.
                    if (! BrandSpecs.getInstance().isStandalone()
                            || ! fragment.shortcutsAllowed ) {
                        break;
                    }
                    item.setVisible(true);
                    boolean app_cache = true;
                    for( Dictionary2 dict : fragment.selectedDictionaries ) {
                        ContentState s = BaseDownloadManager.getInstance().getBaseState(dict, dict.getDefaultEntry());
                        // A shortcut needs every selected dictionary's default entry to be
                        // DOWNLOADED or ASSETS; a single other state disables the item.
                        if( s != ContentState.DOWNLOADED && s != ContentState.ASSETS ) {
                            app_cache = false;
                            break;
                        }
                    }
                    item.setEnabled(app_cache);
                    setMenuIcon( item, R.drawable.action_mode_shortcut, R.drawable.action_mode_shortcut_dis );
                    break;
                case R.id.consume_purchases:
                    // This item is only adjusted when the TEST_PURCHASES_DEVEL flag is set in the
                    // TEST_MODE_PREFS preferences; otherwise it stays as the menu resource defines
                    // it.
                    if( fragment.activity.getSharedPreferences("TEST_MODE_PREFS",Context.MODE_PRIVATE).getBoolean("TEST_PURCHASES_DEVEL", false) ) {
                        item.setVisible(allPurchased());
                        item.setEnabled(allPurchased());
                        // The disabled icon is transparent, so a disabled item shows no icon.
                        setMenuIcon( item, R.drawable.restart_icon, R.drawable.transparent );
                    }
                    break;
            }
        }
        return true;
    }

}
