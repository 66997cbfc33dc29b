package app.lifecycle;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.github.shadowsocks.database.KeyInfo;

import java.sql.SQLException;

import app.ads2.DatabaseHelper;
import app.account.OneShotEvent;
import app.billing2.Logger;
import app.billing2.Log2;

import scala.Function1;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.runtime.BoxedUnit;

/**
 * Observer that passes the value of each one-shot event to its owner callback at most once.
 *
 * When the owner is the database helper, the same class reads and writes KeyInfo records.
 */
public final class KeyInfoObserver implements Observer {
    // a Function1 callback when observing events, the DatabaseHelper for KeyInfo access
    public final Object owner;

    /**
     * Marks the event handled before calling the owner, so a second observer or redelivery sees
     * None and does nothing. Casts owner to Function1, so this only works when owner is a
     * callback.
     */
    @Override
    public final void onChanged(Object t) {
        OneShotEvent event = (OneShotEvent) t;
        Option oneShotResult;
        if (event.handled) {
            oneShotResult = None$.MODULE$;
        } else {
            event.handled = true;
            oneShotResult = new Some(event.value);
        }

        if (oneShotResult instanceof Some) {
            Object data = ((Some) oneShotResult).x();
            BoxedUnit result = (BoxedUnit) ((Function1) owner).apply(data);
        } else if (None$.MODULE$.equals(oneShotResult)) {
            BoxedUnit result = BoxedUnit.UNIT;
        } else {
            throw new MatchError(oneShotResult);
        }
    }

    /**
     * Returns the first row with this key, or stores and returns one holding defaultValue. If the
     * lookup throws, it logs and tries the insert again outside the try, so a second failure
     * escapes as SQLException, undeclared as in Scala.
     */
    public final KeyInfo getOrCreate(String key, String defaultValue) {
        KeyInfo keyInfo;
        try {
            keyInfo = (KeyInfo) ((DatabaseHelper)owner).getKeyInfoDao().queryBuilder().where().eq("key", key).queryForFirst();

            if(keyInfo == null) {
                keyInfo = new KeyInfo();
                keyInfo.key_$eq(key);
                keyInfo.value_$eq(defaultValue);
                keyInfo = (KeyInfo)((DatabaseHelper)owner).getKeyInfoDao().createIfNotExists(keyInfo);
            }
        } catch (Exception e) {
            Log.e("KeyInfoManager", "get key info failed: " + e);
            keyInfo = new KeyInfo();
            keyInfo.key_$eq(key);
            keyInfo.value_$eq(defaultValue);
            try {
                keyInfo = (KeyInfo)((DatabaseHelper)owner).getKeyInfoDao().createIfNotExists(keyInfo);
            } catch (SQLException ex) {
                throw rethrow(ex);
            }
        }
        return keyInfo;
    }

    /**
     * Upsert by key: copies the existing row's id so update overwrites that row. Returns false and
     * logs on any error.
     */
    public final boolean saveKeyInfo(String key, String value) {
        boolean saved = false;
        try {
            KeyInfo newKeyInfo = new KeyInfo();
            newKeyInfo.key_$eq(key);
            newKeyInfo.value_$eq(value);

            KeyInfo currentKeyInfo = (KeyInfo) ((DatabaseHelper)owner).getKeyInfoDao().queryBuilder().where().eq("key", key).queryForFirst();

            if (currentKeyInfo == null) {
                ((DatabaseHelper)owner).getKeyInfoDao().createIfNotExists(newKeyInfo);
            } else {
                // Without the id, update would not find the stored row.
                newKeyInfo.id_$eq(currentKeyInfo.id());
                ((DatabaseHelper)owner).getKeyInfoDao().update(newKeyInfo);
            }
            saved = true;
        } catch (Exception e) {
            Log2.error(Predef$.MODULE$, new Object[]{e}, new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"set key info error: ", ""})), Logger.instance, "KeyInfoManager");
        }
        return saved;
    }

    public KeyInfoObserver(Object owner) {
        this.owner = owner;
    }

    // passes a checked exception on unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
