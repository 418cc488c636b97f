/*
 * Shows a student's behaviour records in a sticky-header list grouped by month. setComportamiento
 * parses each record's date and opens a new section whenever the formatted month-year changes,
 * then notifies the SectioningAdapter, which asks for section counts, headers and rows. Each row
 * shows an icon chosen by the record's type, its action text and its stored date. Tapping the card
 * starts DialogComportamiento with the record's details. A behaviour code given to the constructor
 * is kept as shared state, so the first bound row with that code opens its details by itself,
 * once.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.pojo.ComportamientoEstudiante;
import com.quarino.android.controltotal.ui.dialogs.DialogComportamiento;
import com.quarino.android.controltotal.ui.interfaces.ItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.zakariya.stickyheaders.SectioningAdapter;

public class ComportamientoAdapter extends SectioningAdapter {

    /**
     * Built only by setComportamiento; each entry is one month group, in the order its month first
     * appears in the input list.
     */
    private ArrayList<Section> sections = new ArrayList<>();
    /**
     * Numeric text matched against each bound record's code; set to null after the first match, so
     * the automatic opening happens at most once per adapter.
     */
    private String codigoComportamiento;
    private Context context;
    private FragmentManager fm;


    /**
     * Reads each record's date text; the parsed Date is only used to build the header text with
     * dateFormat.
     */
    private SimpleDateFormat dateParser = new SimpleDateFormat("dd/MM/yyyyy", Locale.getDefault());
    /**
     * Header text uses the device's default locale, so month names follow the device language.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    public ComportamientoAdapter( FragmentManager fm,String codigoComportamiento,Context context) {
        this.codigoComportamiento = codigoComportamiento;
        this.context = context;
        this.fm = fm;
    }

    /**
     * One header plus its rows: fecha holds the formatted month-year shown in the header, and
     * comportamiento holds the records in input order.
     */
    private class Section {

        String fecha;
        ArrayList<ComportamientoEstudiante> comportamiento = new ArrayList<>();
    }


    /**
     * Only consecutive records that share a month-year land in one section, so an input list not
     * ordered by date can show the same month over several sections. For example, three records in
     * one month, then one in the next, then one back in the first, give three sections of 3, 1 and
     * 1 rows. An empty list leaves no sections but still notifies. A date that fails to parse
     * throws ParseException after sections was cleared and partly refilled, and before any
     * notification.
     */
    public void setComportamiento(List<ComportamientoEstudiante> comportamientoEstudianteList) throws ParseException {

        sections.clear();
        Section curSection = null;
        // Starts empty, so the first record always opens a section, because its formatted header
        // is never empty.
        String curDateAsHeader = "";

        for (ComportamientoEstudiante comportamientoEstudiante : comportamientoEstudianteList) {

            Date fecha;
            fecha = dateParser.parse(comportamientoEstudiante.getFechaComportamiento());

            String dateAsHeader = dateFormat.format(fecha);

            // A changed header closes the running section and starts the next one.
            if (!dateAsHeader.contentEquals(curDateAsHeader)){

                // finishing and archiving a section's prep
                if (curSection != null)
                    sections.add(curSection);

                // starting a new section for this item
                curSection = new Section();
                curSection.fecha = dateAsHeader;
                curDateAsHeader = dateAsHeader;
            }
            if (curSection != null)
                curSection.comportamiento.add(comportamientoEstudiante);
        }
        // Adds the last open section, which the loop itself never adds.
        if (curSection != null)
            sections.add(curSection);
        // Redraws every section and header, since the grouping may have changed entirely.
        notifyAllSectionsDataSetChanged();
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section gets its month-year header, and none gets a footer.
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).comportamiento.size();
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {

        // Here we inflate the card layout and create the viewholder for the item
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.item_list_comportamiento, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        // An empty full-width view serves as the ghost header that the sticky-header library
        // requests for each section.
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(view);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.item_list_comportamiento_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        final Section section = sections.get(sectionIndex);
        // use the sectionIndex and itemIndex to retrieve your model data and bind your views

        ItemViewHolder ivh = (ItemViewHolder) viewHolder;
        final ComportamientoEstudiante comportamientoEstudiante = section.comportamiento.get(itemIndex);

        // Type 1 shows a like icon, 0 a dislike icon and 3 a medal; any other type sets no image,
        // so the view keeps whatever image it had before.
        if (comportamientoEstudiante.getTipoComportamiento() == 1) {
            ivh.imagen.setImageResource(R.drawable.ic_like_back);
        }

        if (comportamientoEstudiante.getTipoComportamiento() == 0) {
            ivh.imagen.setImageResource(R.drawable.ic_dislike_back);
        }

        if (comportamientoEstudiante.getTipoComportamiento() == 3) {
            ivh.imagen.setImageResource(R.drawable.medal);
        }

        ivh.accion.setText(comportamientoEstudiante.getAccionPersona());

        // The date is shown as stored, not in the header's month-year form.
        ivh.fecha.setText(comportamientoEstudiante.getFechaComportamiento());


        // When a behaviour code was given, binding the row whose code matches it opens its detail
        // once; the code is then dropped, so later rebinds of that row open nothing. The code must
        // be numeric, or Integer.parseInt throws NumberFormatException.
        if (codigoComportamiento != null && !codigoComportamiento.isEmpty()) {

            int codigoComportamientoEstudiante = comportamientoEstudiante.getCodigoComportamiento();

            int codigoComportamientoNotificacion = Integer.parseInt(codigoComportamiento);

            if (codigoComportamientoNotificacion == codigoComportamientoEstudiante) {

                codigoComportamiento = null;
                openDialogFragment(comportamientoEstudiante.getTipoComportamiento(), comportamientoEstudiante.getFechaComportamiento()
                        , comportamientoEstudiante.getAccionPersona(), comportamientoEstudiante.getReaccionPersona());
            }
        }


        // Set on every bind, so the listener always opens the record now bound to this row; the
        // position it receives is ignored.
        ivh.setItemClickListener((view, position) -> openDialogFragment(comportamientoEstudiante.getTipoComportamiento(), comportamientoEstudiante.getFechaComportamiento()
                , comportamientoEstudiante.getAccionPersona(), comportamientoEstudiante.getReaccionPersona()));
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        final Section section = sections.get(sectionIndex);
        HeaderViewHolder hvh = (HeaderViewHolder) viewHolder;

        // use the sectionIndex to retrieve the correct title
        // for the section and bind your views with it
        hvh.fechaTitulo.setText(String.valueOf(section.fecha));
    }

    /**
     * Row holder whose card forwards taps to the listener set in onBindItemViewHolder, passing the
     * adapter position.
     */
    private class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener {

        ConstraintLayout cardView;
        ImageView imagen;
        TextView accion;
        public TextView fecha;
        private ItemClickListener itemClickListener;

        ItemViewHolder(View itemView) {
            super(itemView);

            cardView = (ConstraintLayout) itemView.findViewById(R.id.cardViewConducta);
            imagen = itemView.findViewById(R.id.imgColorTipo);
            accion = itemView.findViewById(R.id.txtAccion);
            fecha = itemView.findViewById(R.id.txtFecha);

            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses the listener set at bind time; a row is bound before it is shown and can be
            // tapped.
            this.itemClickListener.onItemClick(view, getAdapterPosition());
        }

        void setItemClickListener(ItemClickListener ic) {
            this.itemClickListener = ic;
        }
    }

    private class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {

        TextView fechaTitulo;

        HeaderViewHolder(View itemView) {
            super(itemView);
            fechaTitulo =  itemView.findViewById(R.id.tvFechaComportamiento);

        }
    }


    /**
     * Packs the details into a Bundle stored as the single extra named bundle, then starts
     * DialogComportamiento as an activity through the constructor's context. The receiver must
     * read that nested Bundle to reach the four keys.
     */
    private void openDialogFragment( int tipoComportamiento, String fechaComportamiento, String accion, String reaccion) {
        Bundle bundle = new Bundle();
        bundle.putInt("tipo_comportamiento", tipoComportamiento);
        bundle.putString("fecha", fechaComportamiento);
        bundle.putString("accion", accion);
        bundle.putString("reaccion", reaccion);


        Intent intent = new Intent(context, DialogComportamiento.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

}
