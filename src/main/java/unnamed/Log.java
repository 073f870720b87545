package unnamed;

import java.io.PrintStream;

/**
 * Log lines on the console: debug and info to System.out, warn and error to System.err, each
 * with its level; a Throwable adds its stack trace. log is the general form: info without a
 * Throwable, error with one.
 */
public final class Log {
    public static void debug(String message) {
        print(System.out, "DEBUG", message, null);
    }

    public static void info(String message) {
        print(System.out, "INFO", message, null);
    }

    public static void warn(String message) {
        print(System.err, "WARN", message, null);
    }

    public static void warn(String message, Throwable t) {
        print(System.err, "WARN", message, t);
    }

    public static void error(String message) {
        print(System.err, "ERROR", message, null);
    }

    public static void error(String message, Throwable t) {
        print(System.err, "ERROR", message, t);
    }

    public static void log(String message) {
        info(message);
    }

    public static void log(String message, Throwable t) {
        error(message, t);
    }

    private static void print(PrintStream out, String level, String message, Throwable t) {
        out.println("[" + level + "] " + message + (t != null ? ": " + t : ""));
        if (t != null) {
            t.printStackTrace();
        }
    }
}
