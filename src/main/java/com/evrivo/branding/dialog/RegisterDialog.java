/*
 * Dialog fragment offering three ways to unlock content: buy the active dictionary, buy the
 * product collection, or enter a serial number, plus QR scanning and purchase restore.
 * createContentView wires the radio buttons, texts and buttons to one shared
 * RegisterDialogListener, onShow registers with BillingManager and fills in prices, and onDismiss
 * unregisters. A purchase click first restores earlier purchases, and onProductsRestored then
 * starts the buy only when the chosen product is still missing, while getDialogType starts it
 * directly. selectedOption, compared with the two radio ids, decides between purchase and serial
 * entry.
 */
package com.evrivo.branding.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.PonsPictureBranding;
import com.evrivo.core.CodeMaskFormatter;
import com.evrivo.deluxe.en.ru.BillingManager;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.DialogArgs;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.Price;
import com.evrivo.deluxe.en.ru.PriceDiscount;
import com.evrivo.deluxe.en.ru.QRCodeScanner;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.RestoreListener;
import com.evrivo.deluxe.en.ru.StateListener;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogFragment;
import com.evrivo.deluxe.en.ru.filter.FilterRegistry;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class RegisterDialog extends CommonDialogFragment implements StateListener,
		RestoreListener {

	/**
	 * Format patterns loaded in onCreate and applied by onChanged; empty until then.
	 */
	private String oneNoPriceText = "";
	private String oneText = "";
	private String allNoPriceText = "";
	private String allText = "";
	/**
	 * Static because buildAction is static; set in every onCreate from the resource ids of the
	 * first two radio buttons.
	 */
	private static int rb1Id;
	private static int rb2Id;
	private WeakReference<EditText> serialEditRef;
	private Dictionary2 pendingProduct;
	/**
	 * Compared with rb1Id and rb2Id; any other value sends the positive button to serial entry.
	 */
	int selectedOption;

	/**
	 * Does nothing when the view or product is null. Uses pattern with the display price and
	 * localized name unless regularPrice is Price.ZERO, in which case only the name goes into
	 * noPricePattern.
	 */
	private static void setPriceText(TextView textView, Dictionary2 action, String pattern,
									 String noPricePattern) {
		if (textView != null && action != null) {
			String noPricesStr = String.format(noPricePattern, action.localize(" "));

			PriceDiscount priceInfo = DialogArgs.getPriceInfo(action);

			String formattedPrice = priceInfo.regularPrice != Price.ZERO ?
					String.format(pattern, priceInfo.regularPrice.display,
							action.localize(" ")) : noPricesStr;

			textView.setText(formattedPrice);
		}
	}

	/**
	 * The second radio id maps to the first in-app product that is a collection, or null if there
	 * is none; every other id maps to the result of findCounterpartDictionary.
	 */
	private static Dictionary2 buildAction(int rbId) {
		if (rbId == rb2Id) {
			for (Dictionary2 inAppProduct : ProductCatalog.getInstance().getInAppProducts()) {
				if (inAppProduct.isCollection()) {
					return inAppProduct;
				}
			}
			return null;
		}

		return PonsPictureBranding.findCounterpartDictionary();
	}

	@Override
	public final View createContentView(LayoutInflater layout, ViewGroup root) {
		ScrollView dialogLayout = (ScrollView) layout.inflate(
				ResourceUtils.getLayoutId("register_dlg_layout"), root, false);
		// Read later by onClick to get the entered serial.
		serialEditRef = new WeakReference<>(
				dialogLayout.findViewById(ResourceUtils.getIdResourceId("reg_dlg_enter_serial_edit_text")));

		LinearLayout root1 =
				dialogLayout.findViewById(ResourceUtils.getIdResourceId("reg_dlg"));

		RegisterDialogListener listener = new RegisterDialogListener(this);

		TextView descView =
				root1.findViewById(ResourceUtils.getIdResourceId("reg_dlg_subheader"));
		if (((RegisterDialogState) this.dialogArgs).key != null) {
			descView.setText(((RegisterDialogState) this.dialogArgs).key);
		} else {
			descView.setVisibility(View.GONE);
		}

		RadioButton buyOneRadioButton =
				root1.findViewById(ResourceUtils.getIdResourceId("reg_dlg_rb1"));
		RadioButton buyAllRadioButton =
				root1.findViewById(ResourceUtils.getIdResourceId("reg_dlg_rb2"));
		RadioButton continueWithRadioButton =
				root1.findViewById(ResourceUtils.getIdResourceId("reg_dlg_rb3"));

		buyOneRadioButton.setOnCheckedChangeListener(listener);
		buyAllRadioButton.setOnCheckedChangeListener(listener);
		continueWithRadioButton.setOnCheckedChangeListener(listener);

		// The initial radio state is set by RadioCheckRunnable after a 50 ms delay rather than
		// immediately.
		root1.postDelayed(new RadioCheckRunnable(this, buyOneRadioButton, buyAllRadioButton,
				continueWithRadioButton), 50);

		Dictionary2 activeDictionary =
				BrandSpecs.getInstance().getActiveDictionaryProduct();
		// The single-product row is shown only for a non-root active dictionary, and a display
		// price of exactly "0.0" selects the no-price wording.
		if (!activeDictionary.isRoot()) {
			TextView textView = root1.findViewById(
					ResourceUtils.getIdResourceId("reg_dlg_single_product_text"));
			textView.setOnClickListener(listener);
			String price = DialogArgs.getPriceInfo(activeDictionary).regularPrice.display;
			String message = price.equals("0.0") ?
					ResourceUtils.getFormattedString("buy_and_reg_buy_one_no_price",
							new Object[]{activeDictionary.localize("")}) :
					ResourceUtils.getFormattedString("buy_and_reg_buy_one",
							new Object[]{price, activeDictionary.localize("")});
			textView.setText(message);
		} else {
			View tableRow =
					root1.findViewById(ResourceUtils.getIdResourceId("reg_dlg_table_row1"));
			tableRow.setVisibility(View.GONE);
		}

		TextView textView = root1.findViewById(
				ResourceUtils.getIdResourceId("reg_dlg_all_products_text"));
		textView.setOnClickListener(listener);

		FilterRegistry langList = ProductCatalog.getInstance().getFeatured();
		// The all-products text is replaced only when the featured registry has pending items,
		// using the first of them; otherwise it keeps its layout text.
		if (langList.hasPending()) {
			Dictionary2 langPair = (Dictionary2) langList.pendingItems().get(0);
			String allPricesStr = DialogArgs.getPriceInfo(langPair).regularPrice.display;
			String bts = allPricesStr.equals("0.0") ?
					ResourceUtils.getFormattedString("buy_and_reg_buy_all_no_price",
							new Object[]{langPair.localize("")}) :
					ResourceUtils.getFormattedString("buy_and_reg_buy_all",
							new Object[]{allPricesStr, langPair.localize("")});
			textView.setText(bts);
		}

		EditText serialEdit = root1.findViewById(
				ResourceUtils.getIdResourceId("reg_dlg_enter_serial_edit_text"));
		serialEdit.setCustomSelectionActionModeCallback(new EmptyActionModeCallback(this));
		serialEdit.setOnFocusChangeListener(listener);

		WeakReference<CodeMaskFormatter> ref =
				new WeakReference<>(new CodeMaskFormatter());

		ref.get().applyTo(serialEdit);

		Button restoreButton = root1.findViewById(
				ResourceUtils.getIdResourceId("reg_dlg_restore_purch_button"));
		restoreButton.setOnClickListener(listener);

		if (((RegisterDialogState) this.dialogArgs).state == 0) {
			dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new LayoutListener(this, dialogLayout));
		}

		return dialogLayout;
	}

	/**
	 * Starts the purchase flow for pendingProduct directly, without the restore check; does
	 * nothing if no product was chosen.
	 */
	@Override
	public final void getDialogType() {
		if (pendingProduct != null) {
			DictionaryUtils.startBuy((ActionBarActivity) getActivity(), pendingProduct);
		}

	}

	@Override
	public final void onProductsRestored(HashSet<Dictionary2> purchases) {
		if (pendingProduct != null) {
			// Buying one goes ahead only if the restored set lacks that product; buying all goes
			// ahead while fewer purchases were restored than the catalog has products, so 3
			// restored out of 5 still starts the buy.
			if (selectedOption == rb1Id && !purchases.contains(pendingProduct)) {
				DictionaryUtils.startBuy((ActionBarActivity) getActivity(), pendingProduct);
			} else if (selectedOption == rb2Id &&
					purchases.size() < ProductCatalog.getInstance().getProductList().size()) {
				DictionaryUtils.startBuy((ActionBarActivity) getActivity(), pendingProduct);
			}
		}

	}

	@Override
	protected final int getThemeResId() {
		return 0;
	}

	/**
	 * Re-reads both option texts from the activity's view tree; setPriceText skips any view that
	 * is not found.
	 */
	@Override
	public final void onChanged() {
		setPriceText(
				(TextView) getActivity().findViewById(ResourceUtils.getIdResourceId("reg_dlg_single_product_text")),
				buildAction(rb1Id), oneText, oneNoPriceText);
		setPriceText((TextView) getActivity().findViewById(
				ResourceUtils.getIdResourceId("reg_dlg_all_products_text")), buildAction(rb2Id),
				allText, allNoPriceText);
	}

	public void onClick(View source) {
		RestoreListener listener;

		switch (source.getId()) {
			case R.id.common_dialog_btn_neutral:
				// Opens the QR scanner for a result with request code 5567.
				Intent intent = new Intent(source.getContext(), QRCodeScanner.class);
				getActivity().startActivityForResult(intent, 5567);
				break;
			case R.id.common_dialog_btn_negative:
				dismiss();
				break;
			case R.id.common_dialog_btn_positive:
				// With neither purchase option chosen, the typed serial is checked, and the dialog
				// closes only if handleSerialEntry accepts it.
				if (selectedOption != rb1Id && selectedOption != rb2Id) {

					String serial = serialEditRef.get().getText().toString();

					if (Dialogs.handleSerialEntry((ActionBarActivity) getActivity(), this.getDialog(), serial)) {
						dismiss();
					}
				} else {
					listener = this;
					// A root product, or no product at all, ends here without a restore; otherwise
					// restoring runs first and onProductsRestored decides whether to buy.
					pendingProduct = buildAction(selectedOption);
					if (pendingProduct != null) {
						if (pendingProduct.isRoot()) {
							break;
						}

						DictionaryUtils.restorePurchases((ActionBarActivity) getActivity(), true, listener);
					}
				}
				break;
		}

		// Reached for every button, including after the breaks above.
		super.onClick(source);
	}

	/**
	 * Texts and radio ids are loaded before the superclass onCreate runs.
	 */
	public void onCreate(Bundle savedInstanceState) {
		oneNoPriceText = ResourceUtils.getStringValue("buy_and_reg_buy_one_no_price");
		allNoPriceText = ResourceUtils.getStringValue("buy_and_reg_buy_all_no_price");
		oneText = ResourceUtils.getStringValue("buy_and_reg_buy_one");
		allText = ResourceUtils.getStringValue("buy_and_reg_buy_all");
		rb1Id = ResourceUtils.getIdResourceId("reg_dlg_rb1");
		rb2Id = ResourceUtils.getIdResourceId("reg_dlg_rb2");
		super.onCreate(savedInstanceState);
	}

	/**
	 * The view returned by the superclass is the dialog root; its neutral button, used for QR
	 * scanning, wraps its content and shows only when the device has a camera and the scanner
	 * reports support.
	 */
	public View onCreateView(LayoutInflater layout, ViewGroup root, Bundle savedInstanceState) {
		View cancelButton = super.onCreateView(layout, root, savedInstanceState);
		if (cancelButton != null) {
			TextView qroScanButton =
					cancelButton.findViewById(R.id.common_dialog_btn_neutral);
			qroScanButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
			if (Camera.getNumberOfCameras() != 0 && QRCodeScanner.isSupported(this.getActivity())) {
				qroScanButton.setVisibility(View.VISIBLE);
			} else {
				qroScanButton.setVisibility(View.GONE);
			}
		}

		return cancelButton;
	}

	/**
	 * Unregisters the billing listener added in onShow.
	 */
	public void onDismiss(DialogInterface dialog) {
		BillingManager.getInstance().removeListener(this);
		super.onDismiss(dialog);
	}

	/**
	 * Checks the buy-one option, registers for billing events, starts billing when online and not
	 * yet running, then fills in the prices.
	 */
	public void onShow(DialogInterface dialog) {
		View buyOneOption = getActivity().findViewById(
				ResourceUtils.getIdResourceId("reg_dlg_rb1"));
		if (buyOneOption instanceof RadioButton) {
			((RadioButton) buyOneOption).setChecked(true);
		}

		BillingManager.getInstance().addListener(this);
		FragmentActivity activity = getActivity();
		if (activity != null && DialogArgs.isNetworkAvailable(activity)) {
			if (!BillingManager.getInstance().isRunning()) {
				BillingManager.getInstance().start(activity);
			}
		}

		onChanged();
		super.onShow(dialog);
	}
}
