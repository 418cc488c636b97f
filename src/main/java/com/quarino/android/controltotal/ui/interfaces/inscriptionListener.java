/*
 * dateDialog calls this on accept, passing MM/dd/yyyy first, then dd/MM/yyyy.
 */
package com.quarino.android.controltotal.ui.interfaces;

public interface inscriptionListener {

    void inscriptionDate(String dateToServer, String dateToShow);
}
