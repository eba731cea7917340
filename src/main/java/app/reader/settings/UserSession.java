package app.reader.settings;

public class UserSession {
    /** The kit's session: on unless the server's config turns "session_valid" off. */
    public static boolean isValid() {
        return AppSettings.getBoolean("session_valid", true);
    }
}
