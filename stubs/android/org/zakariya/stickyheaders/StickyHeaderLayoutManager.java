// Stand-in for StickyHeaders' StickyHeaderLayoutManager (org.zakariya.stickyheaders): a vertical
// list; the current section's header scrolls with the rows instead of staying pinned.
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public StickyHeaderLayoutManager() {
        super(null); // LinearLayoutManager no usa el contexto
    }
}
