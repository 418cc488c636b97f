// Stand-in for StickyHeaders' SectioningAdapter (org.zakariya.stickyheaders): a RecyclerView
// adapter that lays each section out as [header] items [footer] rows and calls the subclass's
// create/bind hooks with section and item indexes. The rows are recomputed after every
// notifyDataSetChanged, so it works with any layout manager. No ghost-header rows are made (only
// a sticky layout needs them).
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * filas() builds, when it is null, one {type, section, item} row per position in section order,
 * and the count, view type and bind calls all read it. The observer clears it only on onChanged,
 * so only a full notifyDataSetChanged makes it recount.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int TIPO_HEADER = 0, TIPO_ITEM = 1, TIPO_FOOTER = 2;

    /** Una fila por posición: {tipo, sección, item}; null hasta que se vuelve a calcular. */
    private List<int[]> filas;

    public SectioningAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                filas = null;
            }
        });
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return new HeaderViewHolder(new View(parent.getContext()));
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return new FooterViewHolder(new View(parent.getContext()));
    }

    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        return new GhostHeaderViewHolder(new View(parent.getContext()));
    }

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType);

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
    }

    /** El número o el tamaño de las secciones cambió: se vuelven a calcular las filas. */
    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    private List<int[]> filas() {
        if (filas == null) {
            filas = new ArrayList<>();
            for (int s = 0; s < getNumberOfSections(); s++) {
                if (doesSectionHaveHeader(s)) filas.add(new int[]{TIPO_HEADER, s, 0});
                for (int i = 0; i < getNumberOfItemsInSection(s); i++) filas.add(new int[]{TIPO_ITEM, s, i});
                if (doesSectionHaveFooter(s)) filas.add(new int[]{TIPO_FOOTER, s, 0});
            }
        }
        return filas;
    }

    @Override
    public int getItemCount() {
        return filas().size();
    }

    @Override
    public int getItemViewType(int position) {
        return filas().get(position)[0];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Every hook gets user type 0, unlike the library, which passes the type the subclass
            // reports for that header, item or footer.
            case TIPO_HEADER: return onCreateHeaderViewHolder(parent, 0);
            case TIPO_FOOTER: return onCreateFooterViewHolder(parent, 0);
            default: return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] fila = filas().get(position);
        switch (fila[0]) {
            case TIPO_HEADER: onBindHeaderViewHolder((HeaderViewHolder) holder, fila[1], 0); break;
            case TIPO_FOOTER: onBindFooterViewHolder((FooterViewHolder) holder, fila[1], 0); break;
            default: onBindItemViewHolder((ItemViewHolder) holder, fila[1], fila[2], 0);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
