/*
 * An activity that shows one behaviour record as a detail screen, reading everything from a Bundle
 * placed under the "bundle" intent extra. The integer "tipo_comportamiento" picks the look: 0
 * gives red demerit titles and labels, 1 green merit ones, and 3 a blue honour header with a medal
 * image. Any other value keeps the layout defaults. The date, action and reaction texts are shown
 * in disabled fields, and the single close menu item finishes the activity.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarino.android.controltotal.R;

public class DialogComportamiento extends AppCompatActivity {

    Context context;

    // Conocer el tipo de comportamiento
    public int tipoComportamiento;

    // Elementos que contienen las descripciones de comportamiento
    public String fecha;
    public String accion;
    public String reaccion;

    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbarLayout;
    Toolbar toolbarComportamiento;
    NestedScrollView scrollviewComportamiento;

    ImageView imvCloseComportamiento;
    ImageView imgReconocimiento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_comportamiento);

        // The application context is used only for colour lookups below.
        context = this.getApplicationContext();

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_comportamiento);
        imgReconocimiento = (ImageView) findViewById(R.id.imgReconocimiento);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        toolbarComportamiento = (Toolbar) findViewById(R.id.toolbarComportamiento);
        scrollviewComportamiento = (NestedScrollView) findViewById(R.id.scrollviewComportamiento);

        // Instacias de los controles de la interfaz
        TextView tvFecha = (TextView) findViewById(R.id.tvFecha);
        EditText tvAccion = (EditText) findViewById(R.id.tvAccion);
        EditText tvReaccion = (EditText) findViewById(R.id.tvReaccion);

        TextView lblAccion = (TextView) findViewById(R.id.lblAccion);
        TextView lblReaccion = (TextView) findViewById(R.id.lblReaccion);

        // The launching intent must carry this Bundle, because it is dereferenced below without a
        // null check.
        Bundle bundle = getIntent().getBundleExtra("bundle");

        // Installing the toolbar as the action bar is what makes the close item from
        // onCreateOptionsMenu appear in it.
        setSupportActionBar(toolbarComportamiento);

        // se obtiene el tipo de comportamiento
        tipoComportamiento = bundle.getInt("tipo_comportamiento");
        //asignación de acuerdo al tipo de comportamiento

        if (tipoComportamiento == 0) {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.md_red_500));
            collapsingToolbarLayout.setTitle(getString(R.string.comportamiento_menu_message_demerito));
            lblAccion.setText(getString(R.string.comportamiento_dialog_message_accion_demerito));
            lblReaccion.setText(getString(R.string.comportamiento_dialog_message_reaccion_demerito));

        } else if (tipoComportamiento == 1) {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.md_green_500));
            collapsingToolbarLayout.setTitle(getString(R.string.comportamiento_menu_message_merito));
            lblAccion.setText(getString(R.string.comportamiento_dialog_message_accion_merito));
            lblReaccion.setText(getString(R.string.comportamiento_dialog_message_reaccion_merito));

        } else if (tipoComportamiento == 3) {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.md_blue_500));
            collapsingToolbarLayout.setTitle(getString(R.string.comportamiento_menu_message_cuardo_honor));
            imgReconocimiento.setImageResource(R.drawable.medal_detalle);
        }

        // se obtiene los datos del comportamiento
        fecha = bundle.getString("fecha");
        accion = bundle.getString("accion");
        reaccion = bundle.getString("reaccion");

        tvFecha.setText(fecha);
        tvAccion.setText(accion);
        tvReaccion.setText(reaccion);

        //se deshabilitan los controles EditText
        tvAccion.setEnabled(false);
        tvReaccion.setEnabled(false);

        // Tracks whether the header is fully collapsed. The scroll range is read on the first
        // callback, once the layout has been measured, and -1 marks it as not yet read. Collapse
        // means the offset equals minus the range: with a range of 300, an offset of -300 sums to
        // 0 and sets isShow.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                }
                else if (isShow) {
                    isShow = false;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the close item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.dialog_agenda_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int menuId = item.getItemId();
        // The close item ends the activity and returns to the caller; every other item goes to the
        // default handling.
        if (menuId == R.id.dialog_close) {

            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
