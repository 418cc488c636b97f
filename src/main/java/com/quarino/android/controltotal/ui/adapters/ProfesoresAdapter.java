/*
 * Lists teachers, each row showing a photo or a gender-based placeholder, the full name and a
 * request button. Tapping the button packs that teacher, the name, the period and structure codes
 * and the row position into a Bundle and opens DialogSolicitarCita with it. The dialog's listener
 * is wired to notifyItemChanged, so whatever position it reports is rebound here. The row data is
 * read from listaProfesores on each bind and is not copied.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.Profesores;
import com.quarino.android.controltotal.ui.dialogs.DialogSolicitarCita;
import com.quarino.android.controltotal.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProfesoresAdapter extends RecyclerView.Adapter<ProfesoresAdapter.ViewHolder> {

	private List<Profesores> listaProfesores;
	private Context context;
	private FragmentManager fm;
	private View view;
	private Integer codigoPeriodo;
	private Integer codigoEstructura;

	public ProfesoresAdapter(FragmentManager supportFragmentManager, Context context,
			List<Profesores> listaProfesores, View view, Integer codigoPeriodo,
			Integer codigoEstructura) {
		fm = supportFragmentManager;
		this.context = context;
		this.listaProfesores = listaProfesores;
		this.view = view;
		this.codigoPeriodo = codigoPeriodo;
		this.codigoEstructura = codigoEstructura;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_list_profesores_header, parent, false);
		return new ViewHolder(view);
	}



	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		// With no photo text, the circular view is hidden and the plain image shows a drawable:
		// "M" picks the male teacher image and any other value picks the female one. Both branches
		// set both visibilities because recycled rows keep whatever the previous teacher left.
		if (listaProfesores.get(position).getFotografiaUsuario() == null
				|| listaProfesores.get(position).getFotografiaUsuario().isEmpty()) {
			holder.cvProfesor.setVisibility(View.GONE);
			holder.imgProfesor.setVisibility(View.VISIBLE);
			if (listaProfesores.get(position).getGenero().contentEquals("M")) {
				holder.imgProfesor.setImageResource(R.drawable.profesor);
			} else {
				holder.imgProfesor.setImageResource(R.drawable.maestra);
			}
		} else {
			// The photo is Base64 text, decoded to bytes and handed to
			// Utils.decodeSampledBitmapFromResource with 100 by 100 as the requested size.
			holder.cvProfesor.setVisibility(View.VISIBLE);
			// convertir base64 a imagen
			byte[] decoded = Base64.decode(listaProfesores.get(position).getFotografiaUsuario(), Base64.DEFAULT);
			// mostrar imagen
			holder.cvProfesor.setImageBitmap(Utils.decodeSampledBitmapFromResource(decoded, 100, 100));
			holder.imgProfesor.setVisibility(View.GONE);
		}
		// The four name parts are joined with single spaces; for example Ana, María, López and
		// Ruiz give "Ana María López Ruiz". The same string is shown and passed to the dialog.
		final String nombreCompleto = listaProfesores.get(position).getNombre1()
				+ " " + listaProfesores.get(position).getNombre2() + " "
				+ listaProfesores.get(position).getApellido1() + " "
				+ listaProfesores.get(position).getApellido2();
		holder.txtNombreProfesor.setText(nombreCompleto);
		// The listener captures the bind-time position, which the dialog receives as sectionIndex
		// and can hand back for notifyItemChanged.
		holder.btnRequest.setOnClickListener(view ->
				openDialogFragment(listaProfesores.get(position),
						nombreCompleto, listaProfesores.get(position).getCodigoUsuario(),
						codigoEstructura, position));

	}

	private void openDialogFragment(Profesores profesores, String nombreCompleto,
									String codigoProfesor,
									Integer codigoEstructura, Integer sectionIndex) {

		// putInt unboxes codigoPeriodo and codigoEstructura, so both Integer values must be
		// non-null here. The teacher goes in as Gson JSON, so the dialog must parse that string
		// back to a Profesores.
		Bundle bundle = new Bundle();
		bundle.putString("profesor", new Gson().toJson(profesores));
		bundle.putString("nombre_profesor", nombreCompleto);
		bundle.putInt("sectionIndex", sectionIndex);
		bundle.putInt("codigoPeriodo", codigoPeriodo);
		bundle.putString("codigoUsuario", codigoProfesor);
		bundle.putInt("codigoEstructura", codigoEstructura);

		DialogSolicitarCita dialogSolicitarCita = new DialogSolicitarCita();
		dialogSolicitarCita.setArguments(bundle);
		dialogSolicitarCita.setListener(this::notifyItemChanged);
		dialogSolicitarCita.show(fm, "TAG_DIALOG");
	}

	@Override
	public int getItemCount() {
		return listaProfesores.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView imgProfesor;
		TextView txtNombreProfesor;
		ImageButton btnRequest;
		CircleImageView cvProfesor;

		public ViewHolder(View view) {
			super(view);
			imgProfesor = (ImageView) view.findViewById(R.id.imgProfesor);
			txtNombreProfesor = (TextView) view.findViewById(R.id.txtEncabezado);
			btnRequest = (ImageButton) view.findViewById(R.id.btnRequest);
			cvProfesor = (CircleImageView) view.findViewById(R.id.cvProfesor);
		}

		@Override
		public void onClick(View view) {

		}
	}

}
