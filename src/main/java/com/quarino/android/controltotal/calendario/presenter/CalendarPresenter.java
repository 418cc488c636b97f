/*
 * The two get methods start loading events or their detail between two date strings. The remaining
 * methods receive outcomes, namely results, empty data, empty events and three kinds of error,
 * back from the repository.
 */
package com.quarino.android.controltotal.calendario.presenter;

import com.quarino.android.controltotal.models.pojo.CalendarioInstitucion;

import java.util.List;

public interface CalendarPresenter {
    void getCalendarEvents(String fechaInicial, String fechaFinal);
    void onEmptyData();
    void setCalendarEvents(List<CalendarioInstitucion> calendarioInstitucionList);
    void onError();
    void onInternetError();
    void onFailure();
    void getCalendarEventsDetail(String fechaInicial, String fechaFinal);
    void setCalendarEventsDetail(List<CalendarioInstitucion> calendarioInstitucionList);
    void onEmptyEvents();
}
