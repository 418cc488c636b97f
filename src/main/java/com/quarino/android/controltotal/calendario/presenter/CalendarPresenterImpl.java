/*
 * Sits between a calendar view and an interactor that it builds with itself as the callback
 * target. Each load method first adjusts the view and then starts the request, while each outcome
 * method forwards to the matching view method. The events load shows the menu item and hides the
 * list, and the detail load shows progress. The list becomes visible again only when detail
 * results arrive.
 */
package com.quarino.android.controltotal.calendario.presenter;

import android.content.Context;

import com.quarino.android.controltotal.calendario.interactor.CalendarInteractor;
import com.quarino.android.controltotal.calendario.interactor.CalendarInteractorImpl;
import com.quarino.android.controltotal.calendario.view.CalendarView;
import com.quarino.android.controltotal.models.pojo.CalendarioInstitucion;

import java.util.List;

public class CalendarPresenterImpl implements CalendarPresenter {
    private CalendarView calendarView;
    private CalendarInteractor calendarInteractor;

    public CalendarPresenterImpl(CalendarView calendarView, Context context) {
        this.calendarView = calendarView;
        // The presenter passes itself down so that repository results come back to the outcome
        // methods below.
        this.calendarInteractor = new CalendarInteractorImpl(this, context);
    }

    @Override
    public void getCalendarEvents(String fechaInicial, String fechaFinal) {
        // The menu item is shown before the request starts, and onEmptyEvents hides it again.
        calendarView.showMenuItem();
        calendarView.hideRecycler();
        calendarInteractor.getCalendarEvents(fechaInicial, fechaFinal);
    }

    @Override
    public void onEmptyData() {
        calendarView.onEmptyData();
    }

    @Override
    public void setCalendarEvents(List<CalendarioInstitucion> calendarioInstitucionList) {
        calendarView.setCalendarEvents(calendarioInstitucionList);
    }

    @Override
    public void onError() {
        calendarView.onError();
    }

    @Override
    public void onInternetError() {
        calendarView.onInternetError();
    }

    @Override
    public void onFailure() {
        calendarView.onFailure();
    }

    @Override
    public void getCalendarEventsDetail(String fechaInicial, String fechaFinal) {
        calendarView.showProgress();
        calendarInteractor.getCalendarEventsDetail(fechaInicial, fechaFinal);
    }

    @Override
    public void setCalendarEventsDetail(List<CalendarioInstitucion> calendarioInstitucionList) {
        // The list that getCalendarEvents hid is shown again only on detail results; empty-event
        // and error outcomes leave it hidden.
        calendarView.showRecycler();
        calendarView.setCalendarEventsDetail(calendarioInstitucionList);
    }

    @Override
    public void onEmptyEvents() {
        // The menu item is hidden before the view shows its empty-events state.
        calendarView.hideMenuItem();
        calendarView.onEmptyEvents();
    }
}
