/*
 * A single callback, no arguments and no result, for implementers to provide.
 */
package com.quarino.android.controltotal.ui.interfaces;

public interface TareaUploadListener {

    void uploadAgain();
}
