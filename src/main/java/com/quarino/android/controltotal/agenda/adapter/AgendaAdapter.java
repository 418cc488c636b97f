/*
 * Feeds a sticky-header list with the student agenda, regrouping a flat list of AgendaEstudiante
 * into date sections each time setAgenda or setAgendaFiltrada is called. The complete list is kept
 * in agenda, apart from sections, so the filter from getFilter works on all the data while only
 * sections change on screen. Binding reads rows by section and item index. That same pair travels
 * through the launch bundle to DialogAgenda and back into onActivityResult, so it names a row in
 * the sections as they stand when the result arrives. How each row looks depends on the role, the
 * financial property and the overdue balance given to the constructor.
 */
package com.quarino.android.controltotal.agenda.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.agenda.dialog.DialogAgenda;
import com.quarino.android.controltotal.agenda.filter.agendaFilter;
import com.quarino.android.controltotal.models.pojo.AgendaEstudiante;
import com.quarino.android.controltotal.ui.interfaces.DialogResultView;
import com.quarino.android.controltotal.utils.WSConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * Lista de la agenda agrupada por fecha de registro, con encabezados fijos. Un toque en una
 * actividad abre DialogAgenda con el extra "Bundle" que ella lee; al cerrarla, DialogAgenda avisa
 * aquí que el encargado la vio.
 */
public class AgendaAdapter extends SectioningAdapter implements Filterable, DialogResultView {

    /**
     * Current grouping on screen. setSections clears and refills this same list and never replaces
     * it, so earlier indexes point at whatever it holds now.
     */
    private ArrayList<Section> sections = new ArrayList<>();
    /**
     * The unfiltered list handed to agendaFilter. Only setAgenda replaces it, so a filtered result
     * never becomes the source of the next search.
     */
    private List<AgendaEstudiante> agenda = new ArrayList<>();
    private Context context;
    /**
     * Notification to open on the first load. setAgenda empties it after one pass, so later loads
     * and filter results open nothing.
     */
    private String codigoNotificacion;
    /**
     * Compared with WSConstants.ROL_ENCARGADO to choose which seen flag a row shows.
     */
    private String rolUsuario;
    /**
     * Together with saldoVencido it hides the grade. Both must be non-null and above zero.
     */
    private Integer propiedadFinanciera;
    private Double saldoVencido;

    /**
     * Reads the day/month/year text of the registration date. dateFormat then writes it again in
     * the device locale for the header.
     */
    private SimpleDateFormat dateParser = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

    /**
     * Only stores the values. The list stays empty until setAgenda is called.
     */
    public AgendaAdapter(Context context, FragmentManager fm, String codigoNotificacion, String rolUsuario,
                         Integer propiedadFinanciera, Double saldoVencido) {
        this.context = context;
        this.codigoNotificacion = codigoNotificacion;
        this.rolUsuario = rolUsuario;
        this.propiedadFinanciera = propiedadFinanciera;
        this.saldoVencido = saldoVencido;
    }

    /**
     * Guarda la lista completa (la que filtra la búsqueda) y la muestra. Si llegó un código de
     * notificación, abre una sola vez la actividad que lo tiene.
     */
    public void setAgenda(List<AgendaEstudiante> agenda) {
        this.agenda = agenda;
        setSections(agenda);

        // Scans every section and item, so each row whose code matches opens its dialog with its
        // own section and item position.
        if (codigoNotificacion != null && !codigoNotificacion.isEmpty()) {
            for (int s = 0; s < sections.size(); s++) {
                for (int i = 0; i < sections.get(s).agenda.size(); i++) {
                    AgendaEstudiante item = sections.get(s).agenda.get(i);
                    // The item code is an integer, so it is turned into text before it is compared
                    // with the notification code.
                    if (codigoNotificacion.equals(String.valueOf(item.getCodigoNotificacionAlumno()))) {
                        openDialogAgenda(item, s, i);
                    }
                }
            }
        }
        // Cleared even when nothing matched, so a notification code is only tried against the
        // first list.
        codigoNotificacion = "";
    }

