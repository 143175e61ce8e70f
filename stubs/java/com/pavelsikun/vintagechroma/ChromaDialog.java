// Stand-in for the VintageChroma colour picker dialog (not served by any registry): a small RGB picker built in code.
package com.pavelsikun.vintagechroma;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pavelsikun.vintagechroma.colormode.ColorMode;

/**
 * A swatch, one SeekBar per channel (R, G, B) starting at the initial colour, each with its value
 * shown in decimal or hex, and an OK button that hands the colour to the listener and dismisses.
 */
public class ChromaDialog extends DialogFragment {
    private static final String[] CHANNELS = {"R", "G", "B"};

    private int initialColor = Color.GRAY;
    private IndicatorMode indicatorMode = IndicatorMode.DECIMAL;
    private OnColorSelectedListener listener = null;

    private final SeekBar[] bars = new SeekBar[3];
    private final TextView[] labels = new TextView[3];
    private View swatch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        swatch = new View(context);
        root.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 4));

        int[] values = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < 3; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            labels[i] = new TextView(context);
            labels[i].setMinEms(3);
            row.addView(labels[i]);
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(values[i]);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    showColor();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            row.addView(bars[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onColorSelected(getColor());
                dismiss();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        showColor();
        return root;
    }

    private int getColor() {
        return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
    }

    private void showColor() {
        swatch.setBackgroundColor(getColor());
        for (int i = 0; i < 3; i++) {
            int value = bars[i].getProgress();
            labels[i].setText(CHANNELS[i] + " " + (indicatorMode == IndicatorMode.HEX ? String.format("%02X", value) : String.valueOf(value)));
        }
    }

    public static class Builder {
        private int initialColor = Color.GRAY;
        private IndicatorMode indicatorMode = IndicatorMode.DECIMAL;
        private OnColorSelectedListener listener = null;

        public Builder initialColor(int initialColor) {
            this.initialColor = initialColor;
            return this;
        }

        /**
         * RGB is the only mode.
         */
        public Builder colorMode(ColorMode colorMode) {
            // The argument is ignored, unlike VintageChroma, whose ARGB, HSV, HSL and CMYK modes
            // change the sliders shown.
            return this;
        }

        public Builder indicatorMode(IndicatorMode indicatorMode) {
            this.indicatorMode = indicatorMode;
            return this;
        }

        public Builder onColorSelected(OnColorSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public ChromaDialog create() {
            ChromaDialog dialog = new ChromaDialog();
            dialog.initialColor = initialColor;
            dialog.indicatorMode = indicatorMode;
            dialog.listener = listener;
            return dialog;
        }
    }
}
