/*
 * Holds, as a constant, the package-specific permission name used to receive remote push
 * notification messages for this app.
 */
package kr.co.pelsatro.loveday2.tw;

public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive remote notifications from the Google Play Services
         * Notification service.
         */
        public static final java.lang.String C2D_MESSAGE="kr.co.pelsatro.loveday2.tw.permission.C2D_MESSAGE";
    }
}
