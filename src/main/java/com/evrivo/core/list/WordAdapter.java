/*
 * Base list adapter that maps positions to dictionary word items and renders them into recycled
 * rows. getView fetches the word, then getItemView reuses or inflates a row and keeps a holder in
 * the view tag. It then lets the subclass bind the row through bindHolder before applying a
 * brand-specific background. Subclasses supply the row layout, the binding and the click action,
 * and the ready flag they set is passed to the dictionary on each default fetch.
 */
package com.evrivo.core.list;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.util.CustomTypefaceSpan;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.widget.HalfSelectionAwareLinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class WordAdapter extends BaseAdapter
{
    protected Dictionary dictionary;
    public ActionBarActivity activity;
    protected LayoutInflater inflater;
    /**
     * state is the core search type set from outside through setState, separate from the
     * list-level type that subclasses set in their constructors.
     */
    protected com.evrivo.core.SearchType state;
    protected boolean resetViews;
    protected SearchType type;
    private boolean ready;
    
    public WordAdapter(ActionBarActivity context,final Dictionary dictionary) {
        this.state = com.evrivo.core.SearchType.Undefined;
        this.resetViews = true;
        this.type = SearchType.UNDEFINED;
        this.activity = context;
        this.dictionary = dictionary;
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ready = true;
    }
    
    public static Spannable applyStyle(final CharSequence charSequence, final Context context, final boolean b, final boolean b2) {
        Spannable spannableString;
        // Text that is already Spannable is styled in place and returned; other text is copied
        // into a new SpannableString first.
        if (charSequence instanceof Spannable) {
            spannableString = (Spannable)charSequence;
        }
        else {
            spannableString = (Spannable)new SpannableString(charSequence);
        }
        // The StyleSpan style is 0 normal, 1 bold, 2 italic or 3 bold italic, so an italic but not
        // bold call gives 2.
        int i = b ? (b2 ? 3 : 2) : (b2 ? 1 : 0);
        final ArrayList<Object> list = new ArrayList<Object>(2);
        list.add(new CustomTypefaceSpan(FontManager.getTypeface(context, b2, b)));
        list.add(new StyleSpan(i));
        // Both spans cover the whole text, from 0 to its length.
        for (final Object next : list) {
            spannableString.setSpan(next, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    
    public View getItemView(final int n, final WordItem wordItem, View view) {
        ListItemHolder listItemHolder;
        // A null convertView inflates a new row and stores its holder in the tag, so a recycled
        // view must carry a ListItemHolder tag for the cast to succeed.
        if (view == null) {
            view = this.newView();
            listItemHolder = new ListItemHolder(activity, view);
            view.setTag(listItemHolder);
        }
        else {
            listItemHolder = (ListItemHolder)view.getTag();
        }
        // While resetViews is set, the text size is reapplied on every bind, recycled rows
        // included.
        if (this.resetViews) {
            listItemHolder.applyTextSize();
        }
        // A null word leaves the row unbound and its background unchanged.
        if (wordItem != null) {
            this.bindHolder(n, listItemHolder, wordItem);
            this.applyBackground(view, wordItem, n);
        }
        return view;
    }
    
    // Builds the item lazily; the content is added after a delay that grows with the position.
    protected final View createItemView(final Context context, final int n, final WordItem wordItem) {
        final ViewGroup linearLayout = new HalfSelectionAwareLinearLayout(context);
        // The delay is 7 ms per position, so row 0 is filled at the next pass of the message queue
        // and row 20 after 140 ms.
        linearLayout.postDelayed((Runnable)new DelayedItemPopulator(this, context, linearLayout, wordItem, n), (long)(7 * n));
        return (View)linearLayout;
    }
    
    public WordItem fetchWord(final int n) {
        // The default fetch asks the dictionary by position alone, with null text, and passes the
        // ready flag that subclasses set through setReady.
        return this.dictionary.findWordItemWithFlags((String)null, n, false, this.ready);
    }
    
    public abstract ResultListener getAction();
    
    public abstract void bindHolder(final int position, final ListItemHolder holder, final WordItem item);
    
    protected final void applyBackground(final View view, final WordItem wordItem, final int n) {
        view.setBackgroundDrawable(BrandSpecs.getInstance().getItemBackground(wordItem, activity, this.dictionary, n));
    }
    
    public final void setState(final com.evrivo.core.SearchType state) {
        this.state = state;
    }
    
    protected final void setReady(final boolean ready) {
        this.ready = ready;
    }
    
    protected abstract View newView();
    
    public final com.evrivo.core.SearchType getState() {
        return this.state;
    }
    
    public final Dictionary getDictionary() {
        return this.dictionary;
    }
    
    @Override
    public int getCount() {
        return this.dictionary.getResultCount();
    }
    
    @Override
    public Object getItem(final int n) {
        return this.fetchWord(n);
    }
    
    @Override
    public long getItemId(final int n) {
        // Row ids are the positions themselves, so an id changes whenever rows shift.
        return n;
    }
    
    @Override
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        return this.getItemView(n, this.fetchWord(n), view);
    }
    
    public final SearchType getType() {
        return this.type;
    }
}
