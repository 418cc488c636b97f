/*
 * Groups a flat list of tasks into sticky-header sections and binds each section as a header
 * (course name and unit), one row per task (grade, title, aspect and due date), and a footer
 * holding the section's summed grade. A new section opens each time the course code changes.
 * setTareasPorUnidadCursoList rebuilds the sections and must run before anything is shown. The
 * owed-balance values given to the constructor make every row show a message and a neutral colour
 * instead of its grade. Tapping a row hands the task to the fragment's beginIntent, and
 * uploadAgain forwards to the listener registered through setUploadListener, so that listener must
 * be set first.
 */
package com.quarino.android.controltotal.notas_tarea.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.pojo.TareasPorUnidadCurso;
import com.quarino.android.controltotal.notas_tarea.view.NotasTareaFragment;
import com.quarino.android.controltotal.ui.interfaces.TareaUpdateListener;
import com.quarino.android.controltotal.ui.interfaces.TareaUploadListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.zakariya.stickyheaders.SectioningAdapter;

public class TareasPorUnidadCursoAdapter extends SectioningAdapter implements TareaUploadListener {

	private List<TareasPorUnidadCurso> tareasPorUnidadCursoList;
	private Context context;
	private String unidad;
	/**
	 * When this is 0, grades and footer totals are shown truncated to whole numbers; any other
	 * value shows the full Double text.
	 */
	private Integer estadoPropiedad;
	private NotasTareaFragment notas;
	private TareaUpdateListener tareaUpdateListener;
	/**
	 * Starts empty, so every count method reports zero until a list has been set.
	 */
	private ArrayList<Section> sections = new ArrayList<>();
	/**
	 * Together with propiedadSaldo: when both are above zero, rows hide their grades and use the
	 * neutral colour.
	 */
	private Double saldoPendiente;
	private Integer propiedadSaldo;


	public TareasPorUnidadCursoAdapter(Context context, NotasTareaFragment notas, String unidad,
									   Integer estadoPropiedad, Integer propiedadSaldo, Double saldoPendiente){
		this.context = context;
		this.notas = notas;
		this.estadoPropiedad = estadoPropiedad;
		this.unidad = unidad;
		this.saldoPendiente = saldoPendiente;
		this.propiedadSaldo = propiedadSaldo;
	}

	@Override
	public void uploadAgain() {
		tareaUpdateListener.updateFromAdapter();
	}

	public void setUploadListener(TareaUpdateListener tareaUpdateListener){
		this.tareaUpdateListener = tareaUpdateListener;
	}

	public List<TareasPorUnidadCurso> getTareasPorUnidadCursoList() {
		return tareasPorUnidadCursoList;
	}

	/**
	 * The list must not be null, since the for-each loop would throw. Only consecutive items with
	 * the same course code share a section, so the list is expected in course order; codes 1, 1,
	 * 2, 1 give three sections.
	 */
	public void setTareasPorUnidadCursoList(List<TareasPorUnidadCurso> tareasPorUnidadCursoList) {
		this.tareasPorUnidadCursoList = tareasPorUnidadCursoList;

		sections.clear();

		Section section = null;
		// Starting at 0 means the first item opens a section unless its own code is 0, which is
		// the case the null check below guards.
		Integer prevCodigoCurso = 0;
		// Each section sums its own grades; only grades above zero are added, so negative and zero
		// grades count nothing. For example, 8.5, -1 and 10 give "18.5".
		Double countNotas = 0.0;

		for (TareasPorUnidadCurso s : tareasPorUnidadCursoList) {
			if (false == s.getCodigoCurso().equals(prevCodigoCurso)) {
				// A finished section is stored only when the next one starts; the last one is
				// stored after the loop.
				if (null != section) sections.add(section);
				section = new Section();
				countNotas = 0.0;
				prevCodigoCurso = s.getCodigoCurso();
				section.curso = s.getNombreCurso();
			}

			if (null != section) {
				section.tareas.add(s);
				if (s.getNotaObtenida() > 0){
					countNotas += s.getNotaObtenida();
				}
				// Rewritten after every item, so it ends as the section's full total in Double
				// text form, for example "0.0" when no grade is positive.
				section.conteo = countNotas.toString();
			}
		}
		if (null != section) sections.add(section);
		// Tells the library that every section changed, so all headers, rows and footers rebind.
		notifyAllSectionsDataSetChanged();
	}

