/*
 * Reads the stored rescue port numbers. The constructor fetches the helper's shared RescuePort
 * DAO, building it once under a lock on the helper if it is not built yet, and keeps it.
 * getAllPorts queries every row with that DAO, maps each row through RescuePortMapper and returns
 * an immutable list, or logs and returns an empty list on any exception.
 */
package app.lifecycle;

import com.github.shadowsocks.database.RescuePort;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import app.ads2.DatabaseHelper;
import app.billing2.Logger;
import app.billing2.Log2;

import scala.Predef$;
import scala.StringContext;
import scala.collection.JavaConverters$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.mutable.Buffer$;
import scala.runtime.BoxedUnit;

public final class RescuePortManager {
    public final DatabaseHelper dbHelper;
    public final Dao<RescuePort, Object> rescuePortDao;

    /**
     * Same lazy pattern as the free port DAO, but it uses bit 2 of dbHelper.daoInitFlags and locks
     * on dbHelper.
     */
    private Dao<RescuePort, Object> rescuePortDao() {
        Logger.instance.getClass();
        // This unlocked check lets the lock be skipped once bit 2 is set. For example, flags of 4,
        // set only for the free port DAO, give 4 & 2 = 0, so this DAO is built and the flags
        // become 6.
        if ((byte) (dbHelper.daoInitFlags & 2) == 0) {
            rescuePortDao:
            {
                synchronized (dbHelper) {
                    // Checked again under the lock, since another thread may have built the DAO
                    // between the first check and taking the lock.
                    if ((byte)(dbHelper.daoInitFlags & 2) == 0) {
                        Dao dao;
                        try {
                            dao = dbHelper.getDao(RescuePort.class);
                        } catch (SQLException e) {
                            throw rethrow(e);
                        }
                        // The DAO is stored before the bit is set, so under the lock the bit is
                        // only set once a DAO is in place.
                        dbHelper.rescuePortDao = dao;
                        dbHelper.daoInitFlags |= 2;
                    }
                    BoxedUnit unit = BoxedUnit.UNIT;
                    break rescuePortDao;
                }
            }
        }
        return dbHelper.rescuePortDao;
    }

    public final List<Object> getAllPorts() {
        try {
            return ((TraversableOnce) ((TraversableLike) JavaConverters$.MODULE$.asScalaBufferConverter(this.rescuePortDao.queryBuilder().query()).asScala()).map(new RescuePortMapper(), Buffer$.MODULE$.canBuildFrom())).toList();
        } catch (Exception ex) {
            Logger logger = Logger.instance;
            logger.getClass();
            Log2.error(Predef$.MODULE$, new Object[]{ex}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"get all rescue ports failed: ", ""})), logger, "RescuePortManager");
            return List$.MODULE$.empty();
        }
    }

    public RescuePortManager(DatabaseHelper dbHelper) {
        super();
        this.dbHelper = dbHelper;
        // dbHelper must be assigned before this, because the getter reads it.
        this.rescuePortDao = this.rescuePortDao();
    }

    // Scala has no checked exceptions: a failed getDao reaches the caller unchanged, undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
