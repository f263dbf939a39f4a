/*
 * Fragment pager adapter for the TOC view pager, created with a selector that names which of the
 * two TOC fragments it serves.
 */
package com.brimemex.new_toc_module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TocPagerAdapter extends FragmentPagerAdapter {
    private int fragmentCount = 2;
    private int whichFragment;

    /**
     * Selector values passed as which: 0 for the content TOC, 1 for the tool TOC.
     */
    public static final int WHICH_FRAGMENT_CONTENT_TOC = 0;
    public static final int WHICH_FRAGMENT_TOOL_TOC = 1;

    public TocPagerAdapter(FragmentManager fm, int which) {
        super(fm);
        whichFragment = which;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
