package com.quarino.android.controltotal.utils

import android.support.v4.app.Fragment
import android.view.View

/**
 * Vista raíz del fragmento; falla si aún no existe (la librería de soporte 28 no trae requireView()).
 */
fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")

fun parseTodayDate(todayDate: String?, originalPattern: String, newPattern: String): String? =
        Utils.parseTodayDate(todayDate, originalPattern, newPattern)
