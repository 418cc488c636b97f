/*
 * Holds one student row's views and the SelectableItem bound to it. A tap on the container decides
 * the new flag, applies it through setChecked and reports the item to the listener, which is the
 * adapter. In multi mode a tap toggles the item; in single mode a tap always leaves it selected.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.utils.SelectableItem;

public class SelectableViewHolder extends RecyclerView.ViewHolder {

    /**
     * Values returned by SelectableAdapter.getItemViewType and compared in the click handler.
     */
    static final int SINGLE_SELECTION = 1;
    static final int MULTI_SELECTION = 2;
    private LinearLayout lyContainerStudents;
    TextView txtNombreEstudiante;
    ImageView imgEstudiante;
    CheckedTextView rbSelection;
    TextView txtEstructura;

    SelectableItem mItem;


    private OnItemSelectedListener itemSelectedListener;

    SelectableViewHolder(View view, OnItemSelectedListener itemSelectedListener) {
        super(view);
        this.itemSelectedListener = itemSelectedListener;
        lyContainerStudents = (LinearLayout) view.findViewById(R.id.lyContainerStudents);
        txtNombreEstudiante = (TextView) view.findViewById(R.id.txtNombreEstudiante);
        imgEstudiante=(ImageView)itemView.findViewById(R.id.imgEstudiante);
        txtEstructura=(TextView)itemView.findViewById(R.id.txtEstructura);
        rbSelection =(CheckedTextView) itemView.findViewById(R.id.rbSeleccion);
        // A selected item is cleared only in multi mode; in single mode tapping the selected row
        // keeps it selected, and an unselected item is always selected.
        lyContainerStudents.setOnClickListener(v -> {
            if (mItem.isSelected()) {
                if (getItemViewType() == MULTI_SELECTION) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }
            } else {
                setChecked(true);
            }
            this.itemSelectedListener.onItemSelected(mItem);
        });

    }


    /**
     * Keeps three things in step, the container's selected state, the item's flag and the check
     * mark, and needs mItem bound first.
     */
    void setChecked(boolean isChecked) {
        if (isChecked){
            lyContainerStudents.setSelected(true);
        }else{
            lyContainerStudents.setSelected(false);
        }
        mItem.setSelected(isChecked);
        rbSelection.setChecked(isChecked);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SelectableItem item);
    }

}
