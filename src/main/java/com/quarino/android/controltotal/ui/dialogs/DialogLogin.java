/*
 * Shows a transparent, frameless, full-screen dialog with a logo image and an optional message
 * taken from the dialogTitle argument. onCreate sets the style, onCreateView binds the views and
 * the message, onStart stretches the window, and onViewCreated starts a 2.5 second animation on
 * the image once the view exists.
 */
package com.quarino.android.controltotal.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.quarino.android.controltotal.R;

import pl.droidsonroids.gif.GifImageView;

public class DialogLogin extends DialogFragment {

    GifImageView controlTotal;
    TextView tvMensaje;
    String textMessage;
    public DialogLogin() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login, container, false);

        controlTotal =  view.findViewById(R.id.gifLogin);
        tvMensaje = view.findViewById(R.id.tvMessageLogin);

        // The logo is set as the image view's background drawable.
        controlTotal.setBackgroundResource(R.drawable.logo2);
        Bundle bundle = getArguments();
        // Without arguments, the message keeps its layout text; with arguments but no dialogTitle,
        // String.valueOf turns the null into the text null.
        if (bundle != null) {
            textMessage = bundle.getString("dialogTitle");
            tvMensaje.setText(String.valueOf(textMessage));
        }


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playGif();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is created, for the no-frame style and
        // the theme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void playGif() {
        // Both alpha values are 1.0, so the image stays fully opaque for the whole 2500 ms; the
        // listener callbacks do nothing.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 1.0f);
        fadeOut.setDuration(2500);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) { }
        });
        controlTotal.startAnimation(fadeOut);
    }
}
