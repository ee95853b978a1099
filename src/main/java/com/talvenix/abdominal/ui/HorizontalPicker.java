/*
 * Builds a horizontal number stepper in code: a minus label, a fixed-width value label and a plus
 * label. Clicking minus or plus moves the value by step, clamps it to min or max, refreshes the
 * labels and notifies the listener. The setters change value, bounds or step without notifying the
 * listener. updateViews hides whichever button would move the value past a bound.
 */
package com.talvenix.abdominal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvenix.abdominal.Program;
import com.talvenix.abdominal.R;

import app.util.ColorUtils;
import app.util.StringUtils;

public class HorizontalPicker extends LinearLayout {

    private TextView valueView;
    private TextView minusView;
    private TextView plusView;

    private int value = 0;
    private int step = 1;
    private int min = 0;
    private int max = Integer.MAX_VALUE;
    private OnValueChangedListener listener;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Child TextViews are built with the picker's own attrs, so XML attributes set on the
        // picker also reach them.
        minusView = new TextView(context, attrs);
        minusView.setText("\u2014");
        minusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        minusView.setTextColor(ColorUtils.getThemeColor(R.attr.theme_color_400));
        minusView.setGravity(Gravity.CENTER_VERTICAL);
        minusView.setPaddingRelative(Program.dpToPx(16), 0, Program.dpToPx(20), 0);

        LinearLayout.LayoutParams minusViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Negative margins pull the buttons over the value label, widening their padded touch
        // areas without adding visible space.
        minusViewParams.setMarginEnd(Program.dpToPx(-18));
        minusViewParams.gravity = Gravity.CENTER_VERTICAL;
        addView(minusView, minusViewParams);

        valueView = new TextView(context, attrs);
        valueView.setText("0");
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        valueView.setTextColor(ColorUtils.getAccentColor());
        valueView.setGravity(Gravity.CENTER);
        // A fixed 40 dp width keeps the buttons from shifting as the number of digits changes.
        LinearLayout.LayoutParams valueViewParams = new LayoutParams(Program.dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT);
        valueViewParams.gravity = Gravity.CENTER_VERTICAL;
        addView(valueView, valueViewParams);

        plusView = new TextView(context, attrs);
        plusView.setText("+");
        plusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        plusView.setTextColor(ColorUtils.getThemeColor(R.attr.theme_color_400));
        plusView.setGravity(Gravity.CENTER_VERTICAL);
        plusView.setPaddingRelative(Program.dpToPx(20), 0, Program.dpToPx(16), 0);

        LinearLayout.LayoutParams plusViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        plusViewParams.setMarginStart(Program.dpToPx(-18));
        plusViewParams.gravity = Gravity.CENTER_VERTICAL;
        addView(plusView, plusViewParams);

        minusView.setOnClickListener(decrementListener);
        plusView.setOnClickListener(incrementListener);

        updateViews();
    }

    View.OnClickListener decrementListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clamped to min, e.g. value 3, step 5 and min 0 give 0 instead of -2.
            value -= step;
            if (value < min)
                value = min;
            updateViews();

            // The listener is called after each click, even when clamping left the value
            // unchanged.
            if (listener != null)
                listener.onValueChanged(value);
        }
    };

    View.OnClickListener incrementListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            value += step;
            if (value > max)
                value = max;
            updateViews();

            if (listener != null)
                listener.onValueChanged(value);
        }
    };

    private void updateViews() {
        valueView.setText(StringUtils.formatNumber(value));

        // INVISIBLE rather than GONE keeps the row's layout steady when a button is hidden.
        minusView.setVisibility((value > min) ? VISIBLE : INVISIBLE);
        plusView.setVisibility((value < max) ? VISIBLE : INVISIBLE);
    }

    public void setListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Lowering the bound pulls the value down to it, without calling the listener.
     */
    public void setMax(int max) {
        this.max = max;
        if (value > max)
            value = max;
        updateViews();
    }

    public void setMin(int min) {
        this.min = min;
        if (value < min)
            value = min;
        updateViews();
    }

    public void setStep(int step) {
        this.step = step;
        updateViews();
    }

    /**
     * Stores the value as given, without clamping to min or max.
     */
    public void setValue(int value) {
        this.value = value;
        updateViews();
    }

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
