/*
 * Shows a dictionary image full screen in a zoomable WebView. The intent gives a tag and a url.
 * For tag "img" it builds a small HTML page whose viewport initial scale comes from getFitScale.
 * getFitScale reads the image bytes from the current dictionary using the numeric id in the url
 * path and compares the image size with the screen. For any other tag the page that is loaded is
 * empty.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

import com.evrivo.core.Dictionary;
import com.evrivo.deluxe.en.ru.R;

public class WebImage extends Activity
{
    WebView webView;

    private float getFitScale(final String src)
    {
        // The cast assumes the application is a LaunchApplication. With no current dictionary the
        // scale stays 1.0.
        LaunchApplication launchApplication = ((LaunchApplication) getApplicationContext());
        Dictionary currentDictionary = launchApplication.getOrCreateSession().getCurrentDictionary();
        if (currentDictionary != null)
        {
            try
            {
                Uri uri = Uri.parse(src);
                String dataPath = uri.getPath();
                if (!TextUtils.isEmpty(dataPath))
                {
                    // The path is reduced to a bare number, for example "/42.jpg" becomes "42" and
                    // then id 42.
                    if (dataPath.startsWith("/"))
                    {
                        dataPath = dataPath.substring(1);
                    }

                    if (dataPath.endsWith(".jpg"))
                    {
                        dataPath = dataPath.substring(0, dataPath.length() - 4);
                    }
                    // A path that is not a number throws here. The catch below then leaves the
                    // scale at 1.0.
                    int imgId = Integer.parseInt(dataPath);
                    if (imgId != -1)
                    {
                        byte[] imgData= currentDictionary.getEngineBytes(imgId, -1);
                        if (imgData != null)
                        {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // the pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);

                            int width = getResources().getDisplayMetrics().widthPixels;
                            int height = getResources().getDisplayMetrics().heightPixels;
                            // The side that overshoots the screen more is the one fitted. Example:
                            // on a 1080x1920 screen, an 800x3000 image gives 1080 ≥ 280, so it
                            // fits by height at 1920/3000 = 0.64. A 2000x1000 image gives -920 <
                            // 920, so it fits by width at 1080/2000 = 0.54.
                            Boolean torepairByHeight = options.outHeight-height >= Math.abs(options.outWidth-width);
                            // Images that fit on both sides keep a scale of 1.0, so they are never
                            // enlarged.
                            if (options.outHeight > height || options.outWidth > width)
                            {
                                return torepairByHeight ? (float) height /(float) options.outHeight : (float)width/(float)options.outWidth;
                            }
                        }

                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return 1.0f;
    }



    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.web_image);

        this.webView = (WebView) findViewById(R.id.webImage);
        // Wide viewport makes the WebView honour the page's viewport meta tag, and the initial
        // scale is carried in that tag.
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setUseWideViewPort(true);

        Intent intent = getIntent();
        if (intent != null)
        {
            String tag = intent.getStringExtra("tag");
            String src;
            StringBuilder html = new StringBuilder();
            src = intent.getStringExtra("url");
            if (tag.equals("img"))
            {
                final float scale = getFitScale(src);

                html.append("<html>");
                // target-densitydpi=device-dpi makes CSS pixels map to device pixels, which
                // matches the pixel-based scale.
                html.append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, initial-scale=")
                .append(scale)
                .append("\">");
                html.append("<img style='width: auto; height:auto;' src=\""+ src);
                html.append("\">");
                html.append("</html>");
            }
            else if (tag.equals("table"))
            {
            }

            // src is put into the img tag unchanged, and the base URL resolves it if it is
            // relative.
            this.webView.loadDataWithBaseURL("shdd:/translation", html.toString(),
                    "text/html", null, null);
        }
    }

}
