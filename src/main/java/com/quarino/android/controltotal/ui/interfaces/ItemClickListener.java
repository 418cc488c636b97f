package com.quarino.android.controltotal.ui.interfaces;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View v, int position);

    /**
     * Avisa que la lista quedo vacia.
     */
    interface EmptyListener {
        void onEmpty();
    }
}
