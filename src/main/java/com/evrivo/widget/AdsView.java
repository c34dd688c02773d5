/*
 * Shows a news ad banner. setAd either hides the banner child or draws a new ad's image into it
 * with a short fade-in and a click handler. It then stores the ad, so repeat calls with an
 * unchanged ad do nothing.
 */
package com.evrivo.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvibex.component.news.model.NewsAd;
import com.torvibex.component.news.util.NewsAdUtils;
import com.evrivo.deluxe.en.ru.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

public class AdsView extends LinearLayout {

    private NewsAd ad;

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setBannerVisibility(int visibility){
        View banner = findViewById(R.id.banner);
        banner.setVisibility(visibility);
    }

    public final void setAd(NewsAd ad) {
        if (ad == null){
            setBannerVisibility(View.GONE);
            this.ad = null;
        } else if(!ad.equals(this.ad) || NewsAdUtils.hasChanged(ad,this.ad)){
            byte[] bannerBytes = ad.loadBanner((String) null).getData();
            InputStream inputStream = new ByteArrayInputStream(bannerBytes);
            BitmapDrawable bgdrawable = new BitmapDrawable(getContext().getResources(), inputStream);
            ImageView iv = (ImageView) findViewById(R.id.banner);
            // Fades from fully transparent to opaque over 400 ms. FIT_XY stretches the image to
            // the view without keeping its aspect ratio.
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(400);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageDrawable(bgdrawable);

            iv.startAnimation(fadeInAnimation);
            URL clickUrl = ad.getClickUrl();
            if (clickUrl != null){
                iv.setOnClickListener(new AdClickListener(this,clickUrl));
            }   else    {
                // Cleared so that an ad without a URL does not keep the previous ad's click
                // target.
                iv.setOnClickListener(null);
            }

            setBannerVisibility(View.VISIBLE);
            this.ad = ad;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }


}
