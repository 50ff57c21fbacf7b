package com.minotra.violet;

import android.os.Bundle;

import com.minotra.violet.page.index.IndexFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The main screen: one container holding IndexFragment as its root; other screens are started on
 * top of it.
 */
public class MainFiveActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_five);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, new IndexFragment());
        }
    }
}
