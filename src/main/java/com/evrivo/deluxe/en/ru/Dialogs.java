/*
 * Static helpers that build, show and return the app's dialogs. Most message and question variants
 * go through CommonDialog with a DialogBuilder and a button listener: DialogDoneCallback for
 * one-button messages, NeutralButtonCallback for OK plus a neutral action, and
 * PositiveNegativeCallback for two-choice dialogs. Error dialogs use CommonDialogText. Purchase
 * dialogs are PurchasedProductsDialog fragments found by tag, and showing one first dismisses any
 * visible purchase dialog. handleSerialEntry checks a serial's shape and group, then starts the
 * check through SerialDialogManager.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.ButtonType;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialog;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogFragment;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.dialogs.DialogBuilder;
import com.evrivo.deluxe.en.ru.dialogs.DialogButton;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.dialogs.PurchasedProductsDialog;
import com.evrivo.deluxe.en.ru.dialogs.RestorePurchasesDialogBuilder;
import com.evrivo.deluxe.en.ru.dialogs.TextDialogBuilder;
import com.evrivo.deluxe.en.ru.util.AppUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedList;

public final class Dialogs {

    public static int requestCode = 0;

    /**
     * Untitled, cancelable dialog with the default buttons; its listener has no runnable, so no
     * button adds an action.
     */
    public static Dialog showMessage(Context context, String message) {
        CommonDialog dialog = CommonDialog.create(context,
                new DialogBuilder().setTitle((String)null).setMessage(message).setCancelable(true, null).
                        setButtonsWithListener(ButtonType.defaultButtons(), new DialogDoneCallback()));
        ((Dialog)dialog).show();
        return dialog;
    }
    /**
     * Cancel is the negative button with no action; OK is the positive button and runs the given
     * runnable.
     */
    public static Dialog showMessageWithAction(Context context, String message, Runnable runnable) {
        return showConfigurableDialog(context, null, message, true, context.getString(R.string.cancel), null, context.getString(R.string.ok), runnable);
    }

    /**
     * Same as showMessageWithAction, but the positive button uses the caller's text.
     */
    public static Dialog showMessageWithButton(Context context, String message, String okButtonText, Runnable runnable) {
        return showConfigurableDialog(context, null, message, true, context.getString(R.string.cancel), null, okButtonText, runnable);
    }

    /**
     * Only the neutral button runs the runnable; OK carries no action.
     */
    public static Dialog showMessageWithTwoButtons(Context context, String title, String message, String neutralButtonText, Runnable runnable) {
        CommonDialog dialog = CommonDialog.create(context,
                new DialogBuilder().setTitle(title).setMessage(message).setCancelable(true, null).
                        setButtonsWithListener(EnumSet.of(ButtonType.POSITIVE.withText(context.getString(R.string.ok)),
                                ButtonType.NEUTRAL.withText(neutralButtonText)), new NeutralButtonCallback(runnable)));
        ((Dialog)dialog).show();
        return dialog;
    }

    /**
     * The two runnables map to the NEGATIVE and POSITIVE buttons through PositiveNegativeCallback;
     * either may be null, and that button then runs nothing. cancelable is passed with no cancel
     * listener.
     */
    public static Dialog showConfigurableDialog(Context context, String title, String message, boolean cancelable,
                                                String negativeButtonText, Runnable negativeRunnable, String positiveButtonText, Runnable positiveRunnable) {
        CommonDialog dialog = CommonDialog.create(context, new DialogBuilder().
                setTitle(title).setMessage(message).setCancelable(cancelable, null).
                setButtonsWithListener(EnumSet.of(ButtonType.NEGATIVE.withText(negativeButtonText), ButtonType.POSITIVE.withText(positiveButtonText)),
                        new PositiveNegativeCallback(negativeRunnable, positiveRunnable)));
        ((Dialog)dialog).show();
        return dialog;
    }

    public static Dialog showInfoDialog(ActionBarActivity activity, String title, String message) {
        Dialog dialog = new TrialDialog(activity, title, message);
        dialog.show();
        return dialog;
    }

    /**
     * Uses the shared error title; showErrorDialogWithTitle gives a single OK button.
     */
    public static CommonDialogText showErrorDialog(FragmentActivity activity, String text) {
        return showErrorDialogWithTitle(activity, activity.getString(R.string.shdd_error), text);
    }

    public static CommonDialogText showErrorDialogWithTitle(FragmentActivity activity, String title, String text) {
        return (CommonDialogText)new CommonDialogText().showIn(activity, new TextDialogBuilder().setText(text).
                setButtons(new DialogButton[] {DialogButton.OK}).setTitle(title));
    }

    /**
     * A visible purchase dialog is dismissed first; this variant lists items as text with a
     * more-info button and uses its own tag.
     */
    public static void showPurchasedItemsDialog(ActionBarActivity activity, @StringRes int messageId, ArrayList<CharSequence> items) {
        dismissPurchaseDialog(activity);
        RestorePurchasesDialogBuilder builder = (RestorePurchasesDialogBuilder) new RestorePurchasesDialogBuilder().showMoreInfoButton(true).setProductList(items).setCancelable(true).setMessageRes(messageId);
        new PurchasedProductsDialog().showDialog(activity, builder, DialogTag.TAG_PURCHASED_ITEMS_DIALOG_MORE_INSTRUCTION, null);
    }

    /**
     * BrandSpecs builds the activation text pair: first is the main text and second the secondary
     * text; this variant has no more-info button.
     */
    public static void showPurchasedProductsDialog(ActionBarActivity activity, String title, String line3, Dictionary2... products) {
        dismissPurchaseDialog(activity);
        Pair<String,String> pair = BrandSpecs.getInstance().getActivationPair(activity, line3, products);
        RestorePurchasesDialogBuilder builder = (RestorePurchasesDialogBuilder) new RestorePurchasesDialogBuilder().showMoreInfoButton(false).setProducts(products).setText2(pair.second).
                setText(pair.first).setCancelable(true).setTitle(title);
        new PurchasedProductsDialog().showDialog(activity, builder, DialogTag.TAG_PURCHASED_ITEMS_DIALOG, null);
    }

    /**
     * True only when a purchase dialog under either tag exists and is visible.
     */
    public static boolean hasPurchaseDialog(FragmentActivity activity) {
        return findPurchaseDialog(activity) != null;
    }


    /**
     * Accepts a serial only if it starts with A1 or DP and has at least six characters; characters
     * 2 to 5 name the product group, so DP1234XY looks up group 1234. It returns true only once
     * the serial check has started; an unknown group or no network shows an error and returns
     * false.
     */
    public static boolean handleSerialEntry(ActionBarActivity activity, Dialog dialog, String serial) {
        String prefix = "";
        if (serial.length()>=2) {
           prefix = serial.substring(0, 2);
        }
        if (("A1".equals(prefix) || "DP".equals(prefix)) && serial.length() >= 6) {
            LinkedList<Dictionary2> entries = ProductCatalog.getInstance().findProductsByGroup(serial.substring(2, 6));
            if (entries.isEmpty()) {
                showErrorDialog(activity, activity.getString(R.string.enter_serial_invalid));
                return false;
            }
            if (!AppUtils.isNetworkConnected(activity)) {
                // The first message is the body; a second message, if given, replaces the generic
                // error title.
                String[] messages = BrandSpecs.getInstance().getNoNetworkMessages((Activity) activity);
                showErrorDialogWithTitle(activity, messages.length>1?messages[1]:activity.getString(R.string.shdd_error), messages[0]);
                return false;
            }

            SerialDialogManager.getInstance().startSerialCheck(activity, dialog, entries, serial);

            return true;
        } else {
            showErrorDialog(activity, activity.getString(R.string.enter_serial_invalid));
            return false;
        }
    }

    public static Dialog showQuestion(Context context, String message, Runnable runnable) {
        return showYesNoDialog(context, null, message, runnable);
    }

    /**
     * No is the negative button with no action; Yes runs the runnable.
     */
    public static Dialog showYesNoDialog(Context context, String title, String message, Runnable runnable) {
        return showConfigurableDialog(context, title, message, true, context.getString(R.string.no), null, context.getString(R.string.yes), runnable);
    }

    /**
     * Checks the plain tag first, then the more-instruction tag; a dialog that exists but is not
     * visible counts as absent.
     */
    private static CommonDialogFragment findPurchaseDialog(FragmentActivity activity) {
        CommonDialogFragment dialog = PurchasedProductsDialog.findDialog(activity, DialogTag.TAG_PURCHASED_ITEMS_DIALOG);
        if (dialog != null && dialog.isVisible()) {
            return dialog;
        }
        dialog = PurchasedProductsDialog.findDialog(activity, DialogTag.TAG_PURCHASED_ITEMS_DIALOG_MORE_INSTRUCTION);
        if (dialog != null && dialog.isVisible()) {
            return dialog;
        }
        return null;
    }

    private static void dismissPurchaseDialog(FragmentActivity activity) {
        CommonDialogFragment dialog = findPurchaseDialog(activity);
        if (dialog != null) {
            // Pending fragment transactions run at once, so the dismissal takes effect before a
            // new purchase dialog is shown.
            dialog.dismiss();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

}
