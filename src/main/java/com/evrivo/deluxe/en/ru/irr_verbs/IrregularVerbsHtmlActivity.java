package com.evrivo.deluxe.en.ru.irr_verbs;

import android.os.Bundle;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// The table of English irregular verbs (raw resource "enirregular", HTML) in a web view
public class IrregularVerbsHtmlActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.drawer_irregular_verbs);
        webView.loadDataWithBaseURL("file:///android_asset/", readTable(), "text/html", "utf-8", null);
    }

    private String readTable() {
        int id = getResources().getIdentifier("enirregular", "raw", getPackageName());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = getResources().openRawResource(id);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
