/*
 * Forwards each calendar request unchanged to a repository that it creates itself. The presenter
 * is passed to that repository, so results go straight back to the presenter rather than through
 * this class.
 */
package com.quarino.android.controltotal.calendario.interactor;

import android.content.Context;

import com.quarino.android.controltotal.calendario.presenter.CalendarPresenter;
import com.quarino.android.controltotal.calendario.repository.CalendarRepository;
import com.quarino.android.controltotal.calendario.repository.CalendarRepositoryImpl;

public class CalendarInteractorImpl implements CalendarInteractor {
    private CalendarRepository calendarRepository;

    public CalendarInteractorImpl(CalendarPresenter calendarPresenter, Context context) {
        // The presenter and context are handed to the repository and not kept here.
        this.calendarRepository = new CalendarRepositoryImpl(calendarPresenter, context);
    }

    @Override
    public void getCalendarEvents(String fechaInicial, String fechaFinal) {
        calendarRepository.getCalendarEvents(fechaInicial, fechaFinal);
    }

    @Override
    public void getCalendarEventsDetail(String fechaInicial, String fechaFinal) {
        calendarRepository.getCalendarEventsDetail(fechaInicial, fechaFinal);
    }
}
