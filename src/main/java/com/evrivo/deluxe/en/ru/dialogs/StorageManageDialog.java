/*
 * Builds two storage dialogs for a product's downloaded content. One is a picker asking where to
 * download an item; the other is a manager that lists each storage with its free space and the
 * downloaded bases found on it. Both treat a storage as internal when it is the internal storage,
 * emulated or non-removable, and number titles only when several storages share a kind. In the
 * manager each base row gets a delete action, and with two or more storages and some downloaded
 * base, rows can be long-pressed and dropped onto another storage row. The manager's view is
 * either this dialog's own content or, through createManageView, returned for embedding.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvibex.component.http_downloader.StorageUtils;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.DownloadMode;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.StorageLocation;
import com.evrivo.deluxe.en.ru.StorageLocations;
import com.evrivo.deluxe.en.ru.Transformer;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.TextSpans;

import java.io.File;
import java.util.LinkedList;

public final class StorageManageDialog extends Dialog {
    /**
     * Root of the manager layout. It is this dialog's content only when standalone; otherwise
     * createManageView returns it.
     */
    View manageView;
    /**
     * True when manageView becomes this dialog's content; false when the view is built only to be
     * embedded elsewhere.
     */
    private final boolean standalone;

    private StorageManageDialog(Activity activity, Dictionary2 product, LinkedList<StorageLocation> storages, Runnable cb, DeleteBasesHandler deleteHandler, MoveBasesHandler moveHandler) {
        super(activity, R.style.ContainerDialogTheme);
        standalone = true;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        buildContent(activity, product, storages, cb, deleteHandler, moveHandler);
    }

    /**
     * The unused byte only tells this constructor apart. It builds the view with standalone false,
     * so no content view is set.
     */
    private StorageManageDialog(Activity activity, Dictionary2 product, LinkedList<StorageLocation> storages, Runnable cb, DeleteBasesHandler deleteHandler, MoveBasesHandler moveHandler, byte b) {
        super(activity, R.style.ContainerDialogTheme);
        standalone = false;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        buildContent(activity, product, storages, cb, deleteHandler, moveHandler);
    }

    /**
     * Shows a picker listing every storage. Selection starts on the first storage with room for
     * the item's missing bytes, and the OK action, enabled only if such a storage exists, is given
     * cb, the container and the dialog.
     */
    public static Dialog showDownloadDestination(Activity activity, ContentItem item, LinkedList<StorageLocation> storages, Transformer<StorageLocation, Boolean> cb) {
        View dialog = LayoutInflater.from(activity).inflate(R.layout.download_destination, null);
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        ((ScrollView) dialog.findViewById(R.id.scroll)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Counted first so that titles get a number only when several storages share a kind. E.g.
        // internal, emulated and removable storages give internal (1), internal (2) and an
        // unnumbered external title.
        int countInternal = 0;
        int countExternal = 0;
        for (StorageLocation storage : storages) {
            if (storage == StorageLocations.internalStorage
                    || (storage.emulated
                    || !storage.removable)) {
                ++countInternal;
            } else {
                ++countExternal;
            }
        }
        int indexInternal = 0;
        int indexExternal = 0;
        for (StorageLocation storage : storages) {
            // Inflating into the container appends the row, so the last child is the row just
            // created.
            LayoutInflater.from(activity).inflate(R.layout.download_destionation_storage, container);
            View destination = container.getChildAt(container.getChildCount() - 1);
            // The tag lets code that holds only the row recover its storage, as refreshStorageInfo
            // does.
            destination.setTag(storage);
            TextView title = (TextView) destination.findViewById(R.id.title);
            title.setText((storage == StorageLocations.internalStorage
                    || (storage.emulated
                    || !storage.removable))
                    ? activity.getString(R.string.download_destination_internal) + (countInternal > 1 ? (" (" + ++indexInternal + ")") : "") : activity.getString(R.string.download_destination_external) + (countExternal > 1 ? (" (" + ++indexExternal + ")") : ""));
            fillStorageInfo(storage, destination);
            // A storage qualifies only if its free space covers the bytes the item still lacks on
            // that storage.
            boolean ok = StorageUtils.hasEnoughSpace(new File(storage.path), item.getMissingBytes(storage));
            // The container tag holds the selected row; only the first qualifying row is
            // preselected.
            if (container.getTag() == null && ok) {
                destination.setSelected(true);
                destination.requestFocus();
                container.setTag(destination);
            }
            // Rows without room cannot be focused and their radio is disabled, though they still
            // get a click listener that is told whether they qualify.
            destination.setFocusable(ok);
            destination.findViewById(R.id.radio).setEnabled(ok);
            destination.setOnClickListener(new SelectableItemClickListener(ok, activity, container, destination));
        }
        Dialog result = new ContainerDialog(activity);
        result.setCancelable(true);
        result.setCanceledOnTouchOutside(false);
        result.setContentView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With no qualifying storage the OK button stays disabled and gets no listener.
        View ok = dialog.findViewById(R.id.ok);
        ok.setEnabled(container.getTag() != null);
        if (ok.isEnabled()) {
            ok.setOnClickListener(new DismissOnSuccessListener(cb, container, result));
        }
        result.show();
        return result;
    }

    /**
     * Builds the manager content for embedding. cb is a no-op, and the OK button and header pencil
     * are hidden because this dialog is never shown.
     */
    public static View createManageView(Activity activity, Dictionary2 product, LinkedList<StorageLocation> storages, DeleteBasesHandler handler, MoveBasesHandler moveBasesHandler) {
        NoOpRunnable runnable = new NoOpRunnable();
        View dialog = new StorageManageDialog(activity, product, storages, runnable, handler, moveBasesHandler, (byte) 0).manageView;
        View ok = dialog.findViewById(R.id.ok);
        ok.setVisibility(View.GONE);
        ok.setOnClickListener(null);
        dialog.findViewById(R.id.header_pencil).setVisibility(View.GONE);
        return dialog;
    }

    final void attachStorageActions(
            Activity activity,
            Dictionary2 product,
            StorageLocation storage,
            LinkedList<StorageLocation> storages,
            ContentItem base,
            View baseView,
            LinearLayout destination,
            boolean draggable,
            LinkedList<View> others,
            DeleteBasesHandler deleteHandler) {
        // Each base row gets a delete action, and the listener is handed the row, its storage's
        // content list and every storage row.
        baseView.findViewById(R.id.delete).
                setOnClickListener(new DeleteBaseClickListener(this, activity, deleteHandler, product, storage, storages, base, destination, baseView, others));
        // Long-press starts a drag only for rows allowed to move.
        if (draggable) {
            baseView.setOnLongClickListener(new DragStartLongClickListener(this, storage, baseView));
        }
    }

    /**
     * Builds the standalone manager, whose layout is its own content, and shows it.
     */
    public static void show2(Activity activity, Dictionary2 product, LinkedList<StorageLocation> storages, Runnable cb, DeleteBasesHandler deleteHandler, MoveBasesHandler moveHandler) {
        new StorageManageDialog(activity, product, storages, cb, deleteHandler, moveHandler).show();
    }

    static void fillStorageInfo(StorageLocation location, View destination) {
        long storageFree = StorageUtils.getFreeSpace(new File(location.path));
        long storageTotal = StorageUtils.getTotalSpace(new File(location.path));
        ((TextView) destination.findViewById(R.id.free)).setText(destination.getContext().getString(R.string.download_destination_free, TextSpans.formatByteSize(storageFree), TextSpans.formatByteSize(storageTotal)));
        // Used and spacer weights always sum to 100. Example: 64 GB total with 16 GB free gives 75
        // used and 25 spacer.
        int percentUsed = (int) ((double) (storageTotal - storageFree) / storageTotal * 100);
        // A storage that is nearly empty but not fully free is drawn with at least 3 percent used,
        // so the bar stays visible. E.g. 1 percent becomes 3, while a fully free storage keeps 0.
        if (percentUsed < 3 && storageFree < storageTotal) {
            percentUsed = 3;
        }
        LinearLayout.LayoutParams usedParams = (LinearLayout.LayoutParams) destination.findViewById(R.id.used).getLayoutParams();
        usedParams.weight = percentUsed;
        destination.findViewById(R.id.used).setLayoutParams(usedParams);
        LinearLayout.LayoutParams spacerParams = (LinearLayout.LayoutParams) destination.findViewById(R.id.used_spacer).getLayoutParams();
        spacerParams.weight = 100 - percentUsed;
        destination.findViewById(R.id.used_spacer).setLayoutParams(spacerParams);
    }

    // Updates the free/used space of every storage row.
    static void refreshStorageInfo(LinkedList<View> storageViews) {
        for (View storageView : storageViews) {
            fillStorageInfo((StorageLocation) storageView.getTag(), storageView);
        }
    }

    // The storage itself, plus the internal one when the storage is a non-removable primary storage.
    static StorageLocation[] getAffectedStorages(StorageLocation storage, LinkedList<StorageLocation> storages) {
        // Example: an emulated primary storage yields itself followed by the internal storage; a
        // removable card yields only itself.
        return storage != StorageLocations.internalStorage
                && (storage.emulated || !storage.removable)
                && StorageLocations.isPrimaryStorage(storage, storages)
                ? new StorageLocation[]{storage, StorageLocations.internalStorage}
                : new StorageLocation[]{storage};
    }

    /**
     * Fills manageView with one row per storage, each listing the downloaded bases found there,
     * and wires the delete, drag and OK actions.
     */
    private void buildContent(final Activity activity, Dictionary2 product, LinkedList<StorageLocation> storages, Runnable cb, DeleteBasesHandler deleteHandler, MoveBasesHandler moveBasesHandler) {
        manageView = LayoutInflater.from(activity).inflate(R.layout.manage, null);
        // Giving the progress overlay a click listener makes it clickable, so while visible it
        // takes touches meant for the views beneath it.
        manageView.findViewById(R.id.progress).setOnClickListener(new NoOpClickListener(this));
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        ((ScrollView) manageView.findViewById(R.id.scroll)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Same kind count as in the picker, used to number the storage titles.
        int countInternal = 0;
        int countExternal = 0;
        for (StorageLocation storage : storages) {
            if (storage == StorageLocations.internalStorage
                    || (storage.emulated
                    || !storage.removable)) {
                ++countInternal;
            } else {
                ++countExternal;
            }
        }
        int indexExternal = 0;
        int indexInternal = 0;
        // Fully downloaded bases of the dictionary, picture, sound and game types, each paired
        // with the mode of its download state.
        LinkedList<Pair<ContentItem, DownloadMode>> stagedContent = new LinkedList<>();
        for (ContentItem entry : product.getEntriesByType(false, ComponentType.DICT, ComponentType.PICT, ComponentType.SOUND, ComponentType.GAME)) {
            if (BaseDownloadManager.getInstance().getBaseState(product, entry) == ContentState.DOWNLOADED) {
                stagedContent.add(new Pair<ContentItem, DownloadMode>(entry, BaseDownloadManager.getInstance().getDownloadState(entry).mode));
            }
        }
        final String message = activity.getString(R.string.manage_bases_message_delete);
        // Dragging is offered only with at least two storages and at least one downloaded base.
        final boolean draggable = countInternal + countExternal > 1 && !stagedContent.isEmpty();
        StringBuilder fullMessage = new StringBuilder(message);
        // The drag hint is always prepended; the restore-purchase hint is appended only for a
        // logged-in user.
        fullMessage.insert(0, activity.getString(R.string.manage_bases_message_drag) + " ");
        if (BrandSpecs.getInstance().isLoggedIn()) {
            fullMessage.append(" ").append(activity.getString(R.string.manage_bases_message_restore_purchase));
        }
        ((TextView) manageView.findViewById(R.id.message)).setText(fullMessage.toString());
        // Collects every storage row; the list is passed to each delete and drop listener.
        final LinkedList<View> others = new LinkedList<>();
        for (StorageLocation storage : storages) {
            LayoutInflater.from(activity).inflate(R.layout.manage_storage, container);
            View destination = container.getChildAt(container.getChildCount() - 1);
            destination.setTag(storage);
            others.add(destination);
            TextView storageTitle = (TextView) destination.findViewById(R.id.title);
            boolean isInternalStorage = storage == StorageLocations.internalStorage
                    || (storage.emulated
                    || !storage.removable);
            if (isInternalStorage) {
                storageTitle.setText(activity.getString(R.string.download_destination_internal) + (countInternal > 1 ? (" (" + ++indexInternal + ")") : ""));
            } else {
                storageTitle.setText(activity.getString(R.string.download_destination_external) + (countExternal > 1 ? (" (" + ++indexExternal + ")") : ""));
            }
            fillStorageInfo(storage, destination);
            LinearLayout content = (LinearLayout) destination.findViewById(R.id.content);
            content.removeAllViews();
            for (Pair<ContentItem, DownloadMode> entry : stagedContent) {
                ContentItem base = entry.first;
                boolean presentInStorage;
                // In update mode the base counts as present when its download file path starts
                // with this storage's path.
                if (entry.second == DownloadMode.UPDATE) {
                    presentInStorage = BaseDownloadManager.getInstance().getDownloadState(base).filePath.startsWith(storage.path);
                } else {
                    // Otherwise the file on this storage must have the base's full size. A primary
                    // storage that counts as internal also lists bases whose full-size file is on
                    // the internal storage.
                    presentInStorage = BaseDownloadManager.baseFile(base, storage).length() == base.getSize()
                            || (storage != StorageLocations.internalStorage
                            && ((storage.emulated
                            || !storage.removable)
                            && StorageLocations.isPrimaryStorage(storage, storages)
                            && BaseDownloadManager.baseFile(base, StorageLocations.internalStorage).length() == base.getSize()));
                }
                // Each present base gets a row tagged with its content item. Update-mode rows are
                // labelled using the current length of their download file; others get the
                // downloaded label.
                if (presentInStorage) {
                    LayoutInflater.from(activity).inflate(R.layout.manage_base, content);
                    View baseView = content.getChildAt(content.getChildCount() - 1);
                    baseView.setTag(base);
                    ((TextView) baseView.findViewById(R.id.name)).setText(
                            entry.second == DownloadMode.UPDATE
                                    ? BaseDownloadManager.createSizeLabel(activity, product, base, (TextView) baseView.findViewById(R.id.name),
                                    0.9f, 0.7f, new File(BaseDownloadManager.getInstance().getDownloadState(base).filePath).length())
                                    : BaseDownloadManager.createDownloadedLabel(activity, product, base, (TextView) baseView.findViewById(R.id.name),
                                    0.9f, 0.7f));
                    // Rows in update mode are never draggable, even when dragging is offered.
                    attachStorageActions(activity, product, storage, storages, base, baseView, content, draggable && entry.second != DownloadMode.UPDATE, others, deleteHandler);
                }
            }
            // Storage rows accept drops only when dragging is offered.
            if (draggable) {
                destination.setOnDragListener(new BaseDragListener(this, storage, content, activity, moveBasesHandler, product, storages, others, deleteHandler));
            }
        }
        // Only the standalone dialog uses the manager view as its own content.
        if (standalone) {
            setContentView(manageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // OK gets a listener built from this dialog and cb; createManageView hides this button
        // afterwards.
        manageView.findViewById(R.id.ok).setOnClickListener(new RunAndDismissListener(this, cb));
    }

    /**
     * Shows or hides the progress overlay on top of the manager view.
     */
    public final void setProgressVisible(boolean visible) {
        manageView.findViewById(R.id.progress).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returning false keeps a search request from opening search while this dialog is shown.
     */
    @Override
    public final boolean onSearchRequested() {
        return false;
    }
}
