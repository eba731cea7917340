package app.reader.settings;

public class UserSession {
    /** The kit's session: off until a server answer (or a test) sets "session_valid". */
    public static boolean isValid() {
        return AppSettings.getBoolean("session_valid", false);
    }
}
