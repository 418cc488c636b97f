package com.quarino.android.controltotal.ui.dialogs

import android.graphics.Bitmap

/**
 * Una fotografía de DialogFotografia con su número en la lista.
 */
class itemsPicture(var bitmap: Bitmap?, var index: Int)
