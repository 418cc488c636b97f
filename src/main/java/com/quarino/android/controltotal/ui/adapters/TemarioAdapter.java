/*
 * Shows syllabus entries ordered by course name, with the date reformatted and one unit label
 * repeated on every row. setTemariosList sorts the incoming list in place, keeps that same list
 * and redraws every row. Each row shows course, teacher, date, description and the shared unit.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.pojo.Temarios;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TemarioAdapter extends RecyclerView.Adapter<TemarioAdapter.TemarioViewHolder> {

	private String unidad;

	private List<Temarios> temariosList = new ArrayList<>();

	public List<Temarios> getTemariosList() {
		return temariosList;
	}

	public void setTemariosList(List<Temarios> temariosList, String unidad) {
		// Collections.sort works on the caller's list, so the caller's list is reordered and stays
		// the one held here.
		this.temariosList = sortByCourse(temariosList);

		this.unidad = unidad;

		notifyItemRangeInserted(0, temariosList.size() -1);
		// Redraws every row so the new order and unit are shown.
		notifyDataSetChanged();
	}

	private List<Temarios> sortByCourse(List<Temarios> temariosList) {
		// ordenando la lista
		Collections.sort(temariosList, (temarios, tl) -> {
			return temarios.getNombreCurso().compareToIgnoreCase(tl.getNombreCurso());
		});

		return temariosList;
	}

	@Override
	public TemarioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_list_temarios, parent, false);
		return new TemarioViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TemarioViewHolder holder, int position) {
		Temarios temario = temariosList.get(position);
		holder.txtCurso.setText(temario.getNombreCurso());
		holder.txtNombreProfesor.setText(temario.getNombreCompleto());
		holder.txtFechaRegistro.setText(parseTodayDate(temario.getFechaEntrega()));
		holder.txtDescripcion.setText(temario.getDescripcion());
		holder.txtUnidad.setText(unidad);

	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return temariosList != null ? temariosList.size() : 0;
	}

	/**
	 * Reads fechaEntrega as dd/MM/yyyy and writes it as dd MMMM yyyy, where the month number
	 * becomes the full month name in the device locale, such as 03 giving "March" in English. If
	 * parsing fails the trace is printed and null is returned, which the TextView shows as empty
	 * text.
	 */
	private static String parseTodayDate(String fechaEntrega) {
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		SimpleDateFormat formatNew = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

		String convertedDate = null;

		try {
			Date startDate = formato.parse(fechaEntrega);

			convertedDate = formatNew.format(startDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertedDate;
	}


	class TemarioViewHolder extends RecyclerView.ViewHolder {

		TextView txtCurso;
		TextView txtNombreProfesor;
		TextView txtFechaRegistro;
		TextView txtDescripcion;
		TextView txtUnidad;


		TemarioViewHolder(View view) {
			super(view);
			txtCurso = (TextView) view.findViewById(R.id.txtCurso);
			txtNombreProfesor = (TextView) view.findViewById(R.id.txtNombreProfesor);
			txtFechaRegistro = (TextView) view.findViewById(R.id.txtFechaRegistro);
			txtDescripcion = (TextView) view.findViewById(R.id.txtDescripcionTemario);
			txtUnidad = (TextView) view.findViewById(R.id.txtUnidadTemario);
		}
	}
}
