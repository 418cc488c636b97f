// Stand-in for CharCountTextView (com.wafflecopter.charcounttextview): a TextView that shows the
// characters left in its EditText as it changes, in the exceeded colour (red) when 10 % or less
// are left, and calls the listener. The limit is the EditText's length filter (150 without one).
package com.wafflecopter.charcounttextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class CharCountTextView extends TextView {

    public interface CharCountChangedListener {
        void onCountChanged(int countRemaining, boolean hasExceededLimit);
    }

    private int maxCharacters = 150;
    private final int textColor;
    private CharCountChangedListener listener;

    public CharCountTextView(Context context) {
        this(context, null);
    }

    public CharCountTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColor = getCurrentTextColor();
        setText(String.valueOf(maxCharacters));
    }

    public void setEditText(EditText editText) {
        for (InputFilter filter : editText.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) maxCharacters = ((InputFilter.LengthFilter) filter).getMax();
        }
        mostrar(maxCharacters - editText.length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int restantes = maxCharacters - s.length();
                mostrar(restantes);
                listener.onCountChanged(restantes, restantes < 0);
            }
        });
    }

    public void setCharCountChangedListener(CharCountChangedListener listener) {
        this.listener = listener;
    }

    private void mostrar(int restantes) {
        setText(String.valueOf(restantes));
        setTextColor(restantes <= maxCharacters / 10 ? Color.RED : textColor);
    }
}
