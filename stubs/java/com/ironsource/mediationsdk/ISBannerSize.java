// Stand-in for the ironSource mediation SDK's banner size (ad service, not served by any registry).
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
