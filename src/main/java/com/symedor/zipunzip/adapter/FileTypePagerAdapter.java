/*
 * Supplies a fragment pager with three archive-list pages, each built from its own ZipPath list
 * handed in by the caller. A page's fragment is created on the first getItem call for its position
 * and then kept in a field, so later calls return the same instance. Page titles come from string
 * resources. The page count is the number the constructor received, not a value derived from the
 * lists.
 */
package com.symedor.zipunzip.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.database.ZipPath;
import com.symedor.zipunzip.fragment.RarFragment;
import com.symedor.zipunzip.fragment.SevenZFragment;
import com.symedor.zipunzip.fragment.ZipFragment;

import java.util.ArrayList;

public class FileTypePagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount returns this unchanged, but getItem and getPageTitle handle only positions 0, 1 and
     * 2 and return null for any other position.
     */
    private int count;
    private ZipFragment zipFragment;
    private SevenZFragment sevenZFragment;
    private RarFragment rarFragment;
    private Context context;
    private ArrayList<ZipPath> zipFiles;
    private ArrayList<ZipPath> sevenZFiles;
    private ArrayList<ZipPath> rarFiles;

    public FileTypePagerAdapter(FragmentManager fm, int count, Context context, ArrayList<ZipPath> zipFiles, ArrayList<ZipPath> sevenZFiles, ArrayList<ZipPath> rarFiles) {
        super(fm);
        this.count = count;
        this.context = context;
        this.zipFiles = zipFiles;
        this.sevenZFiles = sevenZFiles;
        this.rarFiles = rarFiles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the zip list, 1 the 7z list and 2 the rar list; each fragment gets the
        // list reference passed to the constructor.
        switch (position) {
            case 0:
                if (zipFragment == null)
                    zipFragment = new ZipFragment(zipFiles);
                return zipFragment;
            case 1:
                if (sevenZFragment == null)
                    sevenZFragment = new SevenZFragment(sevenZFiles);
                return sevenZFragment;
            case 2:
                if (rarFragment == null)
                    rarFragment = new RarFragment(rarFiles);
                return rarFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.zip);
            case 1:
                return context.getString(R.string.seven_zip);
            case 2:
                return context.getString(R.string.rar);
        }
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }

}
