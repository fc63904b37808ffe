package app.common;

/**
 * Fixed settings of the app.
 */
public final class Config {
    /** Ads shown in one three-minute window. */
    public static final int MAX_AD_COUNT = 3;
    /** The start on which the star dialog shows; "later" stores it minus 3. */
    public static final int RATE_DIALOG_SHOW_COUNT = 5;
    /** Text size in sp until the user picks one. */
    public static final int DEFAULT_FONT_SIZE = 18;
    /** Rows added to a list per page. */
    public static final int PAGE_SIZE = 25;
}
