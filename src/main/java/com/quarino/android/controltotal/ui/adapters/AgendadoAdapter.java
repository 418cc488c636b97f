/*
 * Lists a student's appointments in a sticky-header list, split into sections by their estado
 * value. setCitas rebuilds the section list from the given citas, may open DialogAgendado at once
 * for one appointment code, and then tells the library that every section changed. The
 * SectioningAdapter overrides read that section list to count and bind headers and rows, and
 * tapping a row opens the same dialog with that appointment's details. The context and
 * FragmentManager given to the constructor serve for header titles, icon tints and showing
 * dialogs.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.pojo.CitasEstudiante;
import com.quarino.android.controltotal.ui.dialogs.DialogAgendado;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

public class AgendadoAdapter extends SectioningAdapter {

    /**
     * Rebuilt from scratch by each setCitas call; every other override reads from it, so it must
     * match what the library was last notified about.
     */
    private ArrayList<Section> sections = new ArrayList<>();
    private List<CitasEstudiante> citas;
    private Context context;
    private FragmentManager fm;

    public AgendadoAdapter() {
    }

    public AgendadoAdapter(Context context, FragmentManager fm) {
        this.context = context;
        this.fm = fm;
    }

    public List<CitasEstudiante> getCitas() {
        return citas;
    }

    /**
     * Starts a new section whenever an item's estado differs from the previous item's, so only
     * input already ordered by estado yields one section per state. For example, estados 1,1,0,1
     * give three sections: two items under the scheduled title, one under the pending title, then
     * one more under a second scheduled title. Estado 1 gets R.string.agendado_message_title and
     * any other value gets the pendiente title.
     */
    public void setCitas(List<CitasEstudiante> citas, Integer  codigoCita) {
        this.citas = citas;
        sections.clear();
        Section data = null;
        // Starting at -1 makes the first item open a section unless its own estado is -1; in that
        // case data stays null and the check below skips such leading items.
        Integer anterior = -1;
        for (CitasEstudiante item : citas) {

            if (!item.getEstado().equals(anterior)) {
                // A finished section is stored only when the next one begins; the last one is
                // added after the loop.
                if (data != null)
                    sections.add(data);
                data = new Section();
                anterior = item.getEstado();
                if (item.getEstado().equals(1)){
                    if (context != null)
                        data.titulo = context.getString(R.string.agendado_message_title);
                } else {
                    if (context != null)
                        data.titulo = context.getString(R.string.agendado_message_title_pendiente);
                }

            }

            if (data != null)
                data.citas.add(item);
        }

        // A nonzero codigoCita shows DialogAgendado at once, with only that code in its arguments;
        // the comparison unboxes the Integer, so a null value throws here.
        if (codigoCita != 0){
            Bundle bundle = new Bundle();
            bundle.putInt("codigoCita", codigoCita);
            DialogAgendado dialogAgendado = new DialogAgendado();
            dialogAgendado.setArguments(bundle);
            dialogAgendado.show(fm, "TAG_DIALOG");
        }

        codigoCita = 0;

        if (data != null)
            sections.add(data);
        notifyAllSectionsDataSetChanged();
    }



    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    /**
     * Every section has a title header and none has a footer.
     */
    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).citas.size();
    }


    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_citas_estudiantes, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_agendado_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public SectioningAdapter.GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View v = new View(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new SectioningAdapter.GhostHeaderViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        Section data = sections.get(sectionIndex);
        ItemViewHolder item = (ItemViewHolder) viewHolder;
        CitasEstudiante citasEstudiante = data.citas.get(itemIndex);

        // Estado 0 tints the date's compound icons red and shows the pending-date text instead of
        // a date; estado 1 tints them green and shows getFechaHoraCita. The second test is a
        // separate if rather than an else, but the two values cannot both match.
        if (citasEstudiante.getEstado() == 0) {
            setTextViewDrawableColor(item.txtFechaCita, 2);
            if (context != null)
                item.txtFechaCita.setText(context.getString(R.string.agendado_message_fecha_pendiente));
        } if(citasEstudiante.getEstado() == 1){
            setTextViewDrawableColor(item.txtFechaCita, 1);
            try {
                item.txtFechaCita.setText(citasEstudiante.getFechaHoraCita());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        item.txtProfesor.setText(citasEstudiante.getNombresApellidosMaestro());
        item.txtCurso.setText(citasEstudiante.getNombreCurso());

        // Visibility is set both ways because the holder may last have shown another appointment.
        if (citasEstudiante.getVisto())
            item.txtVisto.setVisibility(View.VISIBLE);
        else
            item.txtVisto.setVisibility(View.GONE);

        // A new listener is attached on every bind, so a recycled row opens the dialog with the
        // details of the appointment it now shows.
        item.itemView.setOnClickListener(v -> openDialogFragment(citasEstudiante.getEstado(),
                citasEstudiante.getNombresApellidosMaestro(),
                citasEstudiante.getNombreMotivo(), citasEstudiante.getFechaRegistro(),
                citasEstudiante.getFechaHoraCita(),
                citasEstudiante.getDescripcion()));

    }

    //cabecera
    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        Section data = sections.get(sectionIndex);
        HeaderViewHolder header = (HeaderViewHolder) viewHolder;
        header.txtTitulo.setText(data.titulo);
    }

    /**
     * Applies a SRC_IN filter to each non-null compound drawable, replacing its colours with green
     * for code 1 or red for code 2; any other code leaves the drawables unchanged. Resolving the
     * colour needs a non-null context.
     */
    private void setTextViewDrawableColor(TextView view, int color) {
        for (Drawable drawable : view.getCompoundDrawables()) {
            if (drawable != null) {
                if (color == 1)
                    drawable.setColorFilter(new PorterDuffColorFilter(
                            ContextCompat.getColor(context, R.color.md_green_500), PorterDuff.Mode.SRC_IN));
                if (color == 2)
                    drawable.setColorFilter(new PorterDuffColorFilter(
                            ContextCompat.getColor(context, R.color.md_red_500), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Packs the appointment details under fixed keys for DialogAgendado and shows it with fm;
     * putInt unboxes estado.
     */
    private void openDialogFragment(Integer estado,
                                    String nombreProfesor,
                                    String materia,
                                    String fechaSolicitud,
                                    String fechaCita,
                                    String descripcion){

        Bundle bundle = new Bundle();
        bundle.putInt("estado", estado);
        bundle.putString("nombre_profesor", nombreProfesor);
        bundle.putString("materia", materia);
        bundle.putString("fecha_solicitud", fechaSolicitud);
        bundle.putString("fecha_cita", fechaCita);
        bundle.putString("descripcion", descripcion);
        DialogAgendado dialogAgendado = new DialogAgendado();
        dialogAgendado.setArguments(bundle);
        dialogAgendado.show(fm, "TAG_DIALOG");
    }

    private class Section {
        String titulo;
        ArrayList<CitasEstudiante> citas = new ArrayList<>();
    }

    private class ItemViewHolder extends SectioningAdapter.ItemViewHolder {

        TextView txtFechaCita;
        TextView txtProfesor;
        TextView txtCurso;
        TextView txtVisto;

        ItemViewHolder(View view) {
            super(view);
            txtFechaCita = view.findViewById(R.id.txtFechaCita);
            txtProfesor = view.findViewById(R.id.txtMateria);
            txtCurso = view.findViewById(R.id.txtFecha);
            txtVisto = view.findViewById(R.id.txtVisto);
        }
    }

    private class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {

        TextView txtTitulo;

        HeaderViewHolder(View view) {
            super(view);
            txtTitulo = view.findViewById(R.id.txtTitulo);
        }
    }
}
