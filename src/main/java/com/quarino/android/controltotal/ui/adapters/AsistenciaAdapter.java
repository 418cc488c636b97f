/*
 * Shows a student's attendance records in a sticky-header list with one section per month.
 * setAsistencia parses each record's dd/MM/yyyy date, formats it as month and year, and groups
 * consecutive records that share that text under one header, then notifies the library. The
 * SectioningAdapter overrides read those sections to count and bind headers and rows. Tapping a
 * row opens a non-cancelable DialogAssistance with that record's attendance type, date, times and
 * comment.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.pojo.AsistenciaEstudiante;
import com.quarino.android.controltotal.ui.dialogs.DialogAssistance;
import com.quarino.android.controltotal.ui.interfaces.ItemClickListener;
import com.quarino.android.controltotal.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.zakariya.stickyheaders.SectioningAdapter;

public class AsistenciaAdapter extends SectioningAdapter {

    /**
     * Both formats use the device locale, so "05/03/2020" parses to 5 March 2020, and its header
     * text is "March 2020" in English or that month's name in the current language elsewhere.
     */
    private SimpleDateFormat dateParser = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private FragmentManager fm;
    private ArrayList<Section> section = new ArrayList<>();

    public AsistenciaAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * Grouping is by consecutive runs, so records must arrive sorted by month for each month to
     * appear once: dates 01/03, 15/03, 02/04 and 20/03 of one year give three headers, with March
     * twice. A date that does not parse throws ParseException out of the loop after the section
     * list was cleared and partly refilled, and no notify call is made.
     */
    public void setAsistencia(List<AsistenciaEstudiante> asistenciaEstudiantes) throws ParseException {
        section.clear();

        Section data = null;
        // The empty starting text never equals a formatted month, so the first record always opens
        // a section and data is never null when items are added.
        String anterior = "";
        Date date;
        String dateString;
        for (AsistenciaEstudiante item : asistenciaEstudiantes) {

            date = dateParser.parse(item.getFecha());
            dateString = dateFormat.format(date);

            if (!dateString.contentEquals(anterior)) {
                if (data != null)
                    section.add(data);
                data = new Section();
                data.fecha = dateString;
                anterior = dateString;
            }

            if (data != null)
                data.data.add(item);
        }
        // Adds the last section, which the loop only stores once a later month begins.
        if (data != null)
            section.add(data);
        notifyAllSectionsDataSetChanged();
    }

    @Override
    public int getNumberOfSections() {
        return section.size();
    }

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
        return section.get(sectionIndex).data.size();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_asistencia_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View v = new View(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new GhostHeaderViewHolder(v);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_asistencia, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        Section data = section.get(sectionIndex);
        HeaderViewHolder header = (HeaderViewHolder) viewHolder;
        header.fechaAsistencia.setText(data.fecha);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        Section data = section.get(sectionIndex);
        ItemViewHolder item = (ItemViewHolder) viewHolder;
        AsistenciaEstudiante asistenciaEstudiante = data.data.get(itemIndex);
        // Shows the day using the dd MMMM yyyy pattern passed to Utils.parseTodayDate, while the
        // header shows only month and year.
        item.fecha.setText(Utils.parseTodayDate(asistenciaEstudiante.getFecha(), "dd/MM/yyyy", "dd MMMM yyyy"));
        item.tipoAsistencia.setText(asistenciaEstudiante.getNombreTipoAsistencia());
        item.horaIngreso.setText(asistenciaEstudiante.getHoraIngreso());

        // The listener is replaced on each bind so a recycled holder opens the dialog for the
        // record it shows now; the position argument is not used.
        item.setItemClickListener((view, position) -> openDialogFragment(asistenciaEstudiante.getNombreTipoAsistencia(),
                asistenciaEstudiante.getFecha(),
                asistenciaEstudiante.getHoraIngreso(),
                asistenciaEstudiante.getHoraEgreso(),
                asistenciaEstudiante.getComentario()));
    }

    /**
     * Sends clicks on both the card and the whole row to the listener set during binding; a row is
     * bound before it is shown, so onClick finds the listener set.
     */
    class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener {

        TextView fecha;
        RelativeLayout cardView;
        TextView tipoAsistencia;
        TextView horaIngreso;
        private ItemClickListener itemClickListener;

        ItemViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardViewAssistance);
            tipoAsistencia = view.findViewById(R.id.txtTipoAsistencia);
            fecha = view.findViewById(R.id.txtFechaAsistencia);
            horaIngreso = view.findViewById(R.id.txtHoraIngreso);
            cardView.setOnClickListener(this);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, getAdapterPosition());
        }

        void setItemClickListener(ItemClickListener ic) {
            this.itemClickListener = ic;
        }
    }

    /**
     * A month-and-year header text and the records under it, in input order.
     */
    private class Section {
        String fecha;
        ArrayList<AsistenciaEstudiante> data = new ArrayList<>();

    }

    private class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {

        TextView fechaAsistencia;

        HeaderViewHolder(View headerView) {
            super(headerView);
            fechaAsistencia = headerView.findViewById(R.id.tvFechaAsistenciaHeader);
        }
    }

    private void openDialogFragment(String tipoAsistencia,
                                    String fecha,
                                    String ingreso,
                                    String egreso,
                                    String comentario) {

        Bundle bundle = new Bundle();
        bundle.putString("tipoAsistencia", tipoAsistencia);
        bundle.putString("fecha", fecha);
        bundle.putString("ingreso", ingreso);
        bundle.putString("egreso", egreso);
        bundle.putString("comentario", comentario);
        DialogFragment dialogAssistance = new DialogAssistance();
        dialogAssistance.setArguments(bundle);
        // setCancelable(false) stops the back button and outside touches from dismissing the
        // dialog.
        dialogAssistance.setCancelable(false);
        dialogAssistance.show(fm, "TAG_DIALOG");
    }
}
