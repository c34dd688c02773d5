/*
 * Shows a web page whose action bar title comes from the intent's "title" extra. An "http_url"
 * extra is loaded directly. Otherwise an "assets_path" or "file_path" extra is passed to a loader
 * with id 11567, whose callbacks in InfoLoaderCallbacks supply the content. Theme colors reach the
 * web view through applyActionBarStyle, which onCreate calls once the web view exists.
 */
package com.evrivo.deluxe.en.ru;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.MenuItem;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.translation.ShddJSEngine;

public class WebViewInfoActivity extends ActionBarActivity
{
	WebView webView;

	@Override
	protected final void applyActionBarStyle() {
		super.applyActionBarStyle();

		// webView is null until onCreate assigns it, so a call made earlier skips the theme
		// coloring.
		if (BrandSpecs.getInstance().getThemeOverride() != null && webView != null)
			BrandSpecs.getInstance().getThemeOverride().applyThemeColor(true, webView);
	}

	/**
	 * Created along with the activity, so the callbacks exist before onCreate passes them to the
	 * loader manager.
	 */
	private LoaderManager.LoaderCallbacks<String> loaderCallbacks = new InfoLoaderCallbacks(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_view_info);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
		
		webView = (WebView)findViewById(R.id.translate_web);
		webView.setWebViewClient(new InfoWebViewClient(this));
		ShddJSEngine.set(this, webView);

		LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
		// Called explicitly at this point so that the theme colors reach the web view that now
		// exists.
		applyActionBarStyle();

		// When both extras are present, the http_url extra takes precedence over a file or asset
		// path.
		if (getIntent().hasExtra("http_url"))
			webView.loadUrl(getIntent().getStringExtra("http_url"));
		else if (getIntent().hasExtra("assets_path") || getIntent().hasExtra("file_path"))
		{
			// On a fresh start, restartLoader discards any earlier loader. After recreation,
			// initLoader reconnects to the existing loader and its result.
			if (savedInstanceState == null)
				getSupportLoaderManager().restartLoader(11567, getIntent().getExtras(), loaderCallbacks);
			else
				getSupportLoaderManager().initLoader(11567, getIntent().getExtras(), loaderCallbacks);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;

		switch (item.getItemId())
		{
			case android.R.id.home: 
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
