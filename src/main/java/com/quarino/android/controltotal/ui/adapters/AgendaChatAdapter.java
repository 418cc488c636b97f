/*
 * Shows a chat thread as a RecyclerView list, one row per AgendaChat message. setAgendaChat swaps
 * in the whole list and redraws it. Each bind then picks one of two bubble layouts by the
 * message's getIsEncargado flag and fills that side's header, HTML body and time. The holder looks
 * up the views of both sides once, so binding only toggles visibility and sets text.
 */
package com.quarino.android.controltotal.ui.adapters;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.models.AgendaChat;

import java.util.ArrayList;

/**
 * EN ESTE ADAPTADOR SE PROCEDE A MOSTRAR LOS MENSAJES QUE ENVIO Y RECIVIO EL PROFESOR PARA VER
 * EL RECIBO Y ENVIO USAMOS UNA BANDERA DE LA SIGUIENTE FORMA isEncargado = false= enviado isEncargado
 * = true= recibido
 */
public class AgendaChatAdapter extends RecyclerView.Adapter<AgendaChatAdapter.AgendaChatViewHolder> {

    private ArrayList<AgendaChat> data = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy and refreshes every row; passing null is
     * allowed, since getItemCount then reports zero.
     */
    public void setAgendaChat(ArrayList<AgendaChat> chats){
        this.data = chats;
        notifyDataSetChanged();
    }

    @Override
    public AgendaChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_chat_agenda, parent, false);
        return new AgendaChatViewHolder(v);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(AgendaChatViewHolder holder, int position) {

        // Both layouts get their visibility set on every bind because holders are recycled;
        // skipping either call could leave a reused row showing both bubbles or the wrong one.
        if (this.data.get(position).getIsEncargado()) { // Mensaje recibido
            holder.rel_layout_right.setVisibility(View.VISIBLE);
            holder.rel_layout_left.setVisibility(View.GONE);
            holder.lblMsgFrom.setText(this.data.get(position).getEncabezado());
            // From API 24 the flag-taking fromHtml is used; older devices fall back to the
            // deprecated one-argument form, which the method's SuppressWarnings covers. The eight
            // appended &#160; entities become non-breaking spaces, which are not collapsed like
            // ordinary whitespace.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txtMsgFrom.setText(Html.fromHtml(this.data.get(position).getCuerpo()+" &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;", Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.txtMsgFrom.setText(Html.fromHtml(this.data.get(position).getCuerpo() +" &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));
            }
            holder.txtTimeFrom.setText(this.data.get(position).getFecha());
        } else {  // Mensajes enviados
            holder.rel_layout_right.setVisibility(View.GONE);
            holder.rel_layout_left.setVisibility(View.VISIBLE);
            holder.lblMsgTo.setText(this.data.get(position).getEncabezado());
            // Same body handling as the received branch, written into the sent-side views.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txtMsgTo.setText(Html.fromHtml(this.data.get(position).getCuerpo()+" &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;", Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.txtMsgTo.setText(Html.fromHtml(this.data.get(position).getCuerpo() +" &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));

            }
            holder.txtTimeTo.setText(this.data.get(position).getFecha());
        }
    }


    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Holds the views of both bubble sides, since any row may be bound as either kind of message.
     */
    class AgendaChatViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rel_layout_left;
        RelativeLayout rel_layout_right;
        TextView lblMsgFrom;
        TextView txtMsgFrom;
        TextView txtTimeFrom;
        TextView lblMsgTo;
        TextView txtMsgTo;
        TextView txtTimeTo;

        AgendaChatViewHolder(View view){
            super(view);
            rel_layout_left = view.findViewById(R.id.rel_layout_left);
            rel_layout_right = view.findViewById(R.id.rel_layout_right);
            lblMsgFrom = view.findViewById(R.id.lblMsgFrom);
            txtMsgFrom = view.findViewById(R.id.txtMsgFrom);
            txtTimeFrom = view.findViewById(R.id.txtTimeFrom);
            lblMsgTo = view.findViewById(R.id.lblMsgTo);
            txtMsgTo = view.findViewById(R.id.txtMsgTo);
            txtTimeTo = view.findViewById(R.id.txtTimeTo);
        }

    }
}
