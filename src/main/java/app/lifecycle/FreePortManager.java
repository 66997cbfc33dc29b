package app.lifecycle;

import com.github.shadowsocks.database.FreePort;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import app.ads2.DatabaseHelper;
import app.billing2.Logger;
import app.util.Log2;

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
    public final DatabaseHelper helper;
    public final Dao<FreePort, Object> freePortDao;

    /**
     * Double-checked lazy init of the helper's shared DAO: bit 4 of helper.flags marks it built,
     * and the lock on helper keeps two managers from building it at once.
     */
    private Dao<FreePort, Object> freePortDao() throws SQLException {
        Logger.instance.getClass();
        if ((byte) (helper.flags & 4) == 0) {
            freePortDao:
            {
                synchronized (helper) {
                    if ((byte) (helper.flags & 4) == 0) {
                        helper.freePortDao = helper.getDao(FreePort.class);
                        // Set the flag only after the DAO is stored, so a reader that sees the bit
                        // also finds the DAO.
                        helper.flags |= 4;
                    }
                    BoxedUnit unit = BoxedUnit.UNIT;
                    break freePortDao;
                }
            }
        }
        return helper.freePortDao;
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
            Log2.logError(Predef$.MODULE$, new Object[]{ex}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"get all free ports failed: ", ""})), logger, "FreePortManager");
            return List$.MODULE$.empty();
        }
    }

    public FreePortManager(DatabaseHelper helper) throws SQLException {
        super();
        this.helper = helper;
        // Needs helper set first, since the lazy getter reads helper.flags.
        this.freePortDao = this.freePortDao();
    }
}
