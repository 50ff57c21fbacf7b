/*
 * Adds nothing to PicIndexFragment except presetting type 2, so the title comes from TITLES[2] and
 * pic/index is asked for that type.
 */
package com.minotra.violet.fragment;

import android.os.Bundle;

/**
 * 展示面: the type-2 screen of PicIndexFragment.
 */
public class ShowGroupIndexFragment extends PicIndexFragment {

    public static ShowGroupIndexFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("type", 2);
        ShowGroupIndexFragment fragment = new ShowGroupIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
