/*
 * Inflates a layout holding a TabLayout and a ViewPager, binds the two in both directions, and
 * fills the pager from a nested FragmentPagerAdapter that builds each page on demand. The
 * codigoCita string is read once from this fragment's arguments and carried by the adapter into
 * the second page.
 */
package com.quarino.android.controltotal.ui.tabs_container;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.ui.fragments.ui_padres.AgendadoFragment;
import com.quarino.android.controltotal.ui.fragments.ui_padres.HistorialAgendadoFragment;
import com.quarino.android.controltotal.ui.fragments.ui_padres.TeacherFragment;

/**
 * Pantalla de citas: pestañas con los profesores, las citas agendadas y el historial. El
 * argumento "codigoCita" (de una notificación) pasa a AgendadoFragment, que abre esa cita.
 */
public class ConsultasFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consultas, container, false);

        // Null when there are no arguments or no such key; an empty string is treated like null
        // below.
        String codigoCita = getArguments() != null ? getArguments().getString("codigoCita") : null;

        TabLayout tabs = view.findViewById(R.id.tabsConsultas);
        ViewPager pager = view.findViewById(R.id.pagerConsultas);
        pager.setAdapter(new ConsultasPagerAdapter(getChildFragmentManager(), codigoCita));
        // The page listener moves the selected tab on a swipe, and the tab listener below moves
        // the page on a tap; dropping either leaves one side out of step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));

        // Con una cita de notificación se abre la pestaña de agendadas.
        if (codigoCita != null && !codigoCita.isEmpty()) {
            // Index 1 is the AgendadoFragment case in getItem, so changing the page order means
            // changing this index too.
            pager.setCurrentItem(1);
        }
        return view;
    }

    /**
     * Static, so it keeps no reference to the outer fragment; FragmentPagerAdapter calls getItem
     * only when no fragment exists yet for a position, so codigoCita reaches AgendadoFragment when
     * that page is first created.
     */
    private static class ConsultasPagerAdapter extends FragmentPagerAdapter {

        private final String codigoCita;

        ConsultasPagerAdapter(FragmentManager fm, String codigoCita) {
            super(fm);
            this.codigoCita = codigoCita;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TeacherFragment();
                case 1:
                    // AgendadoFragment lee sus argumentos sin comprobar null.
                    AgendadoFragment agendado = new AgendadoFragment();
                    Bundle bundle = new Bundle();
                    // Put even when codigoCita is null or empty; the key then holds that value as
                    // is.
                    bundle.putString("codigoCita", codigoCita);
                    agendado.setArguments(bundle);
                    return agendado;
                // Covers position 2, the last one given getCount.
                default:
                    return new HistorialAgendadoFragment();
            }
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem; a larger count would add extra
            // HistorialAgendadoFragment pages through the default branch.
            return 3;
        }
    }
}
