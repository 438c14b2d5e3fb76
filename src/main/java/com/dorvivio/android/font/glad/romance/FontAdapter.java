/*
 * Feeds a list of FontInfo to a ListView. Each row is inflated from listview_row or reused. Its
 * title shows the font name, and its description shows a random sentence from the sentences array.
 * Both are drawn in the typeface loaded from assets/fonts/ plus the entry's ttfFile. The list
 * given to the constructor backs getCount, getItem and getFont, so positions map straight to list
 * indices.
 */
package com.dorvivio.android.font.glad.romance;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FontAdapter extends ArrayAdapter {

    private List<FontInfo> fonts = new ArrayList<FontInfo>();
    private Context context;

    private TextView titleView;
    private TextView descView;

    @Override
    public Object getItem(int position) {
        return getFont(position);
    }

    public FontAdapter(Context context, int resource, List list) {
        super(context, resource, list);

        this.context = context;
        // Holds the caller's list itself, not a copy, so FontList's click handler and this adapter
        // index the same entries.
        this.fonts = list;
    }

    @Override
    public int getCount() {
        return this.fonts.size();
    }

    public FontInfo getFont(int index) {
        return this.fonts.get(index);
    }

    @Override
    public View getView(int index, View v, ViewGroup parent) {
        View row = v;
        // Only a null convertView is inflated; a recycled row keeps its views and is rebound
        // below.
        if (row == null) {
            Log.d("FontAdapter", "Starting XML Row Inflation ... ");
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.listview_row, parent, false);
            Log.d("FontAdapter", "Successfully completed XML Row Inflation!");
        }

        FontInfo font = getFont(index);

        titleView = row.findViewById(R.id.tvtitle);
        descView = row.findViewById(R.id.tvdesc);

        // A fresh sentence is picked on every bind, so a row's sample text can change when it
        // scrolls back into view.
        String randomSentence = getRandomSentence();
        titleView.setText(font.name);
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font.ttfFile);
        titleView.setTypeface(tf);
        descView.setText(randomSentence);
        descView.setTypeface(tf);

        return row;
    }

    public String getRandomSentence() {
        Random randomGenerator = new Random();
        String[] sentences = context.getResources()
                .getStringArray(R.array.sentences);

        // nextInt(length) gives 0 to length-1, so with 3 sentences the index is 0, 1 or 2. The
        // array must be non-empty, since nextInt(0) throws.
        return sentences[randomGenerator.nextInt(sentences.length)] + "  ";
    }

}
