package app.lifecycle;

import com.github.shadowsocks.database.FreePort;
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

/**
 * Object responsible for free port management
 */
public final class FreePortManager {
    public final DatabaseHelper dbHelper;
    public final Dao<FreePort, Object> freePortDao;

    /**
     * Double-checked lazy init of the helper's shared DAO: bit 4 of dbHelper.daoInitFlags marks it
     * built, and the lock on dbHelper keeps two managers from building it at once.
     */
    private Dao<FreePort, Object> freePortDao() {
        Logger.instance.getClass();
        if ((byte) (dbHelper.daoInitFlags & 4) == 0) {
            freePortDao:
            {
                synchronized (dbHelper) {
                    if ((byte) (dbHelper.daoInitFlags & 4) == 0) {
                        try {
                            dbHelper.freePortDao = dbHelper.getDao(FreePort.class);
                        } catch (SQLException e) {
                            throw rethrow(e);
                        }
                        // Set the flag only after the DAO is stored, so a reader that sees the bit
                        // also finds the DAO.
                        dbHelper.daoInitFlags |= 4;
                    }
                    BoxedUnit unit = BoxedUnit.UNIT;
                    break freePortDao;
                }
            }
        }
        return dbHelper.freePortDao;
    }

    /**
     * Retrieves all free ports from the database
     */
    public final List<Object> getAllPorts() {
        try {
            return ((TraversableOnce) ((TraversableLike) JavaConverters$.MODULE$.asScalaBufferConverter(this.freePortDao.queryBuilder().query()).asScala()).map(new PortMapper(), Buffer$.MODULE$.canBuildFrom())).toList();
        } catch (Exception ex) {
            Logger logger = Logger.instance;
            logger.getClass();
            Log2.error(Predef$.MODULE$, new Object[]{ex}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"get all free ports failed: ", ""})), logger, "FreePortManager");
            return List$.MODULE$.empty();
        }
    }

    public FreePortManager(DatabaseHelper dbHelper) {
        super();
        this.dbHelper = dbHelper;
        // Needs dbHelper set first, since the lazy getter reads dbHelper.daoInitFlags.
        this.freePortDao = this.freePortDao();
    }

    // Scala has no checked exceptions: a failed getDao reaches the caller unchanged, undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
