/*
 * Collects the current password and a new password typed twice, then checks them in order when
 * save is pressed: all fields filled, the new password strong enough, and both new entries equal.
 * Each check sets or clears the error on its TextInputLayout, and the first failing stage stops
 * the rest, so every empty field is flagged at once but only one later error is shown. Back press
 * and outside touches cannot cancel the dialog; only the cancel button closes it, after clearing
 * all three fields.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quarino.android.controltotal.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogManagePassword extends DialogFragment {

    private EditText edtCurrentPassword, edtNewPassword, edtRepeatNewPassword;
    private TextInputLayout tilCurrentPass, tilNewPass, tilRepeatNewPass;

    public DialogManagePassword() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_manage_password, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelling off, back press and touches outside do not close the dialog, so
        // cmdCancel is the only way out.
        setCancelable(false);

        edtCurrentPassword = view.findViewById(R.id.etCurrentPassword);
        edtNewPassword = view.findViewById(R.id.etNewPassword);
        edtRepeatNewPassword = view.findViewById(R.id.etRepeatNewPassword);
        tilCurrentPass = view.findViewById(R.id.tilCurrentPass);
        tilNewPass = view.findViewById(R.id.tilNewPass);
        tilRepeatNewPass = view.findViewById(R.id.tilRepeatNewPass);

        Button cmdCancel = view.findViewById(R.id.cmdCancelChangePassword);
        Button cmdSave = view.findViewById(R.id.cmdSavePassword);

        cmdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //reviar si ns estan vacion
                if (areInputsEmpty()) {
                    return;
                }


                // Runs only when no field is empty; it either clears any error areInputsEmpty left
                // on tilNewPass or replaces it with the size message.
                if (!isValidPassword(edtNewPassword.getText().toString())) {
                    tilNewPass.setError(getString(R.string.profile_dialog_message_error_size_password));
                    return;
                } else { //valido
                    tilNewPass.setError(null);
                }

                if(!validateMatchPasswords()) {
                    return;
                }

                // Reached only when all three checks pass; the toast is the whole of the success
                // action.
                Toast.makeText(getContext(), "si esta bien ", Toast.LENGTH_SHORT).show();
            }
        });

        cmdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are cleared before dismiss, so no typed password stays in the
                // EditTexts if this same instance is shown again.
                edtCurrentPassword.setText("");
                edtNewPassword.setText("");
                edtRepeatNewPassword.setText("");
                dismiss();
            }
        });

        return view;
    }

    /**
     * Returns true if any field is empty. It tests every field rather than stopping at the first
     * empty one, and it clears the old error on each field that is filled.
     */
    private boolean areInputsEmpty() {
        hideKeyboard();
        boolean isEmpty = false;
        String currentPass = edtCurrentPassword.getText().toString();
        String newPass = edtNewPassword.getText().toString();
        String repeatNewPass = edtRepeatNewPassword.getText().toString();


        if (currentPass.isEmpty()) {
            isEmpty = true;
            tilCurrentPass.setError(getString(R.string.profile_dialog_message_empty_current_password));
        } else {
            tilCurrentPass.setError(null);
        }

        if (newPass.isEmpty()) {
            isEmpty = true;
            tilNewPass.setError(getString(R.string.profile_dialog_message_empty_new_password));
        } else {
            tilNewPass.setError(null);
        }

        if (repeatNewPass.isEmpty()) {
            isEmpty = true;
            tilRepeatNewPass.setError(getString(R.string.profile_dialog_message_empty_repeat_new_password));
        } else {
            tilRepeatNewPass.setError(null);
        }

        return isEmpty;

    }

    public boolean validateMatchPasswords() {
        hideKeyboard();
        boolean isEqual = false;
        String password = edtNewPassword.getText().toString();
        String passwordRepeat = edtRepeatNewPassword.getText().toString();

        // Both sides are trimmed, so abc12345 and abc12345 followed by a space count as equal; the
        // new password has already passed isValidPassword, which rejects spaces.
        if (!password.trim().equals(passwordRepeat.trim())) {
            tilRepeatNewPass.setError(getString(R.string.profile_dialog_message_error_mismatch));
            isEqual = false;
        } else {
            tilRepeatNewPass.setError(null);
            isEqual = true;
        }

        return isEqual;
    }

    public boolean isValidPassword(String password) {
        // Requires at least one ASCII letter, at least one digit, nothing but letters and digits,
        // and eight or more characters: abc12345 matches, abcdefgh fails for lack of a digit, and
        // abc1234! fails on the symbol.
        String strongPassword = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,}$";

        Pattern p =  Pattern.compile(strongPassword);
        Matcher m =  p.matcher(password);
        return m.matches();
    }

    private void hideKeyboard() {
        View view = this.getActivity().getCurrentFocus();
        // Acts only when some view in the activity has focus, because the keyboard is hidden
        // through that view's window token.
        if (view != null && this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
