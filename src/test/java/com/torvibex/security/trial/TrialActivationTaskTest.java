package com.torvibex.security.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evrivo.deluxe.en.ru.CatalogoActivity;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TrialDialog;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.start.Host;
import com.evrivo.start.Local;
import com.sun.net.httpserver.HttpServer;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrialActivationTaskTest {

	/** The trial button asks the licence server; its refusal grants no trial. */
	@Test
	public void refusedTrialIsNotGranted() throws Exception {
		Host.prepare();
		List<String> requests = new ArrayList<>();
		HttpServer server = Local.serve(200, Local.REFUSAL, requests);
		System.setProperty("evrivo.license.url", Local.url(server) + "/license.fcg");
		try {
			CatalogoActivity activity = Robolectric.buildActivity(CatalogoActivity.class).setup().get();
			LaunchApplication.getInstance().setProduct(ProductCatalog.getInstance().findProduct("ENRU_DELUXE"), LicenseType.DEMO, null);
			TrialDialog dialog = (TrialDialog) Dialogs.showInfoDialog(activity, null, null);
			dialog.trialButton.performClick();
			assertFalse(dialog.buyButton.isEnabled());
			Local.await(() -> dialog.buyButton.isEnabled());
			assertEquals(1, requests.size());
			assertFalse(TrialManager.getInstance().isActive());
			assertFalse(com.evrivo.deluxe.en.ru.TrialManager.getInstance().isInTrialPeriod());
			assertEquals(activity.getString(R.string.fail_to_get_trial), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop(0);
			Local.restore("evrivo.license.url");
		}
	}
}
