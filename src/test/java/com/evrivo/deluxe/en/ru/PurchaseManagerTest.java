package com.evrivo.deluxe.en.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.start.Host;
import com.evrivo.start.Local;
import com.torvibex.vending.PurchaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
	private CatalogoActivity activity;
	private Dictionary2 product;

	@Before
	public void start() {
		Host.prepare();
		IInAppBillingService.clearPurchases();
		activity = Robolectric.buildActivity(CatalogoActivity.class).setup().get();
		product = ProductCatalog.getInstance().findProduct("ENRU_DELUXE");
	}

	@After
	public void stop() {
		IInAppBillingService.clearPurchases();
	}

	private ItemAvailability restore() throws Exception {
		RestoreManager.getInstance().restorePurchases(activity, null);
		Local.await(() -> !RestoreManager.getInstance().isRestoring());
		return ItemAvailability.of(product);
	}

	/** Buying through the store that answers unpaid leaves the product unowned; a purchase the store holds is granted. */
	@Test
	public void purchaseIsGrantedOnlyWhenTheStoreHoldsIt() throws Exception {
		DictionaryUtils.startBuy(activity, product);
		Intent buy = shadowOf(activity).getNextStartedActivityForResult().intent;
		ShadowActivity store = shadowOf(Robolectric.buildActivity(PurchaseActivity.class, buy).create().get());
		assertTrue(PurchaseManager.getInstance().handleActivityResult(activity, 666, store.getResultCode(), store.getResultIntent()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.in_app_buy_error),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message)).getText().toString());
		assertEquals(ItemAvailability.UNKNOWN, ItemAvailability.of(product));
		assertEquals(ItemAvailability.UNKNOWN, restore());

		IInAppBillingService.addPurchase("{\"orderId\":\"1\",\"productId\":\"ENRU_DELUXE\",\"purchaseTime\":1,\"purchaseState\":0}");
		assertEquals(ItemAvailability.IN_APP, restore());
	}

	/** A purchase the store reports cancelled or refunded grants nothing. */
	@Test
	public void cancelledPurchaseGrantsNothing() throws Exception {
		IInAppBillingService.addPurchase("{\"orderId\":\"1\",\"productId\":\"ENRU_DELUXE\",\"purchaseTime\":1,\"purchaseState\":1}");
		assertEquals(ItemAvailability.UNKNOWN, restore());
	}
}
