// Stand-in for the VintageChroma colour picker's listener (not served by any registry).
package com.pavelsikun.vintagechroma;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
