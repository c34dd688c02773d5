package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.regex.Matcher;

public class AboutFragment extends Fragment {

    private static String fill(String html, String name, String value) {
        return html.replaceAll("\\$\\{" + name + "\\}", Matcher.quoteReplacement(value == null ? "" : value));
    }

    /** Fills the about page with the application's version and the about block of the catalog; branded: the brand formats it too. */
    public static String create(Context context, String html, boolean branded) {
        final ProductCatalog catalog = ProductCatalog.getInstance();
        html = fill(html, "app_version", LaunchApplication.getVersionName());
        html = fill(html, "app_name", catalog.getAboutSubtitle());
        html = fill(html, "support", catalog.getAboutFooter());
        html = fill(html, "faq", catalog.getAboutCopyright());
        html = fill(html, "web", catalog.getAboutDescription());
        html = fill(html, "developer_web", catalog.getAboutNote());
        html = fill(html, "provided", catalog.getAboutHtml());
        html = fill(html, "copyright", catalog.getAboutLinks());
        return branded ? BrandSpecs.getInstance().formatUrl(context, html) : html;
    }
}
