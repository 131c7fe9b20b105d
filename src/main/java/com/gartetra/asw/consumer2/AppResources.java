/*
 * Holds fixed integer identifiers for the update prompt's strings and dialog styles, grouped in
 * nested holder classes that are never instantiated, so callers read the constants directly.
 */
package com.gartetra.asw.consumer2;

public final class AppResources {

    private AppResources() {}

    public static final class string {

        /**
         * These six ids run consecutively from 0x7f130002 to 0x7f130007, in the same order as
         * their names.
         */
        public static final int UpdateAppMandatoryMessage = 0x7f130002;
        public static final int UpdateAppMandatoryTitle = 0x7f130003;
        public static final int UpdateAppNegativeButton = 0x7f130004;
        public static final int UpdateAppOptionalMessage = 0x7f130005;
        public static final int UpdateAppOptionalTitle = 0x7f130006;
        public static final int UpdateAppPositiveButton = 0x7f130007;

        private string() {}
    }

    public static final class style {

        public static final int AppTheme = 0x7f1400aa;
        public static final int UpdateAlertDialog_Activity = 0x7f1403e8;
        public static final int VersionCheckerAlertStyle = 0x7f1403e9;

        private style() {}
    }

}
