/*
 * Builds the agenda's month choices and date ranges, and fetches the student's agenda, balances
 * and two company properties from a REST service, reporting outcomes to the presenter. Month
 * ranges come from small helpers that write the shared fechaInicial and fechaFinal fields, which
 * the spinner and task-dialog paths then pass to loadAgenda. The person and company codes are read
 * once from the user session when the object is built. Every network call is enqueued, so results
 * arrive later through Retrofit callbacks rather than as return values, and
 * NoConnectivityException is reported apart from other failures.
 */
package com.quarino.android.controltotal.agenda.repository;

import android.content.Context;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.agenda.presenter.AgendaPresenter;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.UtilModel;
import com.quarino.android.controltotal.models.pojo.AgendaEstudiante;
import com.quarino.android.controltotal.models.pojo.SaldosEstudiante;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgendaRepositoryImpl implements AgendaRepository {

    /**
     * Receives every callback from this class; it is set once in the constructor.
     */
    private AgendaPresenter presenter;
    /**
     * Used for the session preferences, the REST client and the localized this-month label in
     * getDatesList.
     */
    private Context context;
    /**
     * Person code sent with the agenda and balance requests.
     */
    private Integer codigoPersona;
    /**
     * Company code sent with the balance request and both property requests.
     */
    private Integer codigoEmpresa;
    /**
     * Start of the current month range, written by the month helpers as MM/dd/yyyy followed by
     * 00:00:00. It keeps its last value whenever spinnerDates matches no case.
     */
    private String fechaInicial = "";
    /**
     * End of the current month range: the month's last day followed by 23:59:59.
     */
    private String fechaFinal = "";
    private int tipoDato;

    public AgendaRepositoryImpl(AgendaPresenter agendaPresenter, Context context) {

        presenter = agendaPresenter;
        this.context = context;
        // Both codes are copied here once, and the requests below use these copies without reading
        // the session again.
        UserSessionSharedPreferences userSessionSharedPreferences = new UserSessionSharedPreferences(this.context);
        this.codigoPersona = userSessionSharedPreferences.getCodeUser();
        this.codigoEmpresa = userSessionSharedPreferences.getCompanycode();
    }

    /**
     * Builds the spinner's month labels from today's month and reports through nextSelect which of
     * five layouts it used. No network call is made.
     */
    @Override
    public void getDatesList() {

        ArrayList<String> dateOptions = new ArrayList<>();

        // This instance is only read for the month switch. Each label uses a fresh Calendar,
        // because add changes an instance in place.
        final Calendar calendar = Calendar.getInstance();
        // Full month name and year in the device locale. Each label is rebuilt with only its first
        // letter in upper case, so a formatted "marzo ..." becomes "Marzo ...".
        SimpleDateFormat df = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        int nextSelect;

        // Calendar.MONTH is zero-based, so case 0 is January and the default covers 10 and 11,
        // November and December.
        switch (calendar.get(Calendar.MONTH)) {
            // January: this month, then one and two months ahead. nextSelect 0 matches
            // spinnerDates opcion 0, whose seleccion 0 to 2 map to these same three months in this
            // order.
            case 0:
                Calendar currentDate = Calendar.getInstance();

                dateOptions.add(context.getString(R.string.agenda_message_this_month));
                // add clamps a day that the target month lacks, so the 31st of January plus one
                // month gives February's last day and the label still names the right month.
                currentDate.add(Calendar.MONTH, 1);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());
                // A new instance is needed because currentDate was already moved. Adding 2 to the
                // moved instance would give three months ahead.
                currentDate = Calendar.getInstance();
                currentDate.add(Calendar.MONTH, 2);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());

                nextSelect = 0;
                break;
            // February: one month back, this month, then one and two ahead. These four entries
            // follow the order spinnerDates handles under opcion 1.
            case 1:
                currentDate = Calendar.getInstance();

                currentDate.add(Calendar.MONTH, -1);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());
                currentDate = Calendar.getInstance();

                dateOptions.add(context.getString(R.string.agenda_message_this_month));
                currentDate.add(Calendar.MONTH, 1);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());
                currentDate = Calendar.getInstance();
                currentDate.add(Calendar.MONTH, 2);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());

                nextSelect = 1;
                break;
            // March to September: two months back through two ahead. These five entries match
            // opcion 2, where seleccion 2 is this month.
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                currentDate = Calendar.getInstance();

                currentDate.add(Calendar.MONTH, -2);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());
                currentDate = Calendar.getInstance();
                currentDate.add(Calendar.MONTH, -1);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());
                currentDate = Calendar.getInstance();
                dateOptions.add(context.getString(R.string.agenda_message_this_month));
                currentDate.add(Calendar.MONTH, 1);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());
                currentDate = Calendar.getInstance();
                currentDate.add(Calendar.MONTH, 2);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());

                nextSelect = 2;
                break;
            // October: two back through one ahead, four entries matching opcion 3.
            case 9:
                currentDate = Calendar.getInstance();

                currentDate.add(Calendar.MONTH, -2);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());
                currentDate = Calendar.getInstance();
                currentDate.add(Calendar.MONTH, -1);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());
                currentDate = Calendar.getInstance();

                dateOptions.add(context.getString(R.string.agenda_message_this_month));
                currentDate.add(Calendar.MONTH, 1);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());

                nextSelect = 3;
                break;
            // November and December: two back and this month only, matching opcion 4, which has no
            // forward months.
            default:
                currentDate = Calendar.getInstance();

                currentDate.add(Calendar.MONTH, -2);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());
                currentDate = Calendar.getInstance();
                currentDate.add(Calendar.MONTH, -1);
                dateOptions.add(df.format(currentDate.getTime()).substring(0, 1).toUpperCase() + df.format(currentDate.getTime()).substring(1).toLowerCase());
                currentDate = Calendar.getInstance();

                dateOptions.add(context.getString(R.string.agenda_message_this_month));

                nextSelect = 4;
                break;
        }

        // The third argument is the entry count, which becomes sizeLista. It is 3 for January,
        // November and December, 4 for February and October, and 5 for March to September.
        presenter.setSpinner(dateOptions, nextSelect, dateOptions.size());
    }

    /**
     * Requests company property 31 and passes the returned value to setPropiedadDecimal.
     */
    @Override
    public void getPropiedadOrden() {

        RestClient.getInstance(context).getWebServices().getPropiedadEmpresa("YOUR_API_KEY", 31, this.codigoEmpresa).enqueue(new Callback<UtilModel>() {
            @Override
            public void onResponse(Call<UtilModel> call, Response<UtilModel> response) {

                // For a non-2xx status Retrofit's body() is null, so such a response reaches no
                // presenter method here. Only a thrown failure goes to onFailure below.
                UtilModel decimal = response.body();

                if (decimal != null) {
                    presenter.setPropiedadDecimal(decimal.getPropiedad());
                }
            }

            @Override
            public void onFailure(Call<UtilModel> call, Throwable t) {

                // NoConnectivityException goes to onInternetError. Any other Throwable, such as an
                // I/O or conversion error from Retrofit, goes to onFailure.
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    @Override
    public void getSaldosEstudiantePropiedad() {

        // Requests the balances for the session person and company. Only getSaldoVencido is passed
        // on, to setSaldoVencido.
        RestClient.getInstance(context).getWebServices().getSaldosEstudiante("YOUR_API_KEY", this.codigoPersona, this.codigoEmpresa).enqueue(new Callback<SaldosEstudiante>() {
            @Override
            public void onResponse(Call<SaldosEstudiante> call, Response<SaldosEstudiante> response) {

                // Unlike the two property calls, a non-2xx status here is reported through
                // onError. A successful response with a null body is ignored.
                if (response.isSuccessful()) {
                    SaldosEstudiante saldosEstudiante = response.body();

                    if (saldosEstudiante != null) {
                        presenter.setSaldoVencido(saldosEstudiante.getSaldoVencido());
                    }
                } else {
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<SaldosEstudiante> call, Throwable t) {

                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    @Override
    public void getPropiedadSolvencia() {

        // Same request as getPropiedadOrden but with property 33. The value goes to
        // setPropiedadMostrarSolvencia.
        RestClient.getInstance(context).getWebServices().getPropiedadEmpresa("YOUR_API_KEY", 33, codigoEmpresa).enqueue(new Callback<UtilModel>() {
            @Override
            public void onResponse(Call<UtilModel> call, Response<UtilModel> response) {

                UtilModel utilModel = response.body();

                // A null body, including any non-2xx response, produces no callback.
                if (utilModel != null) {
                    presenter.setPropiedadMostrarSolvencia(utilModel.getPropiedad());
                }
            }

            @Override
            public void onFailure(Call<UtilModel> call, Throwable t) {

                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    /**
     * Always stores the range for the chosen spinner entry, but sends the unfiltered agenda
     * request only when firstLoad is above zero. With 0 only the fields change.
     */
    @Override
    public void getDatesFromSpinner(Integer seleccion, Integer opcion, Integer firstLoad) {

        // spinnerDates takes opcion first, the reverse of this method's parameter order. Unboxing
        // into its int parameters throws NullPointerException if either value is null.
        spinnerDates(opcion, seleccion);

        if (firstLoad > 0) {
            loadAgenda(fechaInicial, fechaFinal, 0);
        }
    }

    /**
     * Computes a day-based range, unlike the month ranges of the spinner, and sends it at once. It
     * uses locals and leaves fechaInicial and fechaFinal untouched.
     */
    @Override
    public void getDatesFromDialog(Integer option) {

        Calendar calendar;
        String first;
        String last;
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        // The Integer is unboxed for the switch, so null throws NullPointerException. Any value
        // other than 0 to 3 falls to the whole current month.
        switch (option) {
            case 0:
                calendar = Calendar.getInstance();
                // Yesterday, from 00:00:00 to 23:59:59 of the same day. On the 1st, DATE -1 moves
                // into the previous month, so the 1st of March gives February's last day.
                calendar.add(Calendar.DATE, -1);
                first = df.format(calendar.getTime()) + " 00:00:00";
                last = df.format(calendar.getTime()) + " 23:59:59";
                tipoDato = 0;
                break;
            case 1:
                calendar = Calendar.getInstance();
                first = df.format(calendar.getTime()) + " 00:00:00";
                last = df.format(calendar.getTime()) + " 23:59:59";
                tipoDato = 0;
                break;
            case 2:
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                first = df.format(calendar.getTime()) + " 00:00:00";
                last = df.format(calendar.getTime()) + " 23:59:59";
                tipoDato = 0;
                break;
            case 3:
                // Today through seven days ahead, eight calendar days counting today. Adding past
                // the month end rolls into the next month.
                calendar = Calendar.getInstance();
                first = df.format(calendar.getTime()) + " 00:00:00";
                calendar.add(Calendar.DATE, 7);
                last = df.format(calendar.getTime()) + " 23:59:59";
                tipoDato = 0;
                break;

            default:
                calendar = Calendar.getInstance();
                // First to last day of the current month, as in mesActual. getActualMaximum gives
                // 28 to 31 depending on month and year.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                first = df.format(calendar.getTime()) + " 00:00:00";
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                last = df.format(calendar.getTime()) + " 23:59:59";
                // Every branch sets 0, so loadAgenda returns the dialog result unfiltered by task
                // type.
                tipoDato = 0;
                break;
        }

        loadAgenda(first, last, tipoDato);
    }

    /**
     * Recomputes the month range for the spinner entry, then loads it filtered by tipoDato. With 0
     * every entry is kept, with 1 those whose getTipoTarea is false, and with any other value
     * those where it is true.
     */
    @Override
    public void getDatesFromDialogTareas(Integer opcion, Integer seleccion, Integer tipoDato) {

        spinnerDates(opcion, seleccion);
        // Reads the fields spinnerDates has just written. If no case matched, the previous range
        // is sent again.
        loadAgenda(fechaInicial, fechaFinal, tipoDato);
    }

    /**
     * Requests the session person's agenda between first and last, and reports a list, empty data,
     * onError or a failure. The tipoDato parameter shadows the field of the same name, and the
     * callback reads the parameter.
     */
    private void loadAgenda(String first, String last, int tipoDato) {

        RestClient.getInstance(context).getWebServices().getAgendaEstudiante("YOUR_API_KEY", this.codigoPersona, first, last).enqueue(new Callback<List<AgendaEstudiante>>() {
            @Override
            public void onResponse(Call<List<AgendaEstudiante>> call, Response<List<AgendaEstudiante>> response) {

                if (response.isSuccessful()) {
                    List<AgendaEstudiante> mAgenda = response.body();
                    // Filled only when tipoDato is not 0.
                    List<AgendaEstudiante> agendaNormal= new ArrayList<>();

                    // A null body and an empty list are both reported as empty data.
                    if (mAgenda != null && !mAgenda.isEmpty()) {

                        if (tipoDato == 0){

                            presenter.setAgenda(mAgenda);
                        } else {
                            for (int i =0; i < mAgenda.size(); i++){
                                    // Entries whose getTipoTarea is null are dropped whenever
                                    // filtering applies. The null check also keeps the Boolean
                                    // from being unboxed while null.
                                    if (mAgenda.get(i).getTipoTarea() != null) {
                                        // With tipoDato 1 and entries whose getTipoTarea is false,
                                        // true and null, only the first is kept. With tipoDato 2
                                        // only the second is kept.
                                        if (tipoDato == 1) {
                                            if (!mAgenda.get(i).getTipoTarea()) {

                                                agendaNormal.add(mAgenda.get(i));
                                            }
                                        } else {
                                            if (mAgenda.get(i).getTipoTarea()) {
                                                agendaNormal.add(mAgenda.get(i));
                                            }
                                        }
                                    }

                            }

                            // Filtering can empty a non-empty response, and that case is reported
                            // as empty data rather than as an empty list.
                            if (!agendaNormal.isEmpty()){
                                presenter.setAgenda(agendaNormal);
                            } else {
                                presenter.onEmptyData();
                            }
                        }
                    } else {
                        presenter.onEmptyData();
                    }

                } else {
                    // Any non-2xx status.
                    presenter.onError();
                }
            }

            @Override
            public void onFailure(Call<List<AgendaEstudiante>> call, Throwable t) {

                // Same split as the other calls: NoConnectivityException goes to onInternetError,
                // everything else to onFailure.
                if (t instanceof NoConnectivityException) {
                    presenter.onInternetError();
                } else {
                    presenter.onFailure();
                }
            }
        });
    }

    //Metodos para poner los rangos de las fechas
    private void mesActual() {

        // Sets the range to the whole current month. For a 30-day month that is the 1st at
        // 00:00:00 to the 30th at 23:59:59.
        final SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

        final Calendar calendar = Calendar.getInstance();

        // The minimum day of month is 1 in the Gregorian calendar. The maximum depends on the
        // month and on leap years.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        this.fechaInicial = df.format(calendar.getTime()) + " 00:00:00";

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        this.fechaFinal = df.format(calendar.getTime()) + " 23:59:59";
    }

    /**
     * Two months ahead. add rolls into the next year, so from November it yields January of the
     * following year.
     */
    private void dosMesesAdelante() {

        final SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 2);

        // The day is set after add, so clamping a 31st during add moves only the day, never the
        // month, and the range still covers the whole target month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        this.fechaInicial = df.format(calendar.getTime()) + " 00:00:00";

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        this.fechaFinal = df.format(calendar.getTime()) + " 23:59:59";
    }

    /**
     * One month ahead, built the same way as dosMesesAdelante.
     */
    private void unMesAdelante() {


        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);

        final SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        this.fechaInicial = df.format(calendar.getTime()) + " 00:00:00";

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        this.fechaFinal = df.format(calendar.getTime()) + " 23:59:59";
    }

    /**
     * One month back. From January, add rolls back into December of the previous year.
     */
    private void unMesAtras() {

        final SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        final Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.MONTH, -1);

        // Day 1 is set directly here, while mesActual uses getActualMinimum; both give the first
        // day in the Gregorian calendar.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.fechaInicial = df.format(calendar.getTime()) + " 00:00:00";

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        this.fechaFinal = df.format(calendar.getTime()) + " 23:59:59";
    }

    /**
     * Two months back, so from February it gives December of the previous year.
     */
    private void dosMeseaAtras() {

        final SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        final Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.MONTH, -2);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.fechaInicial = df.format(calendar.getTime()) + " 00:00:00";

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        this.fechaFinal = df.format(calendar.getTime()) + " 23:59:59";
    }

    /**
     * Maps a spinner layout (opcion) and a position (seleccion) to one month helper, whose result
     * lands in fechaInicial and fechaFinal. Each opcion follows the entry order getDatesList
     * builds for the same nextSelect, so opcion 2 with seleccion 0 is two months back because that
     * layout starts two months back.
     */
    private void spinnerDates(int opcion, int seleccion) {

        // The if blocks are separate, but at most one matches because opcion holds a single value.
        if (opcion == 0) {

            // With no default here, a seleccion outside 0 to 2 leaves the previous range in place.
            switch (seleccion) {

                case 0:
                    mesActual();
                    break;

                case 1:
                    unMesAdelante();
                    break;

                case 2:
                    dosMesesAdelante();
                    break;
            }
        }

        if (opcion == 1) {

            switch (seleccion) {

                case 0:
                    unMesAtras();
                    break;

                case 1:
                    mesActual();
                    break;

                case 2:
                    unMesAdelante();
                    break;

                case 3:
                    dosMesesAdelante();
                    break;
            }
        }

        if (opcion == 2) {

            switch (seleccion) {

                case 0:
                    dosMeseaAtras();
                    break;

                case 1:
                    unMesAtras();
                    break;

                case 2:
                    mesActual();
                    break;

                case 3:
                    unMesAdelante();
                    break;

                case 4:
                    dosMesesAdelante();
                    break;

                // Only this layout falls back to the current month for an unknown position.
                default:
                    mesActual();
            }
        }
        // Four-entry layout: two back through one ahead.
        if (opcion == 3) {

            switch (seleccion) {

                case 0:
                    dosMeseaAtras();
                    break;

                case 1:
                    unMesAtras();
                    break;

                case 2:
                    mesActual();
                    break;

                case 3:
                    unMesAdelante();
                    break;
            }
        }

        // Three-entry layout: two back through the current month, with no forward months.
        if (opcion == 4) {

            switch (seleccion) {

                case 0:
                    dosMeseaAtras();
                    break;

                case 1:
                    unMesAtras();
                    break;

                case 2:
                    mesActual();
                    break;
            }
        }
    }
}
