/*
 * An ORMLite-mapped key/value pair with a database-generated id, where both strings start empty
 * instead of null; it has no @DatabaseTable annotation, so ORMLite uses its default table name for
 * the class.
 */
package com.github.shadowsocks.database;

import com.j256.ormlite.field.DatabaseField;

public class KeyInfo {

    @DatabaseField(generatedId = true)
    private int id = 0;
    @DatabaseField
    private String key = "";
    @DatabaseField
    private String value = "";

    public int id() {
        return id;
    }
    public void id_$eq(int value) { id = value; }

    public String key() { return key; }
    public void key_$eq(String value) { key = value; }

    public String value() {
        return value;
    }
    public void value_$eq(String value) { this.value = value; }
}
