package com.lanbetro.tv.Carcam.ui.tab.tab3ex;

import android.app.Fragment;

/**
 * A tab of the album; its host activity learns which tab is shown.
 */
public class TabAlbumBase extends Fragment {

    public interface BackHandlerInterface {
        void setSelectedFragment(TabAlbumBase selectedFragment);
    }
}
