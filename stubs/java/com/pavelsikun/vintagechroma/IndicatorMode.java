// Stand-in for the VintageChroma colour picker's indicator mode (not served by any registry).
package com.pavelsikun.vintagechroma;

public enum IndicatorMode {
    DECIMAL,
    HEX
}
