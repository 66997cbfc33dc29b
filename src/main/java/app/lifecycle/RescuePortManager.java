package app.lifecycle;

import com.github.shadowsocks.database.RescuePort;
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

public final class RescuePortManager {
    public final DatabaseHelper helper;
    public final Dao<RescuePort, Object> rescuePortDao;

    /**
     * Same lazy pattern as the free port DAO, but it uses bit 2 of helper.flags and locks on
     * helper.
     */
    private Dao<RescuePort, Object> rescuePortDao() throws SQLException {
        Logger.instance.getClass();
        if ((byte) (helper.flags & 2) == 0) {
            rescuePortDao:
            {
                synchronized (helper) {
                    if ((byte)(helper.flags & 2) == 0) {
                        Dao dao = helper.getDao(RescuePort.class);
                        helper.rescuePortDao = dao;
                        // The flag is set after the DAO is stored, so a reader that sees the bit
                        // never gets a null DAO.
                        helper.flags |= 2;
                    }
                    BoxedUnit unit = BoxedUnit.UNIT;
                    break rescuePortDao;
                }
            }
        }
        return helper.rescuePortDao;
    }

    /**
     * Returns the port numbers of all rows in query order. Any error is logged and gives an empty
     * list.
     */
    public final List<Object> getAllPorts() {
        try {
            return ((TraversableOnce) ((TraversableLike) JavaConverters$.MODULE$.asScalaBufferConverter(this.rescuePortDao.queryBuilder().query()).asScala()).map(new RescuePortMapper(), Buffer$.MODULE$.canBuildFrom())).toList();
        } catch (Exception ex) {
            Logger logger = Logger.instance;
            logger.getClass();
            Log2.logError(Predef$.MODULE$, new Object[]{ex}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"get all rescue ports failed: ", ""})), logger, "RescuePortManager");
            return List$.MODULE$.empty();
        }
    }

    public RescuePortManager(DatabaseHelper helper) throws SQLException {
        super();
        this.helper = helper;
        // helper must be assigned before this, because the getter reads it.
        this.rescuePortDao = this.rescuePortDao();
    }
}
