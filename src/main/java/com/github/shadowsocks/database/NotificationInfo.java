package com.github.shadowsocks.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * An announcement from the server, kept in the notificationinfo table. date is the server's date
 * text, compared with the stored one to keep only the newer announcement.
 */
public class NotificationInfo {
    /**
     * ORMLite assigns the id on create. 0 marks an object not yet stored.
     */
    @DatabaseField(generatedId = true)
    private int id = 0;
    @DatabaseField
    private String date = "";
    @DatabaseField
    private String title = "";
    /**
     * LONG_STRING stores the content as long text, so it is not held to the default string column
     * width.
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String content = "";

    public int id() { return id; }
    public void id_$eq(int value) { id = value; }

    public String date() { return date; }
    public void date_$eq(String value) { date = value; }

    public String title() { return title; }
    public void title_$eq(String value) { title = value; }

    public String content() { return content; }
    public void content_$eq(String value) { content = value; }
}
