package app.reader.config;

/** The kit's ids for this app; both name the same partner id, the app's package. */
public class AppConfig {
    public static String bpid = "com.syvabex.kch.rdhk";
    public static String platformId = bpid;
}
