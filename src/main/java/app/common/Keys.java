package app.common;

/**
 * Names of the database, its tables and the preference keys shared by the helpers. The three
 * table statements run on every open, so each one leaves an existing table as it is.
 */
public final class Keys {
    public static final String DATABASE_NAME = "sms.db";
    public static final String FIRST_INIT_SQL = "CREATE TABLE IF NOT EXISTS category ("
            + " _id INTEGER PRIMARY KEY, interest INTEGER, img INTEGER);";
    public static final String SECOND_INIT_SQL = "CREATE TABLE IF NOT EXISTS mysms ("
            + " _id INTEGER PRIMARY KEY, cat_id INTEGER, liked INTEGER, deleted INTEGER,"
            + " sended INTEGER, shared INTEGER, ready INTEGER);";
    public static final String THIRD_INIT_SQL = "CREATE TABLE IF NOT EXISTS mysmsadd ("
            + " _id INTEGER PRIMARY KEY, matn TEXT, cat_id INTEGER, liked INTEGER, deleted INTEGER,"
            + " sended INTEGER, shared INTEGER, ready INTEGER);";

    public static final String PREFS_NAME = "app_common";
    public static final String AD_SHOWN_COUNT = "ad_shown_count";
    public static final String LAST_AD_TIME = "last_ad_time";
}
