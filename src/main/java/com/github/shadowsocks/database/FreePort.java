/*
 * A row in the ORMLite free_port table that holds one port number; the database assigns the id on
 * insert, and each field has a name()/name_$eq accessor pair.
 */
package com.github.shadowsocks.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable (tableName = "free_port")
public class FreePort {
    @DatabaseField(generatedId = true)
    private int id = 0;
    @DatabaseField
    private int port = 0;

    public int id() { return id; }
    public void id_$eq(int value) { id = value; }

    public int port() { return port; }
    public void port_$eq(int value) { port = value; }
}