    /**
     * Muestra el resultado del filtro sin cambiar la lista completa.
     */
    public void setAgendaFiltrada(ArrayList<AgendaEstudiante> agendaFiltrada) {
        // Leaves agenda as it was, so the next getFilter call still filters the complete list.
        setSections(agendaFiltrada);
    }

    /**
     * Una sección por cada tramo de actividades seguidas con la misma fecha de registro, así que
     * sirve tanto en orden ascendente como descendente.
     */
    private void setSections(List<AgendaEstudiante> lista) {
        sections.clear();
        Section curSection = null;
        for (AgendaEstudiante item : lista) {
            String fecha = getFechaEncabezado(item.getFechaRegistro());
            // A new section starts only when the header differs from the previous item's header.
            // Example: dates 01/03, 01/03, 02/03, 01/03 give three sections, and the last 01/03
            // gets its own section because only neighbours are compared.
            if (curSection == null || !curSection.fecha.equals(fecha)) {
                curSection = new Section();
                curSection.fecha = fecha;
                sections.add(curSection);
            }
            curSection.agenda.add(item);
        }
        // The grouping can change anywhere, so every section is refreshed rather than single rows.
        notifyAllSectionsDataSetChanged();
    }

    /**
     * "05/03/2021" da "05 marzo 2021" (mes según el idioma); un texto que no es fecha queda igual.
     */
    private String getFechaEncabezado(String fechaRegistro) {
        // A null date still gets a section, grouped under an empty header.
        if (fechaRegistro == null) {
            return "";
        }
        try {
            return dateFormat.format(dateParser.parse(fechaRegistro));
        } catch (ParseException e) {
            // Unparseable text becomes the header as it is, so such items group by their raw text.
            return fechaRegistro;
        }
    }

    /**
     * DialogAgenda avisa al cerrarse que el encargado vio la actividad de esa sección y posición.
     */
    @Override
    public void onActivityResult(Integer sectionIndex, Integer itemIndex, boolean visto) {
        // Marks the row at the indexes saved in the launch bundle, then redraws every section so
        // its seen label updates.
        sections.get(sectionIndex).agenda.get(itemIndex).setVisto(visto);
        notifyAllSectionsDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter over the complete agenda, not over the rows shown now.
        return new agendaFilter(this, agenda, context);
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section shows its date header, and none has a footer.
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).agenda.size();
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_agenda, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_agenda_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        // The ghost header is an empty view that only takes up the space where the sticky header
        // sits.
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        ItemViewHolder ivh = (ItemViewHolder) viewHolder;
        AgendaEstudiante item = sections.get(sectionIndex).agenda.get(itemIndex);
        Context ctx = ivh.itemView.getContext();

        // Tipo 1 tarea, 2 notificación, 3 circular y cualquier otro recordatorio de pago; los
        // mismos textos que busca agendaFilter.
        Integer tipo = item.getTipoNotificacion();
        int color;
        // tipo is an Integer, so each test checks for null first. A null tipo falls to the last
        // branch.
        if (tipo != null && tipo == 1) {
            // Only tasks show their own header text. The other types show a fixed label.
            ivh.tipo.setText(item.getEncabezado());
            color = R.color.md_cyan_500;
        } else if (tipo != null && tipo == 2) {
            ivh.tipo.setText(R.string.agenda_message_notificacion);
            color = R.color.md_light_green_600;
        } else if (tipo != null && tipo == 3) {
            ivh.tipo.setText(R.string.agenda_message_circular);
            color = R.color.md_amber_600;
        } else {
            ivh.tipo.setText(R.string.agenda_message_recordatorio_pago);
            color = R.color.md_teal_500;
        }
        // color holds a resource id, which the row's context turns into an actual color.
        ivh.colorTipo.setBackgroundColor(ContextCompat.getColor(ctx, color));
        ivh.nombre.setText(item.getNombreNotificacion());

