/*
 * Owns the SQLite database behind the profile, port, user and key entities through OrmLite: it
 * creates the tables on a fresh install and, on upgrade, walks a chain of schema migrations keyed
 * on the stored version. DAOs are built lazily, once each, guarded by bits in a shared flag byte
 * under the helper's monitor. Migrations run in ascending version order inside onUpgrade, and
 * later steps rely on columns that earlier steps added, so their order must be kept. Most steps
 * log failures and carry on; a failure that reaches onUpgrade's catch drops the profile table and
 * rebuilds it through onCreate.
 */
package app.ads2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.billing2.Logger;
import app.core.AppContainer;
import app.billing2.Log2;

import com.github.shadowsocks.database.FreePort;
import com.github.shadowsocks.database.KeyInfo;
import com.github.shadowsocks.database.NotificationInfo;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.RescuePort;
import com.github.shadowsocks.database.UserInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import scala.LowPriorityImplicits;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {
  /**
   * Each bit marks one DAO as built: 1 for profiles, 8 for user info, 0x10 for key info. volatile
   * lets the unsynchronized first check in each getter see a bit set by another thread.
   */
  public volatile byte daoInitFlags;
  /**
   * The profile, user-info and key-info DAO fields stay null until their getters first run, so
   * read them through the getters.
   */
  public Dao<Profile, Object> profileDao;
  public Dao<RescuePort, Object> rescuePortDao;
  public Dao<FreePort, Object> freePortDao;
  public Dao<UserInfo, Object> userInfoDao;
  public Dao<KeyInfo, Object> keyInfoDao;

  public DatabaseHelper(final Context context){
    // Opens profile.db at schema version 32; SQLiteOpenHelper calls onCreate for a new file and
    // onUpgrade when the stored version is lower, so raising this number needs a matching step at
    // the end of onUpgrade.
    super(context, "profile.db", null, 32);
  }

  // Lets a checked exception pass through unchanged where it cannot be declared.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
    // The cast is unchecked after erasure and T is inferred as RuntimeException at each call, so
    // callers can write throw sneakyThrow(e) without declaring SQLException.
    throw (T) t;
  }

  /**
   * Deletes every row of the entity's table but keeps its schema; any failure is logged, not
   * thrown, so the caller gets no signal that the clear did not happen.
   */
  public void clearTable(final Class<?> clz)
  {
    Log2.info(Predef$.MODULE$, new Object[]{clz.toString()}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper clearTable: ", ""})), Logger.instance);

    try {
      TableUtils.clearTable(connectionSource, clz);
    } catch (final Exception e) {
      Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper clearTable exception: ", ""})), Logger.instance, "DBHelper");
    }
  }

  public Dao<KeyInfo, Object> getKeyInfoDao() {
    // Double-checked: the unsynchronized test skips the lock once bit 0x10 is set, and the second
    // test inside the lock stops two threads from both building the DAO.
    if ((daoInitFlags & 0x10) == 0) {
      synchronized (this) {
        if ((daoInitFlags & 0x10) == 0) {
          try {
            keyInfoDao = getDao(KeyInfo.class);
          } catch (final SQLException e) {
            throw sneakyThrow(e);
          }
          // The bit is set only after the DAO is assigned, so a thread that sees it also sees the
          // field; if getDao throws, the bit stays clear and the next call retries.
          daoInitFlags |= 0x10;
        }
        BoxedUnit unit = BoxedUnit.UNIT;
      }
    }
    return keyInfoDao;
  }

  public Dao<Profile, Object> getProfileDao()
  {
    // Same lazy, double-checked pattern as getKeyInfoDao, using bit 1.
    if ((daoInitFlags & 1) == 0) {
      synchronized (this) {
        if ((daoInitFlags & 1) == 0) {
          try {
            this.profileDao = getDao(Profile.class);
          } catch (final SQLException e) {
            throw sneakyThrow(e);
          }
          daoInitFlags |= 1;
        }
        BoxedUnit unit = BoxedUnit.UNIT;
      }
    }
    return profileDao;
  }

  /**
   * Drops the table, ignoring a drop error such as a missing table because of the true flag, then
   * recreates it from the entity class, so all rows are lost and the columns match the current
   * entity; errors from either step are logged, not thrown.
   */
  public void resetTable(final Class<?> clz)
  {
    Log2.info(Predef$.MODULE$, new Object[]{clz.toString()}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper resetTable: ", ""})), Logger.instance);

    try {
      TableUtils.dropTable(connectionSource, clz, true);
      TableUtils.createTableIfNotExists(connectionSource, clz);
    } catch (final Exception e) {
      Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper resetTable exception: ", ""})), Logger.instance, "DBHelper");
    }
  }

  public Dao<UserInfo, Object> getUserInfoDao() {
    // Same lazy, double-checked pattern as getKeyInfoDao, using bit 8.
    if ((daoInitFlags & 8) == 0) {
      synchronized (this) {
        if ((daoInitFlags & 8) == 0) {
          try {
            userInfoDao = getDao(UserInfo.class);
          } catch (final SQLException e) {
            throw sneakyThrow(e);
          }
          daoInitFlags |= 8;
        }
        BoxedUnit unit = BoxedUnit.UNIT;
      }
    }
    return userInfoDao;
  }

  /**
   * Adds isDefault and country, then rebuilds profile with a fixed column list by copying through
   * a tmp table.
   */
  public void version26Update() {

    // Each ALTER has its own try, so one that fails, for instance because the column already
    // exists, is logged and does not stop the rebuild below.
    try {
      getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN isDefault INTEGER DEFAULT 0;");
    } catch (final Exception e) {
      Log.e("DBHelper", "DBHelper add COLUMN isDefault failed");
    }
    try {
      getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN country VARCHAR DEFAULT '';");
    } catch (final Exception e) {
      Log.e("DBHelper", "DBHelper add COLUMN country failed");
    }

    try {

      // Rows with isDefault 1 get a fixed name and an empty protocol_param; then profile is
      // renamed to tmp, recreated, and filled from tmp. id and countryOrder are not in the copy
      // list, so AUTOINCREMENT assigns fresh ids and every row takes countryOrder 1.
      getProfileDao().executeRawNoArgs("BEGIN TRANSACTION;");

      /**
       * Update base values.
       */
      getProfileDao().executeRawNoArgs("\nUPDATE `profile`\nSET name = '自定',\nprotocol_param = ''\nWHERE\n  isDefault IS 1;\n");

      /**
       * Alter profile to tmp.
       */
      getProfileDao().executeRawNoArgs("ALTER TABLE `profile` RENAME TO `tmp`;");

      /**
       * Create new profile.
       */
      getProfileDao().executeRawNoArgs("\nCREATE TABLE\nIF\n  NOT EXISTS `profile` (\n  bypass SMALLINT,\n  china_dns VARCHAR,\n  country TEXT,\n  countryOrder INTEGER DEFAULT 1,\n  date VARCHAR,\n  dns VARCHAR,\n  elapsed BIGINT,\n  host VARCHAR,\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  individual TEXT,\n  ipv6 SMALLINT,\n  isDefault INTEGER,\n  localPort INTEGER,\n  method VARCHAR,\n  name VARCHAR,\n  obfs VARCHAR,\n  obfs_param VARCHAR,\n  password VARCHAR,\n  protocol VARCHAR,\n  protocol_param VARCHAR,\n  proxyApps SMALLINT,\n  remotePort INTEGER,\n  route VARCHAR,\n  rx BIGINT,\n  tx BIGINT,\n  udpdns SMALLINT,\n  url_group VARCHAR,\n  userOrder BIGINT\n  );\n            ");

      /**
       * Insert Data.
       */
      getProfileDao().executeRawNoArgs("\nINSERT INTO `profile` (\nbypass,\nchina_dns,\ndate,\ndns,\nelapsed,\nhost,\nindividual,\nipv6,\nlocalPort,\nmethod,\nname,\nobfs,\nobfs_param,\npassword,\nprotocol,\nprotocol_param,\nproxyApps,\nremotePort,\nroute,\nrx,\ntx,\nudpdns,\nurl_group,\nuserOrder,\ncountry,\nisDefault\n) SELECT\nbypass,\nchina_dns,\ndate,\ndns,\nelapsed,\nhost,\nindividual,\nipv6,\nlocalPort,\nmethod,\nname,\nobfs,\nobfs_param,\npassword,\nprotocol,\nprotocol_param,\nproxyApps,\nremotePort,\nroute,\nrx,\ntx,\nudpdns,\nurl_group,\nuserOrder,\ncountry,\nisDefault\nFROM\n  `tmp`;");

      /**
       * Drop tmp.
       */
      getProfileDao().executeRawNoArgs("DROP TABLE `tmp`;");

      // Any failure before this COMMIT jumps to the catch, which only logs, and onUpgrade then
      // moves on to its next step.
      getProfileDao().executeRawNoArgs("COMMIT;");


    } catch (final Exception e) {
      Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper version26Update exception: ", ""})), Logger.instance, "DBHelper");
    }


  }

  /**
   * Adds serverType and sets it from isDefault: 1 gives 'rescue', 0 gives 'vip', and a NULL
   * isDefault keeps the empty default.
   */
  public void version27Update() {
    try {

      // All steps share one transaction opened by raw SQL; the rebuild copies every listed column
      // except id, so ids are reassigned and isDefault, absent from the new layout, is dropped.
      getProfileDao().executeRawNoArgs("BEGIN TRANSACTION;");

      getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN serverType VARCHAR DEFAULT '';");
      final LowPriorityImplicits implicits = Predef$.MODULE$;
      // StringContext.s splices the literal into the SQL template, giving SET serverType =
      // 'rescue' for the isDefault 1 rows.
      getProfileDao().executeRawNoArgs(new StringContext(implicits.wrapRefArray(new String[]{"\nUPDATE `profile`\nSET serverType = '", "'\nWHERE\n  isDefault IS 1;\n"})).s(implicits.genericWrapArray(new Object[]{"rescue"})));

      getProfileDao().executeRawNoArgs(new StringContext(implicits.wrapRefArray(new String[]{"\nUPDATE `profile`\nSET serverType = '", "'\nWHERE\n  isDefault IS 0;\n"})).s(implicits.genericWrapArray(new Object[]{"vip"})));

      /**
       * Alter profile to tmp.
       */
      getProfileDao().executeRawNoArgs("ALTER TABLE `profile` RENAME TO `tmp`;");

      /**
       * Create new profile.
       */
      getProfileDao().executeRawNoArgs("\nCREATE TABLE\nIF\n  NOT EXISTS `profile` (\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  name VARCHAR,\n  host VARCHAR,\n  remotePort INTEGER,\n  country TEXT,\n  countryOrder INTEGER DEFAULT 1,\n  serverType TEXT,\n  elapsed BIGINT,\n  bypass SMALLINT,\n  china_dns VARCHAR,\n  date VARCHAR,\n  dns VARCHAR,\n  individual TEXT,\n  ipv6 SMALLINT,\n  localPort INTEGER,\n  method VARCHAR,\n  obfs VARCHAR,\n  obfs_param VARCHAR,\n  password VARCHAR,\n  protocol VARCHAR,\n  protocol_param VARCHAR,\n  proxyApps SMALLINT,\n  route VARCHAR,\n  rx BIGINT,\n  tx BIGINT,\n  udpdns SMALLINT,\n  url_group VARCHAR,\n  userOrder BIGINT\n  );\n");

      /**
       * Insert Data.
       */
      getProfileDao().executeRawNoArgs("\nINSERT INTO `profile` (\nname,\nhost,\nremotePort,\ncountry,\ncountryOrder,\nserverType,\nelapsed,\nbypass,\nchina_dns,\ndate,\ndns,\nindividual,\nipv6,\nlocalPort,\nmethod,\nobfs,\nobfs_param,\npassword,\nprotocol,\nprotocol_param,\nproxyApps,\nroute,\nrx,\ntx,\nudpdns,\nurl_group,\nuserOrder\n) SELECT\nname,\nhost,\nremotePort,\ncountry,\ncountryOrder,\nserverType,\nelapsed,\nbypass,\nchina_dns,\ndate,\ndns,\nindividual,\nipv6,\nlocalPort,\nmethod,\nobfs,\nobfs_param,\npassword,\nprotocol,\nprotocol_param,\nproxyApps,\nroute,\nrx,\ntx,\nudpdns,\nurl_group,\nuserOrder\nFROM\n  `tmp`;\n  ");

      /**
       * Drop tmp.
       */
      getProfileDao().executeRawNoArgs("DROP TABLE `tmp`;");

      // Failures before this COMMIT are logged by the catch and not rethrown.
      getProfileDao().executeRawNoArgs("COMMIT;");


    } catch (final Exception e) {
      Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper version27Update exception: ", ""})), Logger.instance, "DBHelper");
    }


  }

  /**
   * The profile DAO only supplies a raw connection here; the ALTER targets userinfo, adding trial
   * so existing rows read '0'.
   */
  public void version28Update() {

    try{
      getProfileDao().executeRawNoArgs("BEGIN TRANSACTION;");
      final String alterStr1 = "ALTER TABLE `userinfo` ADD COLUMN trial VARCHAR DEFAULT '0';";
      getProfileDao().executeRawNoArgs(alterStr1);
      final String commitStr2 = "COMMIT;";
      getProfileDao().executeRawNoArgs(commitStr2);
    }catch (final Exception e){
      Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper version28Update exception: ", ""})), Logger.instance, "DBHelper");
    }

  }

  /**
   * Adds locked to profile; existing rows read 0.
   */
  public void version29Update(){

    try{
      getProfileDao().executeRawNoArgs("BEGIN TRANSACTION;");
      final String alterStr1 = "ALTER TABLE `profile` ADD COLUMN locked INTEGER DEFAULT 0;";
      getProfileDao().executeRawNoArgs(alterStr1);
      final String commitStr2 = "COMMIT;";
      getProfileDao().executeRawNoArgs(commitStr2);
    }catch (final Exception e){
      Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper version29Update exception: ", ""})), Logger.instance, "DBHelper");
    }

  }
  /**
   * Adds cpu to profile; existing rows read 0, which the cpu >= 0 test in ProfileFilter accepts.
   */
  public void version30Update(){
    try{
      getProfileDao().executeRawNoArgs("BEGIN TRANSACTION;");
      final String alterStr1 = "ALTER TABLE `profile` ADD COLUMN cpu INTEGER DEFAULT 0;";
      getProfileDao().executeRawNoArgs(alterStr1);
      final String commitStr2 = "COMMIT;";
      getProfileDao().executeRawNoArgs(commitStr2);
    }catch (final Exception e){
      Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper version30Update exception: ", ""})), Logger.instance, "DBHelper");
    }

  }

  /**
   * Unlike the other steps this one opens no transaction, and a failure creating the port tables
   * is rethrown to onUpgrade, which then rebuilds the schema.
   */
  public void version31Update(final SQLiteDatabase database){

    try {
      TableUtils.createTableIfNotExists(connectionSource, RescuePort.class);
      TableUtils.createTableIfNotExists(connectionSource, FreePort.class);
    } catch (final SQLException e) {
      throw sneakyThrow(e);
    }
    // Collects every cookieinfo value into one string joined by ':::', so values a and b give
    // a:::b; if the query fails, for example because the table is absent, the string stays empty.
    String cookies = "";
    try {
      cookies =
              database.compileStatement("SELECT GROUP_CONCAT(value, ':::') as cookies from `cookieinfo`;")
                      .simpleQueryForString();
    } catch (Exception ex) {
      cookies = "";
    }
    try{

      // Renames the 'normal' server type to 'vip', then adds enabled and cookies to userinfo.
      getProfileDao().updateRaw("UPDATE `profile` SET serverType = 'vip' WHERE serverType = 'normal';");

      final String alterStr1 = "ALTER TABLE `userinfo` ADD COLUMN enabled INTEGER DEFAULT 0;";
      getUserInfoDao().executeRaw(alterStr1);
      final String alterStr2 = "ALTER TABLE `userinfo` ADD COLUMN cookies VARCHAR DEFAULT '';";
      getUserInfoDao().executeRaw(alterStr2);

      getUserInfoDao().updateRaw("UPDATE `userinfo` SET enabled = 1;");
      // Every existing user row gets the same joined cookie string, bound as a parameter rather
      // than spliced into the SQL.
      getUserInfoDao().updateRaw("UPDATE `userinfo` SET cookies = ?;", String.valueOf(cookies));

      // cookieinfo is dropped only after its values were copied; a failure earlier in this block
      // skips the drop.
      getUserInfoDao().executeRaw("DROP TABLE IF EXISTS `cookieinfo`;");

    }catch (final Exception e){
      Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper version31Update exception: ", ""})), Logger.instance, "DBHelper");
    }
  }

  /**
   * Adds user_name to userinfo through the profile DAO's connection; existing rows read an empty
   * string.
   */
  public void version32Update(){

    try{
      getProfileDao().executeRawNoArgs("BEGIN TRANSACTION;");
      final String alterStr1 = "ALTER TABLE `userinfo` ADD COLUMN user_name VARCHAR DEFAULT '';";
      getProfileDao().executeRawNoArgs(alterStr1);
      final String commitStr2 = "COMMIT;";
      getProfileDao().executeRawNoArgs(commitStr2);
    }catch (final Exception e){
      Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper version32Update exception: ", ""})), Logger.instance, "DBHelper");
    }

  }

  /**
   * Builds every table straight from the current entity classes, so a fresh install never runs the
   * version steps; createTableIfNotExists leaves existing tables untouched, which lets onUpgrade
   * call this after dropping only profile.
   */
  @Override
  public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource){ // TODO: database param is never used.
    try {
      TableUtils.createTableIfNotExists(connectionSource, Profile.class);
      TableUtils.createTableIfNotExists(connectionSource, RescuePort.class);
      TableUtils.createTableIfNotExists(connectionSource, FreePort.class);
      TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
      TableUtils.createTableIfNotExists(connectionSource, KeyInfo.class);
      TableUtils.createTableIfNotExists(connectionSource, NotificationInfo.class);
    } catch (final SQLException e) {
      // Table creation failures leave the schema incomplete, so they are rethrown unchecked rather
      // than logged.
      throw sneakyThrow(e);
    }

  }

  /**
   * Steps are cumulative: each if tests oldVersion alone, so an install at 29 runs
   * version30Update, version31Update and version32Update in that order.
   */
  @Override
  public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion){

    Log2.info(Predef$.MODULE$, new Object[]{BoxesRunTime.boxToInteger(oldVersion), BoxesRunTime.boxToInteger(newVersion)}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"oldVersion=", " newVersion=", ""})), Logger.instance);

    if (oldVersion != newVersion) {
      // Schemas older than 7 are not migrated: profile is dropped and recreated, losing its rows.
      if (oldVersion < 7) {
        try {
          getProfileDao().executeRawNoArgs("DROP TABLE IF EXISTS 'profile';");
        } catch (final SQLException e) {
          throw sneakyThrow(e);
        }
        onCreate(database, connectionSource);
        return;
      }

      try {
        if (oldVersion < 8) {
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN udpdns SMALLINT;"));
        } else {
          BoxedUnit unit = BoxedUnit.UNIT;
        }
        // Installs below 9 get route with default 'all'; installs from 9 to 18 instead fill NULL
        // routes, so oldVersion 10 skips the ALTER and runs the UPDATE.
        if (oldVersion < 9) {
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN route VARCHAR DEFAULT 'all';"));
        } else if (oldVersion < 19) {
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("UPDATE `profile` SET route = 'all' WHERE route IS NULL;"));
        } else {
          BoxedUnit unit = BoxedUnit.UNIT;
        }
        if (oldVersion < 10) {
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN auth SMALLINT;"));
        } else {
          BoxedUnit unit = BoxedUnit.UNIT;
        }
        if (oldVersion < 11) {
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN ipv6 SMALLINT;"));
        } else {
          BoxedUnit unit = BoxedUnit.UNIT;
        }
        // Only one of these two branches runs. Below 12 the table is rebuilt from the Profile
        // entity and global is copied as 1 - global into proxyApps, so global 1 becomes proxyApps
        // 0; exactly 12 adds tx, rx and date instead.
        if (oldVersion < 12) {
          getProfileDao().executeRawNoArgs("BEGIN TRANSACTION;");
          getProfileDao().executeRawNoArgs("ALTER TABLE `profile` RENAME TO `tmp`;");
          TableUtils.createTable(connectionSource, Profile.class);
          getProfileDao().executeRawNoArgs("INSERT INTO `profile`(id, name, host, localPort, remotePort, password, method, route, proxyApps, bypass, udpdns, auth, ipv6, individual) " +
                  "SELECT id, name, host, localPort, remotePort, password, method, route, 1 - global, bypass, udpdns, auth, ipv6, individual FROM `tmp`;");
          getProfileDao().executeRawNoArgs("DROP TABLE `tmp`;");
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("COMMIT;"));
        } else if (oldVersion < 13) {
          getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN tx LONG;");
          getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN rx LONG;");
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN date VARCHAR;"));
        } else {
          BoxedUnit unit = BoxedUnit.UNIT;
        }
        if (oldVersion < 16) {
          // Rewrites the old route value for installs below 16, after route is known to exist.
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("UPDATE `profile` SET route = 'bypass-lan-china' WHERE route = 'bypass-china'"));
        } else {
          BoxedUnit unit = BoxedUnit.UNIT;
        }
        if (oldVersion < 19) {
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN dns VARCHAR DEFAULT '8.8.8.8:53';"));
        } else {
          BoxedUnit unit = BoxedUnit.UNIT;
        }
        if (oldVersion < 20) {
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN china_dns VARCHAR DEFAULT '114.114.114.114:53,223.5.5.5:53';"));
        } else {
          BoxedUnit unit = BoxedUnit.UNIT;
        }
        if (oldVersion < 21) {
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN protocol_param VARCHAR DEFAULT '';"));
        } else {
          BoxedUnit unit = BoxedUnit.UNIT;
        }
        if (oldVersion < 22) {
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN elapsed LONG DEFAULT 0;"));
        } else {
          BoxedUnit unit = BoxedUnit.UNIT;
        }
        if (oldVersion < 23) {
          BoxesRunTime.boxToInteger(getProfileDao().executeRawNoArgs("ALTER TABLE `profile` ADD COLUMN url_group VARCHAR DEFAULT '';"));
        } else {
          BoxedUnit unit = BoxedUnit.UNIT;
        }
        if (oldVersion < 25) {
          // The key-info table arrived in version 25, so older installs create it here.
          BoxesRunTime.boxToInteger(TableUtils.createTableIfNotExists(connectionSource, KeyInfo.class));
        }else{
          BoxedUnit unit = BoxedUnit.UNIT;
        }

        // Apart from the table creation in version31Update, these steps catch and log their own
        // failures, so one failing step does not stop later steps or reach the catch below.
        if (oldVersion < 26) {
          version26Update();
        }

        if (oldVersion < 27) {
          version27Update();
        }

        if (oldVersion < 28) {
          version28Update();
        }
        if(oldVersion < 29){
          version29Update();
        }
        if(oldVersion < 30){
          version30Update();
        }
        if(oldVersion < 31){
          version31Update(database);
        }
        if(oldVersion < 32){
          version32Update();
        }
      } catch (Exception ex) {
        // Any exception from the steps above is logged and reported, then profile is dropped and
        // recreated by onCreate, losing stored profiles while other tables keep their current
        // shape.
        Log2.error(Predef$.MODULE$, new Object[]{ex}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"DBHelper onUpgrade Ex: ", ""})), Logger.instance, "DBHelper");
        AppContainer.INSTANCE.application.reportException(ex);
        try {
          getProfileDao().executeRawNoArgs("DROP TABLE IF EXISTS 'profile';");
        } catch (final SQLException e) {
          throw sneakyThrow(e);
        }
        onCreate(database, connectionSource);
        return;
      }
    }
  }

}
