/*
 * A row in the ORMLite rescue_port table that stores one port number, with Scala-style name() and
 * name_$eq accessors.
 */
package com.github.shadowsocks.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "rescue_port")
public class RescuePort {

    /**
     * Because of generatedId, the database fills in this value when the row is created, replacing
     * the initial 0.
     */
    @DatabaseField(generatedId = true)
    private int id = 0;

    @DatabaseField()
    private int port = 0;

    public int id() {
        return id;
    }

    public void id_$eq(int id) {
        this.id = id;
    }

    public int port() {
        return port;
    }

    public void port_$eq(int port) {
        this.port = port;
    }
}
