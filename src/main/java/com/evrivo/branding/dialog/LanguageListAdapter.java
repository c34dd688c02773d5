/*
 * Backs a sectioned language list in which headers and language rows share one flat list, and
 * headerPositions records which indices are headers. addSection appends a header followed by its
 * languages and notifies the view. getItemViewType reads headerPositions to choose between an
 * inflated lang_dialog row (type 0) and a plain grey TextView header (type 1), and isEnabled lets
 * only type 0 rows be selected. findPositionById walks the rows to map a Language id back to its
 * index.
 */
package com.evrivo.branding.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Language List Adapter class.
 *
 */
final class LanguageListAdapter extends BaseAdapter
{
    final LangsPictureDictionaryDialog dialog;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Headers and language rows in display order; header entries have lang null.
     */
    private ArrayList<LangItem> items = new ArrayList<LangItem>();

    /**
     * Indices into items that hold headers. They stay valid because items is only ever appended
     * to.
     */
    private TreeSet<Integer> headerPositions = new TreeSet<Integer>();

    /** Constructor.
     **
     *
     * @param context Context
     */
    LanguageListAdapter(LangsPictureDictionaryDialog dialog, Context context)
    {
        super();
        this.dialog = dialog;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Linear scan that skips headers, converts each row's langTo code to a Language and returns
     * the first index whose id matches, or -1. Example: section A with two languages then section
     * B with one gives headers at 0 and 3, so B's language is found at 4.
     */
    final int findPositionById(long id)
    {
        for (int i = 0; i < items.size(); ++i) {
            final LangItem item = items.get(i);
            if (item.lang != null) {     // if this is not a header
                final Language l = Language.fromCode(item.lang.langTo);
                if (l.id == id)
                    return i;
            }
        }
        return -1;
    }

    /** Add a new group name and list of child items.
     **
     * @param sectionName section name
     * @param langsList list of languages to add
     */
    final void addSection(final String sectionName, List<LangItem> langsList)
    {
        // An empty list adds nothing, so a header is never shown without rows beneath it.
        if (langsList.isEmpty())
            return;

        LangItem header = new LangItem(dialog);         // make new header item
        header.text = sectionName;
        items.add(header);                              // insert header

        // Right after the add, the header is the last element. Example: the first section's header
        // goes at 0; with three languages the next header lands at 4.
        headerPositions.add(items.size() - 1);          // if this is not an empty section keep list
                                                        // index of group name as header
        items.addAll(langsList);                        // insert child items

        // Makes an attached list re-query count, types and views.
        notifyDataSetChanged();                         // cause notify total data rebuild
    }

    /**
     * Returning false makes the list ask isEnabled for each position, so headers show without
     * click or selection feedback.
     */
    @Override
    public final boolean areAllItemsEnabled()
    {
        // header items are not enabled
        return false;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        // only non-header items are enabled
        return getItemViewType(position) == 0;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The id is the index, not the Language id that findPositionById matches.
        return position;
    }

    /**
     * Must cover every value getItemViewType returns (0 and 1) so recycled views are pooled per
     * type.
     */
    @Override
    public final int getViewTypeCount()
    {
        // 2 item types (header and item itself)
        return 2;
    }

    @Override
    public final int getItemViewType(int position)
    {
        return headerPositions.contains(position) ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        // A new holder is made on every call, but it is kept only when a view is created; recycled
        // views use the holder stored in their tag.
        ViewHolder holder = new ViewHolder(this);
        int rowType = getItemViewType(position);            // 0 = item, 1 = header

        // Because the type count and types are declared, a recycled convertView always has the
        // same row type, so its tag holds a matching holder.
        if (convertView == null) {
            switch (rowType) {
                case 0:
                    view = inflater.inflate(R.layout.lang_dialog, null);

                    holder.text = (TextView) view.findViewById(R.id.tv_lang_dialog);
                    holder.icon = (ImageView) view.findViewById(R.id.iv_lang_dialog);
                    break;

                case 1:
                    TextView tv = new TextView(context);

                    view = tv;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                    // 16 dp left and right, 5 dp top and bottom, converted to pixels.
                    tv.setPadding(LayoutUtils.dpToPx(16), LayoutUtils.dpToPx(5), LayoutUtils.dpToPx(16), LayoutUtils.dpToPx(5));
                    tv.setTextColor(Color.GRAY);

                    holder.text = tv;
                    break;
                default:
                    throw new IllegalArgumentException("unknown view type");
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        final LangItem langItem = items.get(position);
        // Only text is bound: the section name for a header, or whatever text the caller set on a
        // language row.
        holder.text.setText(langItem.text);

        return view;
    }
}
