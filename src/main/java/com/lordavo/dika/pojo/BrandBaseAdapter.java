/*
 * Backs a sticky-header list of car brands: each string in dataList is one row, and its first
 * character gives that row's header id. The row text comes from the parallel CarBrand list at the
 * same position. The constructor and restore build sectionIndices before sectionsLetters, which
 * read it, and that mapping makes each position its own section. clear and restore replace the
 * data and call notifyDataSetChanged so the list redraws.
 */
package com.lordavo.dika.pojo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class BrandBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private LayoutInflater inflater;
    ArrayList<String> dataList;
    private List<CarBrand> list = null;

    private int[] sectionIndices;
    private Character[] sectionsLetters;

    public BrandBaseAdapter(Context context, ArrayList<String> dataList, List<CarBrand> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.dataList = dataList;
        sectionIndices = getSectionIndices();
        sectionsLetters = getStartingLetters();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_brand_item, parent, false);
        }
        getSectionForPosition(position);
        TextView txt = (TextView) convertView.findViewById(R.id.text);
        // The count comes from dataList but the text comes from this list, so the CarBrand list
        // must hold at least as many entries, in the same order.
        txt.setText(this.list.get(position).getBrandName());

        return convertView;
    }

    /**
     * Maps section i to position i, so three strings give the array [0,1,2].
     */
    private int[] getSectionIndices() {
        int[] indices = new int[this.dataList.size()];
        for (int i = 0; i < this.dataList.size(); i++)
            indices[i] = i;
        return indices;
    }

    private Character[] getStartingLetters() {
        Character[] letters = new Character[this.sectionIndices.length];
        for (int i = 0; i < this.sectionIndices.length; i++)
            letters[i] = this.dataList.get(this.sectionIndices[i]).charAt(0);
        return letters;
    }

    @Override
    public Object[] getSections() {
        return this.sectionsLetters;

    }

    public int getSectionStart(int position) {
        return getPositionForSection(getSectionForPosition(position));
    }

    @Override
    public long getHeaderId(int position) {
        // Rows that return the same id share one header, so "Ab" and "Ac" both give 'A', which is
        // id 65.
        return this.dataList.get(position).subSequence(0, 1).charAt(0);
    }

    @Override
    public int getSectionForPosition(int position) {

        // Returns one less than the first index whose start exceeds position: with [0,1,2] and
        // position 1, i=2 is the first match, which gives 1.
        for (int i = 0; i < this.sectionIndices.length; i++) {
            if (position < this.sectionIndices[i])
                return i - 1;
        }
        return this.sectionIndices.length - 1;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped, so on three rows section 5 gives position 2 and
        // section -1 gives 0.
        if (section >= this.sectionIndices.length)
            section = this.sectionIndices.length - 1;
        else if (section < 0)
            section = 0;
        return this.sectionIndices[section];
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header, parent, false);

        }
        TextView textView = (TextView) convertView.findViewById(R.id.text1);
        // Shows the whole string, not just the first character that getHeaderId uses.
        textView.setText(dataList.get(position));
        Log.i("brandlist", "getHeaderView...首字母：" + dataList.get(position));
        return convertView;
    }

    public void clear() {
        // A fresh empty list is assigned, so the list held before is not emptied and can be passed
        // back to restore.
        this.dataList = new ArrayList<>();
        this.sectionIndices = new int[0];
        this.sectionsLetters = new Character[0];
        notifyDataSetChanged();
    }

    public void restore(ArrayList<String> dataList) {
        // Keeps the given list itself, not a copy, and rebuilds both arrays in the same order as
        // the constructor.
        this.dataList = dataList;
        this.sectionIndices = getSectionIndices();
        this.sectionsLetters = getStartingLetters();
        notifyDataSetChanged();
    }
}
