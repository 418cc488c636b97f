/*
 * Contract for requesting calendar events between two dates, summary or detailed.
 */
package com.quarino.android.controltotal.calendario.repository;

public interface CalendarRepository {
    void getCalendarEvents(String fechaInicial, String fechaFinal);
    void getCalendarEventsDetail(String fechaInicial, String fechaFinal);
}
