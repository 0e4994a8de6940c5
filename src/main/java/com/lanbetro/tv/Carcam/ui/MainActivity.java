/*
 * Launch activity that inflates its layout, places a TabMedia fragment in the container, and
 * records whichever album tab reports itself as selected.
 */
package com.lanbetro.tv.Carcam.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.ui.tab.TabMedia;
import com.lanbetro.tv.Carcam.ui.tab.tab3ex.TabAlbumBase;

/**
 * The launcher: hosts the album tab.
 */
public class MainActivity extends Activity implements TabAlbumBase.BackHandlerInterface {
    private TabAlbumBase selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // TabMedia, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new TabMedia()).commit();
        }
    }

    @Override
    public void setSelectedFragment(TabAlbumBase selectedFragment) {
        this.selectedFragment = selectedFragment;
    }
}
