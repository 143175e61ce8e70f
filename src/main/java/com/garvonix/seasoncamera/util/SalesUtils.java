/*
 * Holds a fixed table of dated sale events, each with a month, a day, a number of days to show
 * offers, and labels in Spanish, English and Japanese.
 */
package com.garvonix.seasoncamera.util;

public class SalesUtils {

    /**
     * The second entry has empty Spanish and English labels and only a Japanese one.
     */
    private static SalesCalendarTypes[] calendarTypesList = {
            new SalesCalendarTypes(2,12,3, "San valentín", "Valentine's Day","バレンタイン"),
            new SalesCalendarTypes(3, 12, 3, "", "", "ホワイトデー")
    };

    private static class SalesCalendarTypes{
        public int month = 1;
        public int day = 1;
        /**
         * These initial values are always replaced, since the only constructor assigns all six
         * fields.
         */
        public int showOffertsMaxDays = 3;
        public String textSpanish = "";
        public String textEnglish = "";
        public String textJapanese = "";

        public SalesCalendarTypes(int month, int day, int showOffertsMaxDays, String textSpanish, String textEnglish, String textJapanese) {
            this.month = month;
            this.day = day;
            this.textEnglish = textEnglish;
            this.textJapanese = textJapanese;
            this.textSpanish = textSpanish;
            this.showOffertsMaxDays = showOffertsMaxDays;
        }
    }
}
