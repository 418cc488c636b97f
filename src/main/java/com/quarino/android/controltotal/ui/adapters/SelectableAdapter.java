/*
 * Shows a student list where rows can be chosen one at a time or several at once, fixed when the
 * adapter is built. Each record is wrapped in a SelectableItem that carries its own selected flag,
 * so the selection lives in mValues, not in the views. A tap is handled first by
 * SelectableViewHolder, which sets the flag and the row's look, then by onItemSelected here, which
 * in single mode clears every other item and redraws, and finally by the outside listener.
 * getSelectedItems reads the flags back in list order.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargado;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.utils.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class SelectableAdapter extends RecyclerView.Adapter
        implements  SelectableViewHolder.OnItemSelectedListener {

    private Context context;
    private List<SelectableItem> mValues;
    private boolean isMultiSelectionEnabled;
    private SelectableViewHolder.OnItemSelectedListener listener;

    public SelectableAdapter(Context context, SelectableViewHolder.OnItemSelectedListener listener,
                             boolean isMultiSelectionEnable) {
        this.listener = listener;
        this.context = context;
        this.mValues = new ArrayList<>();
        this.isMultiSelectionEnabled = isMultiSelectionEnable;
    }

    /**
     * Appends to the existing items, each starting unselected; it neither clears earlier entries
     * nor notifies the RecyclerView.
     */
    public void setmValues(List<EstudiantesPorEncargadoListar> values) {
        for (EstudiantesPorEncargadoListar value : values) {
            mValues.add(new SelectableItem(value, false));
        }
    }



    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_estudiantes_por_encargado, parent, false);
        return new SelectableViewHolder(view, this);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectableViewHolder viewHolder = (SelectableViewHolder) holder;
        SelectableItem selectableItem = mValues.get(position);
        String nombresApellidosAlumno=selectableItem.getNombresApellidosAlumno();
        viewHolder.txtNombreEstudiante.setText(nombresApellidosAlumno);
        // Every "\r\n " sequence is removed and the text split on commas; with two or more pieces
        // only the first two are shown joined by " - ", so "Primero,A,Matutino" shows "Primero -
        // A", while text with no comma is shown whole.
        String[] stringDatos=selectableItem.getNombreEstructura().replace("\r\n ","").split(",");
        if (stringDatos.length>1){
            String nombreEstructura=String.valueOf(stringDatos[0]+" - "+stringDatos[1]);
            viewHolder.txtEstructura.setText(nombreEstructura);
        }else{
            viewHolder.txtEstructura.setText(stringDatos[0]);
        }

        if (selectableItem.getFotografia()!=null && !selectableItem.getFotografia().isEmpty()
                ) {

            // Glide center-crops the photo, caches it on disk, loads it at high priority and shows
            // the profile drawable if the load fails.
            RequestOptions requestOptions=new RequestOptions().centerCrop()
                    .error(R.drawable.profile).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            Glide.with(context).load(selectableItem.getFotografia())
                    .apply(requestOptions)
                    .into(viewHolder.imgEstudiante);
        }else{
            // A load started for the student this row showed before must not land here later.
            Glide.with(context).clear(viewHolder.imgEstudiante);
            // "F" picks the girl icon; any other value picks the boy icon.
            if ((selectableItem.getGenero().equals("F"))){
                viewHolder.imgEstudiante.setImageResource(R.drawable.girl_circle);
            }else{
                viewHolder.imgEstudiante.setImageResource(R.drawable.boy_circle);
            }

        }
        // The check mark comes from the theme: the multiple-choice indicator gives a checkbox look
        // and the single-choice indicator a radio look, resolved to a drawable id.
        if (isMultiSelectionEnabled) {
            final TypedValue value = new TypedValue();
            viewHolder.txtNombreEstudiante.getContext().getTheme()
                    .resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, value, true);
            final int checkMarkDrawableResId = value.resourceId;
            viewHolder.rbSelection.setCheckMarkDrawable(checkMarkDrawableResId);
        }else{
            final TypedValue value = new TypedValue();
            viewHolder.txtNombreEstudiante.getContext().getTheme()
                    .resolveAttribute(android.R.attr.listChoiceIndicatorSingle, value, true);
            final int checkMarkDrawableResId = value.resourceId;
            viewHolder.rbSelection.setCheckMarkDrawable(checkMarkDrawableResId);
        }

        // mItem must be set before setChecked, which writes into it, and the row's click handler
        // reads it later.
        viewHolder.mItem = selectableItem;

        // Writes the item's own flag back through setChecked so a recycled row's highlight and
        // check mark match this item.
        viewHolder.setChecked(viewHolder.mItem.isSelected());

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    //getters
    public List<EstudiantesPorEncargado> getSelectedItems() {
        // Builds a new list of the selected wrappers in display order; SelectableItem is stored
        // straight into a list of EstudiantesPorEncargado.
        final List<EstudiantesPorEncargado> selectedItems = new ArrayList<>();
        for (SelectableItem item : mValues) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type; the view holder reads it to decide whether tapping a
        // selected row clears it.
        if (isMultiSelectionEnabled) {
            return SelectableViewHolder.MULTI_SELECTION;
        } else {
            return SelectableViewHolder.SINGLE_SELECTION;
        }
    }

    @Override
    public void onItemSelected(SelectableItem item){
        // In single mode the tapped item's flag is already set by the view holder, so the loop
        // clears every other selected item, matched with equals, and then redraws all rows so
        // those rows lose their check. In multi mode the tapped row has already updated itself, so
        // no redraw happens. The outside listener is told in both modes.
        if (!isMultiSelectionEnabled) {
            for (SelectableItem selectable : mValues) {
                if (!selectable.equals(item) && selectable.isSelected()){
                    selectable.setSelected(false);
                }else if (selectable.equals(item)) {
                    if (item.isSelected()) {
                        selectable.setSelected(true);
                    }
                }
            }
            notifyDataSetChanged();
        }
        listener.onItemSelected(item);
    }

}
