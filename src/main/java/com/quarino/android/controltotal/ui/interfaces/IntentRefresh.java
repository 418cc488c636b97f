package com.quarino.android.controltotal.ui.interfaces;

/**
 * Evento de EventBus: pide recargar la lista de citas agendadas.
 */
public class IntentRefresh {
}
