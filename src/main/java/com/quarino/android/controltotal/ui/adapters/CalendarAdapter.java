/*
 * Lists institution calendar events, each row showing the event name and description, a circle
 * tinted with the event's base colour, and the start time taken from its start-date text. setData
 * supplies both the events and the Context that binding needs to load the circle drawable, then
 * redraws every row.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.pojo.CalendarioInstitucion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> {

    /**
     * The list starts empty and context starts null, so no row is bound until setData has supplied
     * both.
     */
    private List<CalendarioInstitucion> data = new ArrayList<>();
    private Context context;

    public void setData(List<CalendarioInstitucion> list, Context context){
        this.data = list;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_calendar, parent, false);
        return new CalendarViewHolder(v);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        // Hides the connecting line below the last event; INVISIBLE keeps its space, so the row
        // height stays the same.
        if (position ==  this.data.size() - 1)
            holder.flLineItem.setVisibility(View.INVISIBLE);

        holder.txtNombreEvento.setText(this.data.get(position).getNombreEvento());
        holder.txtDetalleEvento.setText(this.data.get(position).getDescripcionEvento());

        // getColorBase must hold text Color.parseColor accepts, such as "#3F51B5", or binding
        // throws IllegalArgumentException; SRC_ATOP tints the circle and keeps its shape.
        Drawable unwrappedDrawable = ContextCompat.getDrawable(context, R.drawable.circular_text_view_item_calendar);
        if (unwrappedDrawable != null)
            unwrappedDrawable.setColorFilter(Color.parseColor(this.data.get(position).getColorBase()), PorterDuff.Mode.SRC_ATOP);
        holder.txtCirculo.setBackground(unwrappedDrawable);
        // Only the time part of the start date is shown.
        holder.txtFecha.setText(parseTodayDate(this.data.get(position).getFechaInicioTexto()));
    }


    @Override
    public int getItemCount() {
        // A null list from setData counts as zero rows.
        return data != null ? data.size() : 0;
    }

    class CalendarViewHolder extends RecyclerView.ViewHolder{

        FrameLayout flLineItem;
        TextView txtNombreEvento;
        TextView txtDetalleEvento;
        TextView txtCirculo;
        TextView txtFecha;

        /**
         * Field names differ from the layout ids they read; for example, txtFecha holds
         * R.id.txtHoraInicio, where the time is written.
         */
        CalendarViewHolder(View view){
            super(view);

            flLineItem = view.findViewById(R.id.flLineItem);
            txtNombreEvento = view.findViewById(R.id.txtActividad);
            txtDetalleEvento = view.findViewById(R.id.txtMateria);
            txtCirculo = view.findViewById(R.id.textView4);
            txtFecha = view.findViewById(R.id.txtHoraInicio);
        }

    }

    /**
     * Reads "dd/MM/yyyy HH:mm" and returns only the time as "HH:mm aa". For example, "05/03/2020
     * 12:30" gives "12:30 PM" in an English locale. Text that does not parse returns null, which
     * setText shows as empty.
     */
    private static String parseTodayDate(String date) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        SimpleDateFormat fmtOut = new SimpleDateFormat("HH:mm aa", Locale.getDefault());

        String mDateString = null;
        try {
            Date date1 = fmt.parse(date);
            mDateString = fmtOut.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return mDateString;
    }

}
