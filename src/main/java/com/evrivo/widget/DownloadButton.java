/*
 * Download control for one content item, with its own layout of buy and pause buttons, size and
 * percent texts and a progress bar. Callers set the component, then call bind, which wires both
 * listeners and runs updateState for non-DICT components. updateState only ever makes children
 * visible, through setVisibility(View, int), which also shows the button and fires the appear
 * callback. hide() sets everything back to GONE.
 */
package com.evrivo.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.http_downloader.DownloadState;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.StyleableAttrs;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.purchase.PurchaseViews;
import com.evrivo.deluxe.en.ru.util.TextSpans;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class DownloadButton extends LinearLayout {
    /**
     * Set by setComponent and read by bind and updateState. While it is null, bind skips
     * updateState.
     */
    ContentItem component;
    /**
     * Starts out wrapping null, so get() returns null and no callback runs. Because the reference
     * is weak, a callback the caller does not keep referenced may be collected and skipped.
     */
    private WeakReference<Runnable> appearCallback = new WeakReference<Runnable>(null);
    private DownloadViews views;

    public DownloadButton( Context context ) {
        super( context );
        views = createViews( context, this );
    }

    public DownloadButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
        // Views are built before the attributes are applied, because the attribute setters write
        // into views.buyButton.
        views = createViews( context, this );
        applyAttributes( context, attrs, 0 );
    }

    @TargetApi( Build.VERSION_CODES.HONEYCOMB )
    public DownloadButton( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        views = createViews( context, this );
        applyAttributes( context, attrs, defStyle );
    }

    private static DownloadViews createViews( Context context, DownloadButton button ) {
        // Inflates the layout into the button itself before DownloadViews is built over it.
        LayoutInflater.from( context ).inflate( R.layout.download_button, button );
        return new DownloadViews( button );
    }

    private void applyAttributes( final Context context, final AttributeSet attrs, final int defStyle ) {
        TypedArray styleAttributes = context.obtainStyledAttributes( attrs, StyleableAttrs.DownloadButton, defStyle, 0 );
        try {

            // Index 1 holds the download text and index 0 the icon. Absent attributes leave the
            // inflated defaults.
            if ( styleAttributes.hasValue( 1 ) ) {
                setDownloadText( styleAttributes.getText( 1 ) );
            }

            if ( styleAttributes.hasValue( 0 ) ) {
                setDownloadIcon( styleAttributes.getDrawable( 0 ) );
            }

        } finally {
            // Recycled in finally so the TypedArray is returned even if a setter throws.
            styleAttributes.recycle();
        }
    }

    // Shows the offer to buy the sound unless the dictionary is already purchased; returns true if shown
    static boolean promptPurchaseForSound( Activity activity, Dictionary2 dict, PurchaseViews purchaseViews ) {
        boolean shown;
        if ( dict.isPurchased() ) {
            shown = false;
        } else {
            Dialogs.showMessageWithAction( activity, activity.getString( R.string.promo_buy_to_get_sound_message ), new PurchasePromptListener( purchaseViews ) );
            shown = true;
        }
        return shown;
    }

    public final ContentState updateState( final Dictionary2 dict ) {
        final ContentState state = BaseDownloadManager.getInstance().getBaseState( dict, component );

        // MISSED shows the buy button, ASSETS and DOWNLOADED change nothing, and DOWNLOADING shows
        // size, progress and pause. Any other state throws IllegalArgumentException.
        switch ( state ) {
            case MISSED:
                setVisibility( views.buyButton, View.VISIBLE );
                break;
            case ASSETS:
            case DOWNLOADED:
                break;
            case DOWNLOADING:
                DownloadState downloadState = BaseDownloadManager.getInstance().getDownloadTask( component );

                // With a known total, the bar is determinate and the text shows downloaded of
                // total. Otherwise the bar is indeterminate under the brand's downloading label,
                // and the percent text is left untouched.
                if ( DownloadState.hasTotalSize( downloadState ) ) {
                    views.sizeText.setText( getContext().getString( R.string.download_size_of,
                            TextSpans.formatByteSize( downloadState.downloadedSize ), TextSpans.formatByteSize( downloadState.task.totalSize ) ) );

                    // Divides as doubles, then truncates: 512 KB of 2048 KB gives 0.25 × 100 = 25,
                    // shown as "25%", and 999 of 1000 bytes gives 99.9, cut to 99.
                    int progress = (int) ( ( (double) downloadState.downloadedSize / (double) downloadState.task.totalSize ) * 100 );
                    // Locale.US keeps the digits ASCII whatever the device locale, and %% prints a
                    // literal percent sign.
                    views.percentText.setText( String.format( Locale.US, "%d%%", progress ) );
                    setVisibility( views.percentText, View.VISIBLE );

                    views.progressBar.setIndeterminate( false );
                    views.progressBar.setProgress( progress );
                } else {
                    views.sizeText.setText( BrandSpecs.getInstance().getDownloadingLabel( getContext().getApplicationContext() ) );
                    views.progressBar.setIndeterminate( true );
                }

                setVisibility( views.sizeText, View.VISIBLE );
                setVisibility( views.progressBar, View.VISIBLE );
                setVisibility( views.pauseButton, View.VISIBLE );
                break;
            default:
                throw new IllegalArgumentException();
        }

        return state;
    }

    public final void hide(){
        setVisibility(GONE);
        // Children are hidden with the plain View method, not the two-argument helper, so no
        // appear callback fires here.
        views.buyButton.setVisibility(View.GONE);
        views.pauseButton.setVisibility(View.GONE);
        views.sizeText.setVisibility(View.GONE);
        views.percentText.setVisibility(View.GONE);
        views.progressBar.setVisibility(View.GONE);
    }

    public final void bind( final PurchaseViews purchaseViews, final ActionBarActivity activity, final Dictionary2 dict, final Runnable command ) {

        final BuyClickListener buyAction = new BuyClickListener( this, activity, dict, purchaseViews, command );
        final CancelClickListener pauseAction = new CancelClickListener( this, dict, command );
        boolean isDict = !dict.isCollection();
        if ( isDict ) {
            // Collections keep whatever label the buy button already has. Other content gets a
            // label built by BaseDownloadManager.
            views.buyButton.setText( BaseDownloadManager.createDownloadLabel(
                    getContext(), dict, component, views.buyButton, 0.9F, 0.8F ) );
        }

        views.buyButton.setOnClickListener( buyAction );
        views.pauseButton.setOnClickListener( pauseAction );

        // Nothing state-dependent happens until setComponent has been called, and DICT components
        // are skipped too.
        if ( component != null && component.getType() != ComponentType.DICT ) {
            updateState( dict );
        }
    }

    public void setComponent( final ContentItem component ) {
        this.component = component;
    }

    public void setDownloadIcon( final int resId ) {
        views.buyButton.setCompoundDrawablesWithIntrinsicBounds( resId, 0, 0, 0 );
    }

    public void setDownloadIcon( final Drawable drawable ) {
        views.buyButton.setCompoundDrawablesWithIntrinsicBounds( drawable, null, null, null );
    }

    public void setDownloadText( final int resId ) {
        views.buyButton.setText( resId );
    }

    public void setDownloadText( final CharSequence text ) {
        views.buyButton.setText( text );
    }

    public void setOnAppearCallback( Runnable callback ) {
        appearCallback = new WeakReference<Runnable>( callback );
    }

    public void setVisibility( View view, int visibility ) {
        DownloadViews views = this.views;
        view.setVisibility( visibility );

        // Showing any child also shows the button held by views and runs the appear callback on
        // every VISIBLE call, even if the view was already visible. Other visibilities touch only
        // the given view.
        if ( visibility == View.VISIBLE ) {
            views.button.setVisibility( visibility );

            Runnable action = views.button.appearCallback.get();
            if ( action != null ) {
                action.run();
            }
        }
    }
}
