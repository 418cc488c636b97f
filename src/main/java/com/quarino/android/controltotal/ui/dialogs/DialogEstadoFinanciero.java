/*
 * Shows a list of balance entries for the logged-in user, with their summed total, in a dialog
 * that has no title bar. onCreateView binds the views, reads the user and company codes from
 * UserSessionSharedPreferences and starts an asynchronous request through RestClient. The Retrofit
 * callback chooses one outcome and calls the matching OnWebServiceResponseListener method, which
 * switches visibility between the progress bar, the list, the error view and the no-connection
 * view. The callback and the state methods both use the view fields, so those fields must be bound
 * before the request is queued.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarino.android.controltotal.R;
import com.quarino.android.controltotal.api.RestClient;
import com.quarino.android.controltotal.models.pojo.EstadoFinancieroVencido;
import com.quarino.android.controltotal.ui.adapters.EstadoFinancieroAdapter;
import com.quarino.android.controltotal.ui.interfaces.OnWebServiceResponseListener;
import com.quarino.android.controltotal.utils.NoConnectivityException;
import com.quarino.android.controltotal.utils.Utils;
import com.quarino.android.controltotal.utils.shared.UserSessionSharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogEstadoFinanciero extends DialogFragment implements OnWebServiceResponseListener {

    /**
     * These are assigned in onCreateView and read later by the request callback and the state
     * methods, so they stay null until the layout is inflated.
     */
    RecyclerView recyclerView;
    TextView txtTotal;
    ProgressBar pbEstadoFinanciero;
    View viewNoInternet;
    View viewError;
    ImageButton btnClose;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_estado_financiero, container, false);

        // Requested here, before the dialog's content is shown, so that the dialog window has no
        // title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        pbEstadoFinanciero =  view.findViewById(R.id.pbEstadoFinanciero);
        viewError =  view.findViewById(R.id.view_error);
        viewNoInternet =  view.findViewById(R.id.view_no_internet);
        btnClose =  view.findViewById(R.id.btnClose);
        txtTotal =  view.findViewById(R.id.txtTotal);

        recyclerView = view.findViewById(R.id.recyclerEstadoFinanciero);

        Context context = getContext();
        assert context != null;
        UserSessionSharedPreferences user = new UserSessionSharedPreferences(context);
        Integer codeUser = user.getCodeUser();
        Integer companyCode = user.getCompanycode();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size tells the RecyclerView that changes to the adapter do not change its own
        // dimensions; the adapter is attached later, in the callback.
        recyclerView.setHasFixedSize(true);
        // Called only after every view field above is bound, because onProgress runs at once and
        // the callback later uses recyclerView and txtTotal.
        getEstadoFinanciero(codeUser, companyCode);

        btnClose.setOnClickListener(v -> dismiss());

        return view;
    }

    private void getEstadoFinanciero(Integer codeUser, Integer companyCode){
        // Shows the progress bar and hides the other views until the callback chooses a final
        // state.
        onProgress();
        RestClient.getInstance(getContext()).getWebServices().getEstadoFinancieroVencido("API_KEY_PLACEHOLDER", codeUser, companyCode).enqueue(new Callback<List<EstadoFinancieroVencido>>() {
            @Override
            public void onResponse(@NonNull Call<List<EstadoFinancieroVencido>> call, @NonNull Response<List<EstadoFinancieroVencido>> response) {
                // A non-2xx HTTP status goes to onError; only a 2xx response reaches the body
                // check.
                if (response.isSuccessful()){
                    List<EstadoFinancieroVencido> listEstadosFinancieros = response.body();
                    // Only a non-empty body fills the total and the list and then switches to
                    // onSuccess; an empty or missing one switches to onWithoutData.
                    if (listEstadosFinancieros != null && !listEstadosFinancieros.isEmpty()){
                        EstadoFinancieroAdapter adapter = new EstadoFinancieroAdapter();
                        // An entry with a null saldo adds 0, so balances of 100.5, null and 50
                        // give a total of 150.5.
                        Double total = 0.0;
                        for(EstadoFinancieroVencido estado : listEstadosFinancieros) {
                            total += estado.getSaldo() != null ? estado.getSaldo () : 0;
                        }

                        // The sum becomes text through Double.toString and then goes through
                        // Utils.formatDecimal before the currency prefix is added.
                        String totalStr = Utils.formatDecimal(total.toString());

                        txtTotal.setText(String.valueOf("Total: Q. " + totalStr));
                        adapter.setEstadoFinancieroList(listEstadosFinancieros);
                        recyclerView.setAdapter(adapter);
                        onSuccess();
                    } else {
                        onWithoutData();
                    }
                } else {
                    onError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<EstadoFinancieroVencido>> call, @NonNull Throwable t) {
                // A failure raised as NoConnectivityException shows the no-internet view; every
                // other failure shows the generic error view.
                if (t instanceof NoConnectivityException ) {
                    onErrorConnection();
                } else {
                    onError();
                }
            }
        });
    }

    /**
     * Each state method sets all four views, so at most one of them is visible at a time. Only
     * onWithoutData touches txtTotal, where it shows that there is no overdue balance.
     */
    @Override
    public void onProgress() {
        pbEstadoFinanciero.setVisibility(View.VISIBLE);
        viewError.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        pbEstadoFinanciero.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWithoutData() {
        pbEstadoFinanciero.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        txtTotal.setText(getString(R.string.financiero_message_sin_saldo_vencido));
    }

    @Override
    public void onErrorConnection() {
        pbEstadoFinanciero.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        pbEstadoFinanciero.setVisibility(View.GONE);
        viewError.setVisibility(View.VISIBLE);
        viewNoInternet.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }
}
