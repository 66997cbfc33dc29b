/*
 * An account record stored through ORMLite: id, email and password, trial flag, expiry and traffic
 * text, the last-used value, cookies, an enabled flag and a user name, all strings starting empty.
 * isPaid and isUnPaidHashUser classify the account by comparing the trial and email strings, and
 * short_ builds a one-line summary. The class also implements scala.Product with arity 0, so
 * hashCode and toString come from ScalaRunTime and ignore every stored column.
 */
package com.github.shadowsocks.database;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import app.billing2.AppVersion;

import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.StringContext;
import scala.collection.Iterator;
import scala.collection.immutable.StringOps;
import scala.runtime.BoxesRunTime;
import scala.runtime.Nothing$;
import scala.runtime.ScalaRunTime$;

public class UserInfo implements Product, Serializable {
    /**
     * Assigned by the database when the row is inserted.
     */
    @DatabaseField(generatedId = true)
    private int id = 0;
    @DatabaseField
    private String msg = "";

    @DatabaseField
    private String email = "";

    @DatabaseField
    private String passwd = "";

    @DatabaseField
    private String expire_in = "";

    @DatabaseField
    private String month_traffic = "";

    @DatabaseField
    private String today_traffic = "";

    @DatabaseField
    private String latest_used = "";

    /**
     * Compared as text: "0" feeds isPaid and "1" feeds isUnPaidHashUser, so any other value, null
     * included, matches neither.
     */
    @DatabaseField
    private String trial = "";

    @DatabaseField
    private String cookies = "";

    @DatabaseField
    private boolean enabled = false;

    @DatabaseField
    private String user_name = "";

    public int id() {
        return id;
    }

    public void id_$eq(int value) {
        id = value;
    }

    public String msg() {
        return msg;
    }

    public void msg_$eq(String value) {
        msg = value;
    }

    public String email() {
        return email;
    }

    public void email_$eq(String value) {
        email = value;
    }

    public String passwd() {
        return passwd;
    }

    public void passwd_$eq(String value) {
        passwd = value;
    }

    public String expire_in() {
        return expire_in;
    }

    public void expire_in_$eq(String value) {
        expire_in = value;
    }

    public String month_traffic() {
        return month_traffic;
    }

    public void month_traffic_$eq(String value) {
        month_traffic = value;
    }

    public String today_traffic() {
        return today_traffic;
    }

    public void today_traffic_$eq(String value) {
        today_traffic = value;
    }

    public String latest_used() {
        return latest_used;
    }

    public void latest_used_$eq(String value) {
        latest_used = value;
    }

    public String trial() {
        return trial;
    }

    public void trial_$eq(String value) {
        trial = value;
    }

    public String cookies() {
        return cookies;
    }

    public void cookies_$eq(String value) {
        cookies = value;
    }

    public boolean enabled() {
        return enabled;
    }

    public void enabled_$eq(boolean value) {
        enabled = value;
    }

    public String user_name() {
        return user_name;
    }

    public void user_name_$eq(String value) {
        user_name = value;
    }

    // trial "0" and not the shared free account
    public boolean isPaid() {
        return trial() != null && trial().equals("0")
                && (email() == null || !email().equals("free@service.example"));
    }

    // 32-character login that is not an address, still on trial
    public boolean isUnPaidHashUser() {
        // email must be non-null because length() is called on it first; a null trial just gives
        // false. For example, a 32-character non-address login with trial "1" gives true.
        return email().length() == 32 && !AppVersion.isValidEmail(email())
                && !email().equals("free@service.example")
                && trial() != null && trial().equals("1");
    }

    /**
     * Runs the Product trait initializer after Object's constructor; ORMLite also needs this
     * no-argument constructor to build rows it reads.
     */
    public UserInfo() {
        super();
        Product$class.$init$(this);
    }

    public static UserInfo apply() {
        return new UserInfo();
    }

    /**
     * Succeeds for any non-null instance and extracts nothing.
     */
    public static boolean unapply(UserInfo userInfo) {
        return userInfo != null;
    }

    public boolean canEqual(Object other) {
        return other instanceof UserInfo;
    }

    /**
     * Returns a record with every column back at its default, not this record's values.
     */
    public UserInfo copy() {
        return new UserInfo();
    }

    public String productPrefix() {
        return "UserInfo";
    }

    public int productArity() {
        return 0;
    }

    /**
     * Every index is out of range since the arity is 0. throwProductElement throws
     * IndexOutOfBoundsException with the index as its message, and rethrowUnchecked throws that
     * same exception again unchanged.
     */
    public Object productElement(int index) {
        try {
            throw throwProductElement(index);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public Nothing$ throwProductElement(int index) {
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
    }

    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    /**
     * Any UserInfo equals any other whatever their columns hold, because canEqual only checks the
     * type.
     */
    public boolean equals(Object that) {
        return that instanceof UserInfo && ((UserInfo) that).canEqual(this);
    }

    public String short_() {
        StringContext context = new StringContext(Predef$.MODULE$
                .wrapRefArray(new String[]{"[", "] ", " / ", " cookie: ", " enabled: ", ""})
        );

        Object[] args = new Object[5];
        args[0] = BoxesRunTime.boxToInteger(id());
        args[1] = email();
        args[2] = user_name();
        args[3] = BoxesRunTime.boxToBoolean(new StringOps(Predef$.MODULE$.augmentString(cookies())).nonEmpty());
        args[4] = BoxesRunTime.boxToBoolean(enabled());

        return context.s(Predef$.MODULE$.genericWrapArray(args));
    }

    // lets the Throwable-typed Nothing$ escape without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The call site infers T as RuntimeException, so the cast is unchecked and the original
        // Throwable is thrown as it is; no value is ever returned.
        throw (T) thrown;
    }
}
