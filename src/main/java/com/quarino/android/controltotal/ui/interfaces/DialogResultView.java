/*
 * One callback: boxed section and item indexes plus a boolean flag.
 */
package com.quarino.android.controltotal.ui.interfaces;

public interface DialogResultView {

    void onActivityResult(Integer sectionIndex, Integer itemIndex, boolean visto);
}
