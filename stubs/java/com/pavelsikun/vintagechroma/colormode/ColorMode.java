// Stand-in for the VintageChroma colour picker's colour mode (not served by any registry).
package com.pavelsikun.vintagechroma.colormode;

/**
 * Only RGB here; VintageChroma's enum also has ARGB, HSV, HSL, CMYK and CMYK255.
 */
public enum ColorMode {
    RGB
}
