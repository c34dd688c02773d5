package com.torvibex.dictionary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.AppUtils;

import java.io.File;

/** The brand's terms of use: one row per document; web pages open in the browser, PDF files are fetched and shown. */
public class TermsOfUseActivity extends ActionBarActivity {

    /** Downloads the PDF document into the cache, then shows it. */
    static void openPdf(TermsOfUseActivity activity, String uri) {
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                Uri.parse(uri).getLastPathSegment());
        if (file.isFile() && file.length() > 0) {
            handleFile(activity, file);
        } else {
            DownloadLauncher.startDownloadWithoutSize(activity, uri, file, new TermsFileListener(activity));
        }
    }

    /** Shows the downloaded document in a PDF viewer, or its web address when there is none. */
    static void handleFile(TermsOfUseActivity activity, File file) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(view);
        } catch (ActivityNotFoundException e) {
            String[] uris = BrandSpecs.getInstance().getExtraFonts();
            for (String uri : uris) {
                if (uri.endsWith(file.getName())) {
                    AppUtils.openUrl(activity, uri);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setId(R.id.list);
        setContentView(list);
        list.setAdapter(new TermsListAdapter(this, this, BrandSpecs.getInstance().getExtraLanguages()));
        list.setOnItemClickListener(new TermsItemClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.terms_of_use);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
