/*
 * Extends EstudiantesPorEncargado with a mutable selection flag, building the parent's values from
 * an EstudiantesPorEncargadoListar item.
 */
package com.quarino.android.controltotal.utils;

import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargado;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;

/**
 * Un hijo de la lista del encargado con su estado de seleccion.
 */
public class SelectableItem extends EstudiantesPorEncargado {

    private boolean isSelected;

    /**
     * Reads seven values from item once and passes them to the superclass constructor in this
     * order; item must not be null, since its getters are called directly.
     */
    public SelectableItem(EstudiantesPorEncargadoListar item, boolean isSelected) {
        super(item.getCodigoPersonaEncargado(), item.getCodigoPersona(), item.getNombresApellidosEncargado(),
                item.getNombresApellidosAlumno(), item.getNombreEstructura(), item.getGenero(), item.getFotografia());
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
