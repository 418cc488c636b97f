/*
 * One callback with no arguments or result, supplied by an implementer.
 */
package com.quarino.android.controltotal.ui.interfaces;

public interface TareaUpdateListener {

    void updateFromAdapter();
}
