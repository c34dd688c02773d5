/*
 * Handles a confirmed base deletion from the storage dialog: it checks the chosen locations, calls
 * the download manager, shows a result toast, runs the caller's callback, refreshes the drawer
 * when present, and may open the dictionaries management screen.
 */
package com.evrivo.deluxe.en.ru;

import android.widget.Toast;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.DeleteBasesHandler;
import com.evrivo.deluxe.en.ru.dialogs.StorageManageDialog;

import java.util.Arrays;
import java.util.List;

final class DeleteDialogCallback implements DeleteBasesHandler {

    final ActionBarActivity activity;
    final Runnable afterDelete;

    DeleteDialogCallback(ActionBarActivity activity, Runnable afterDelete) {
        this.activity = activity;
        this.afterDelete = afterDelete;
    }

    @Override
    public final Boolean deleteBases( StorageManageDialog dlg, final Dictionary2 dictionary, StorageLocation[] locations, ContentItem baseItem ) {
        // When this check fails, only the callback runs and false is returned, so no toast, drawer
        // refresh or navigation happens.
        if (!StorageLocations.containsAllLocations( locations )) {
            afterDelete.run();
            return false;
        }
        List<StorageLocation> storages = Arrays.asList( locations );

        boolean deleted = BaseDownloadManager.getInstance().downloadTo(dictionary, baseItem, storages); // actually deleting

        // The manager's boolean result only chooses the message text; the later steps run either
        // way.
        Toast.makeText(activity, deleted ? R.string.delete_bases_success : R.string.delete_bases_failure, Toast.LENGTH_SHORT).show();

        // Runs on both exit paths, before the drawer refresh.
        afterDelete.run();

        if (activity instanceof MainNavDrawerActivity) {
            final DrawerController controller = ((MainNavDrawerActivity) activity).getDrawerController();
            if (controller != null) {
                controller.refresh();
            }
        }

        if (ProductCatalog.getInstance().isEnabled()) {
            // Navigation happens only for dictionary items while the catalog is enabled.
            if( baseItem.getType() == ComponentType.DICT ) {
                ScreenNavigator.postOrRun( null, activity, Screen.MY_DICTIONARIES_MANAGE, null );
            }
        }

        // True is returned even when the manager reported failure.
        return true;
    }

}
