/*
 * Declares requests for calendar events and event detail between two date strings.
 */
package com.quarino.android.controltotal.calendario.interactor;

public interface CalendarInteractor {
    void getCalendarEvents(String fechaInicial, String fechaFinal);
    void getCalendarEventsDetail(String fechaInicial, String fechaFinal);
}
