/*
 * Screen contract for the calendar: progress, list and menu visibility toggles, one callback per
 * empty or error outcome, and setters for the summary and detailed event lists.
 */
package com.quarino.android.controltotal.calendario.view;

import com.quarino.android.controltotal.models.pojo.CalendarioInstitucion;

import java.util.List;

public interface CalendarView {
    void showProgress();
    void showRecycler();
    void hideRecycler();
    void showMenuItem();
    void hideMenuItem();
    void onEmptyData();
    void onEmptyEvents();
    void onInternetError();
    void onFailure();
    void onError();
    void setCalendarEvents(List<CalendarioInstitucion> calendarioInstituciones);
    void setCalendarEventsDetail(List<CalendarioInstitucion> calendarioInstituciones);
}
