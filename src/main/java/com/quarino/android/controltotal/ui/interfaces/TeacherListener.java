/*
 * One callback taking a boxed Integer section index, which may be null.
 */
package com.quarino.android.controltotal.ui.interfaces;

public interface TeacherListener {

    void onRequest(Integer sectionIndex);
}
