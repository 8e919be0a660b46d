package ir.tapsell.sdk.plus.log;

/**
 * Kinds of ad events sent by EventLogger.
 */
public enum AdLogType {
    /**
     * The names are printed as they are in EventLogger's line, so renaming one changes the logs.
     */
    Closed, Reward
}
