/*
 * Holds the name of the Magazines table and of its five columns (id, title, subtitle, download
 * date and file name) as string constants.
 */
package com.calvirio.termoklima.lib.storage;

public class Magazines {

    public static final String TABLE_NAME = "Magazines";

    public static final String FIELD_ID = "_id";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_SUBTITLE = "subtitle";    
    public static final String FIELD_DOWNLOAD_DATE = "downloaddate";
    public static final String FIELD_FILE_NAME = "filename";

}
