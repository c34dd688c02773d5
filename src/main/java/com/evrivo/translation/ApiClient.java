/*
 * A Fragment that, on creation, finds installed products whose package names are in BrandSpecs'
 * list, keeps those that declare a service whose name ends with "DrmInformerService", and binds to
 * them one at a time through DrmServiceConnection. runMigrations takes one app off the shared
 * queue per call and hands the rest of the queue, with this client, to a MigrationCallback;
 * processNext is the package-level way to run the next step. The destroyed flag stops new bindings
 * once onDestroy has run, and onDestroy also unbinds the current connection. callApi sends a
 * method name through the api field, which is assigned elsewhere in the package.
 */
package com.evrivo.translation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.torvibex.dictionary.info.ProductInfo;
import com.torvibex.dictionary.info.ProductInfoSource;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.migration.DrmServiceConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ApiClient extends Fragment {

	private DrmServiceConnection migrator;
	volatile ProductInfo api;
	private volatile boolean destroyed;

	/**
	 * Returns null when ProductInfoSource rejects the context; otherwise it returns a read-only
	 * list.
	 */
	private static List<ProductInfo> findApps(Context context, String... packages) {
		ProductInfoSource provider;
		try {
			provider = new ProductInfoSource(context);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		List<ProductInfo> result = new ArrayList<ProductInfo>();
		// Results follow the order of the package names. A name given twice, or several products
		// sharing one package, adds more than one entry.
		for (String pkg : packages) {
			for (ProductInfo product : provider.getAll()) {
				if (TextUtils.equals(pkg, product.getPackageName())) {
					result.add(product);
				}
			}
		}
		return Collections.unmodifiableList(result);
	}

	/**
	 * Synchronized so that checking the flag, polling and binding happen as one step. Each call
	 * replaces migrator, so only the latest connection is kept for onDestroy to unbind.
	 */
	private synchronized void runMigrations(Queue<ProductInfo> toDo) {
		if (destroyed || toDo.isEmpty()) {
			return;
		}
		final ProductInfo app = toDo.poll();
		migrator = new DrmServiceConnection(getActivity(), app.getPackageName());
		migrator.bind(new MigrationCallback(this, app, toDo));
	}

	static void processNext(ApiClient client, Queue<ProductInfo> toDo) {
		client.runMigrations(toDo);
	}

	/**
	 * Returns false while api is null. Any exception from send clears api, so every later call
	 * returns false without trying to send.
	 */
	public final synchronized boolean callApi(String method) {
		boolean success = false;
		if (api != null) {
			try {
				api.send(method);
				success = true;
			} catch (Exception e) {
				api = null;
			}
		}
		return success;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<ProductInfo> infos = findApps(getActivity(), BrandSpecs.getInstance().getIgnoredWords());
		Queue<ProductInfo> toDoQueue = new LinkedBlockingQueue<ProductInfo>();
		PackageManager pm = getActivity().getPackageManager();
		for (ProductInfo app : infos) {
			try {
				PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
				ServiceInfo[] services = info.services;
				if (services != null && services.length != 0) {
					for (ServiceInfo _service : services) {
						// The break queues each app at most once, even if it declares several
						// matching services.
						if (_service.name.endsWith("DrmInformerService")) {
							toDoQueue.add(app);
							break;
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A package that has been uninstalled since the lookup is skipped.
				continue;
			}
		}
		runMigrations(toDoQueue);
		destroyed = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Only the connection from the last runMigrations call is unbound here.
		if (migrator != null) {
			migrator.unbind();
		}
	}
}