	@Override
	public int getNumberOfSections() {
		return sections.size();
	}

	@Override
	public int getNumberOfItemsInSection(int sectionIndex) {
		return sections.get(sectionIndex).tareas.size();
	}

	@Override
	public boolean doesSectionHaveHeader(int sectionIndex) {
		return true;
	}

	@Override
	public boolean doesSectionHaveFooter(int sectionIndex) {
		return true;
	}

	@Override
	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_tareas_header, parent, false);
		return new HeaderViewHolder(v);
	}

	@Override
	public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_tareas, parent, false);
		return new ItemViewHolder(v);
	}

	@Override
	public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_tareas_footer, parent, false);
		return new FooterViewHolder(v);
	}

	/**
	 * A blank full-width view with wrap-content height; nothing is bound to it.
	 */
	@Override
	public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
		View v = new View(parent.getContext());
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new GhostHeaderViewHolder(v);
	}

	@Override
	public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder holder, int sectionIndex, int headerIndex) {
		Section section = sections.get(sectionIndex);
		HeaderViewHolder vh = (HeaderViewHolder) holder;

		vh.txtCurso.setText(section.curso);
		vh.txtUnidad.setText(unidad);
	}

	@Override
	public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, final int sectionIndex, final int itemIndex, int itemType) {
		final Section section = sections.get(sectionIndex);
		ItemViewHolder vh = (ItemViewHolder) holder;
		final TareasPorUnidadCurso tareasPorUnidadCurso = section.tareas.get(itemIndex);

		// The colour is set from the grade as a percentage of the task's value, before the text is
		// chosen.
		changeBackgroundColor(vh.txtPunteo, tareasPorUnidadCurso.getNotaObtenida(), tareasPorUnidadCurso.getValor());

		String punteo = tareasPorUnidadCurso.getNotaObtenida().toString();
		// Truncation, not rounding: 8.7 shows as "8", while any other setting shows "8.7".
		if (estadoPropiedad == 0) {
			punteo = String.valueOf(tareasPorUnidadCurso.getNotaObtenida().intValue());
		}
		// With a balance owed, a non-negative grade shows the tc message and a negative one shows
		// the nni message; otherwise only negative grades are replaced by the nni message.
		if(propiedadSaldo > 0 && saldoPendiente > 0) {
			if (tareasPorUnidadCurso.getNotaObtenida() >= 0) {
				vh.txtPunteo.setText(R.string.notas_detalle_dialog_message_tc);
			} else {
				vh.txtPunteo.setText(R.string.notas_detalle_dialog_message_nni);
			}
		} else {
			vh.txtPunteo.setText((tareasPorUnidadCurso.getNotaObtenida() < 0) ? context.getString(R.string.notas_detalle_dialog_message_nni) : punteo);
		}


		vh.txtNombreTarea.setText(tareasPorUnidadCurso.getNombreActividad().trim());
		vh.txtAspecto.setText(tareasPorUnidadCurso.getNombreConfiguracion().trim());
		vh.txtFechaRegistro.setText(parseTodayDate(tareasPorUnidadCurso.getFechaEntrega()));

		// The task, its configuration name and this adapter's unit go to the fragment.
		vh.contenedor.setOnClickListener(v -> notas.beginIntent(section.tareas.get(itemIndex), tareasPorUnidadCurso.getNombreConfiguracion(), unidad));
	}

	@Override
	public void onBindFooterViewHolder(SectioningAdapter.FooterViewHolder holder, int sectionIndex, int headerIndex) {
		Section section = sections.get(sectionIndex);
		FooterViewHolder vh = (FooterViewHolder) holder;

		// The total is parsed back from its text, so "18.5" becomes 18 when estadoPropiedad is 0.
		String conteo = (estadoPropiedad == 0) ? String.valueOf(Double.valueOf(section.conteo).intValue()) : section.conteo;
		vh.txtConteo.setText(conteo);
	}

	/**
	 * One course group: its name, its grade total as text, and its tasks in input order.
	 */
	private class Section {
		String curso;
		String conteo;
		ArrayList<TareasPorUnidadCurso> tareas = new ArrayList<>();
	}

	// ViewHolder Class
	class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
		ConstraintLayout contenedor;
		TextView txtNombreTarea;
		TextView txtPunteo;
		TextView txtAspecto;
		TextView txtFechaRegistro;

		ItemViewHolder(View v) {
			super(v);

			contenedor = (ConstraintLayout) v.findViewById(R.id.container_tareas);
			txtNombreTarea = (TextView) v.findViewById(R.id.txtNombreTarea);
			txtPunteo = (TextView) v.findViewById(R.id.txtPunteo);
			txtAspecto = (TextView) v.findViewById(R.id.txtAspecto);
			txtFechaRegistro = (TextView) v.findViewById(R.id.txtFechaRegistro);
		}
	}

	class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
		TextView txtCurso;
		TextView txtUnidad;


		HeaderViewHolder(View v) {
			super(v);

			txtCurso = (TextView) v.findViewById(R.id.txtCurso);
			txtUnidad = (TextView) v.findViewById(R.id.txtUnidad);
		}
	}

	class FooterViewHolder extends SectioningAdapter.FooterViewHolder {
		TextView txtConteo;


		FooterViewHolder(View v) {
			super(v);

			txtConteo = (TextView) v.findViewById(R.id.txtConteo);
		}
	}

	/**
	 * Reads a day/month/year string and returns an abbreviated month name followed by the day,
	 * both in the default locale. A string that fails to parse prints the stack trace and returns
	 * null.
	 */
	private static String parseTodayDate(String date) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());

		Date parseDate = null;

		try {
			parseDate = inputFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (parseDate != null) {
			date = outputFormat.format(parseDate);
		}
		else {
			date = null;
		}

		return date;
	}

	private void changeBackgroundColor(TextView view, Double notaObtenida, Double valor) {
		// Only GradientDrawable backgrounds are recoloured; any other background is left
		// unchanged.
		Drawable background = view.getBackground();

		float div = 0;

		// A task worth 0 gets -1, which falls into the neutral colour below instead of dividing by
		// zero.
		if(valor == 0) {
			div = -1;
		}
		else {
			div = (float) ((notaObtenida * 100) / valor);
		}

		// With a balance owed, every row gets the neutral colour whatever its grade.
		if (propiedadSaldo > 0 && saldoPendiente > 0){
			if (background instanceof GradientDrawable) {
				// cast to 'GradientDrawable'
				GradientDrawable gradientDrawable = (GradientDrawable) background;
				gradientDrawable.setColor(ContextCompat.getColor(context, R.color.selectedItemBackgroundLight));
			}
		} else {
			if (background instanceof GradientDrawable) {
				// cast to 'GradientDrawable'
				GradientDrawable gradientDrawable = (GradientDrawable) background;

				// For example, 6.5 out of 10 gives 65, which is amber. Percentages above 100,
				// below 0 or between bands (such as 59.5) take the last branch.
				if (div >= 0 && div <= 59) {
					gradientDrawable.setColor(ContextCompat.getColor(context, R.color.md_red_400));
				} else if (div >= 60 && div <= 69) {
					gradientDrawable.setColor(ContextCompat.getColor(context, R.color.md_amber_500));
				} else if (div >= 70 && div <= 100) {
					gradientDrawable.setColor(ContextCompat.getColor(context, R.color.md_green_500));
				} else {
					gradientDrawable.setColor(ContextCompat.getColor(context, R.color.selectedItemBackgroundLight));
				}
			}
		}
	}
}