        // A missing or empty due date hides the field with GONE so the row leaves no gap. Recycled
        // rows need both branches to reset the view.
        if (item.getFechaLimite() != null && !item.getFechaLimite().isEmpty()) {
            ivh.fechaLimite.setVisibility(View.VISIBLE);
            ivh.fechaLimite.setText(item.getFechaLimite());
        } else {
            ivh.fechaLimite.setVisibility(View.GONE);
        }

        // El encargado ve si él ya la leyó; los demás roles, si la leyó el estudiante.
        boolean visto = WSConstants.ROL_ENCARGADO.equals(rolUsuario)
                ? item.isVisto() != null && item.isVisto()
                : item.isVistoEstudiante();
        // The encargado flag is a Boolean, and null counts as not seen.
        ivh.visto.setText(visto ? R.string.dialog_agenda_viewed : R.string.dialog_agenda_not_viewed);

        // Con la propiedad de solvencia activa y saldo vencido, la nota no se muestra.
        if (item.getNotaObtenida() == null || item.getNotaObtenida().isEmpty()) {
            ivh.nota.setVisibility(View.GONE);
        } else {
            ivh.nota.setVisibility(View.VISIBLE);
            // Example: propiedadFinanciera 1 with saldoVencido 25.5 shows the fixed message in
            // place of the grade. saldoVencido 0, or either value null, shows the grade.
            if (propiedadFinanciera != null && propiedadFinanciera > 0 && saldoVencido != null && saldoVencido > 0) {
                ivh.nota.setText(R.string.notas_detalle_dialog_message_tc);
            } else {
                ivh.nota.setText(item.getNotaObtenida());
            }
        }

        // The listener captures this bind's indexes. Binding the row again after a regroup
        // replaces it with the new ones.
        ivh.itemView.setOnClickListener(v -> openDialogAgenda(item, sectionIndex, itemIndex));
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        HeaderViewHolder hvh = (HeaderViewHolder) viewHolder;
        hvh.fecha.setText(sections.get(sectionIndex).fecha);
    }

    /**
     * Abre el detalle como actividad con los datos que DialogAgenda lee del extra "Bundle".
     */
    private void openDialogAgenda(AgendaEstudiante item, int sectionIndex, int itemIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("codigoNotificacionAlumno", item.getCodigoNotificacionAlumno());
        // A null seen flag is sent as false, so the dialog always gets a plain boolean.
        bundle.putBoolean("visto", item.isVisto() != null && item.isVisto());
        bundle.putInt("sectionIndex", sectionIndex);
        bundle.putInt("itemIndex", itemIndex);
        bundle.putBoolean("vistoEstudiante", item.isVistoEstudiante());

        Intent intent = new Intent(context, DialogAgenda.class);
        intent.putExtra("Bundle", bundle);
        // The listener is set statically on DialogAgenda before launch, so the adapter that opened
        // the dialog last receives onActivityResult.
        DialogAgenda.setListener(this);
        context.startActivity(intent);
    }

    /**
     * One date group: the header text and its items in list order.
     */
    private class Section {
        String fecha;
        ArrayList<AgendaEstudiante> agenda = new ArrayList<>();
    }

    /**
     * Holds a row's views, looked up once when the row is inflated.
     */
    private class ItemViewHolder extends SectioningAdapter.ItemViewHolder {

        View colorTipo;
        TextView tipo;
        TextView nombre;
        TextView fechaLimite;
        TextView visto;
        TextView nota;

        ItemViewHolder(View itemView) {
            super(itemView);
            colorTipo = itemView.findViewById(R.id.viewTipoNotificacion);
            tipo = itemView.findViewById(R.id.txtTipoNotificacion);
            nombre = itemView.findViewById(R.id.txtNombreNotificacion);
            fechaLimite = itemView.findViewById(R.id.txtFechaLimite);
            visto = itemView.findViewById(R.id.txtVisto);
            nota = itemView.findViewById(R.id.txtNotaObtenida);
        }
    }

    private class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {

        TextView fecha;

        HeaderViewHolder(View itemView) {
            super(itemView);
            fecha = itemView.findViewById(R.id.txtFechaAgenda);
        }
    }
}
