/*
 * Wraps the ORMLite DAO for UserInfo rows, fetched once from DatabaseHelper when the manager is
 * built. Each method catches any Exception, logs it through Log2.error with the tag
 * UserInfoManager, and returns a fallback instead of throwing: create and update return nothing,
 * delete returns false, getAllUsers an empty list and getUserById None.
 */
package app.lifecycle;

import com.github.shadowsocks.database.UserInfo;
import com.j256.ormlite.dao.Dao;

import app.ads2.DatabaseHelper;
import app.billing2.Logger;
import app.billing2.Log2;

import scala.None$;
import scala.Option;
import scala.Option$;
import scala.Predef$;
import scala.StringContext;
import scala.collection.JavaConverters$;
import scala.collection.Seq;
import scala.collection.TraversableOnce;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.immutable.Nil$;
import scala.runtime.BoxesRunTime;

public final class UserInfoManager {
	public final DatabaseHelper dbHelper;
	/**
	 * The id type is Object, so every id is passed as a boxed Integer.
	 */
	public final Dao<UserInfo, Object> userDao;

	public UserInfoManager(final DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
		this.userDao = dbHelper.getUserInfoDao();
	}

	/**
	 * Inserts the user as a new row; the database assigns its id. Errors are logged only, like
	 * updateUser.
	 */
	public final void createUserInfo(final UserInfo info) {
		try {
			userDao.create(info);
			new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"user ", " created"}))
					.s(Predef$.MODULE$.genericWrapArray(new Object[]{info.email()}));
		} catch (Exception e) {
			Predef$ predef = Predef$.MODULE$;
			StringContext context = new StringContext(predef
					.wrapRefArray(new String[]{"create user ", " failed: ", ""}));
			// Two arguments fill the three-part context, giving "create user <email> failed:
			// <exception>".
			Log2.error(predef, new Object[]{info.email(), e}, context, Logger.instance, "UserInfoManager");
		}
	}

	public final boolean deleteUser(final int id) {
		try {
			new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"delete user id: ", ""}))
					.s(Predef$.MODULE$.genericWrapArray(new Object[]{BoxesRunTime.boxToInteger(id)}));
			// The row count from deleteById is ignored, so an id with no row still returns true.
			userDao.deleteById(BoxesRunTime.boxToInteger(id));
			return true;
		} catch (Exception e) {
			Predef$ predef = Predef$.MODULE$;
			StringContext context = new StringContext(predef
					.wrapRefArray(new String[]{"delete user id: ", " failed: ", ""}));
			Log2.error(predef, new Object[]{BoxesRunTime.boxToInteger(id), e}, context, Logger.instance, "UserInfoManager");
			return false;
		}
	}

	public final List<UserInfo> getAllUsers() {
		try {
			new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"get all user info"})).s((Seq) Nil$.MODULE$);
			// A query builder with no conditions returns every row; the Java list is viewed as a
			// Scala buffer, then copied into an immutable List.
			return ((TraversableOnce) JavaConverters$.MODULE$.asScalaBufferConverter(userDao.queryBuilder().query()).asScala())
					.toList();
		} catch (Exception e) {
			Predef$ predef = Predef$.MODULE$;
			StringContext context = new StringContext(predef
					.wrapRefArray(new String[]{"get all user info failed: ", ""}));
			Log2.error(predef, new Object[]{e}, context, Logger.instance, "UserInfoManager");
			return List$.MODULE$.empty();
		}
	}

	public final Option<UserInfo> getUserById(final int id) {
		Option option;
		try {
			new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"get user by id: ", ""}))
					.s(Predef$.MODULE$.genericWrapArray(new Object[]{BoxesRunTime.boxToInteger(id)}));
			UserInfo userInfo = userDao.queryForId(BoxesRunTime.boxToInteger(id));
			// queryForId gives null for an unknown id, and that becomes None.
			option = userInfo != null ? Option$.MODULE$.apply(userInfo) : None$.MODULE$;
		} catch (Exception e) {
			Predef$ predef = Predef$.MODULE$;
			StringContext context = new StringContext(predef
					.wrapRefArray(new String[]{"get user by id: ", " failed: ", ""}));
			Log2.error(predef, new Object[]{BoxesRunTime.boxToInteger(id), e}, context, Logger.instance, "UserInfoManager");
			option = None$.MODULE$;
		}
		return option;
	}

	public final void updateUser(final UserInfo info) {
		try {
			// The row is matched by id and the count returned is ignored, so an id with no row
			// changes nothing and logs nothing.
			userDao.update(info);
			new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"user ", " updated"}))
					.s(Predef$.MODULE$.genericWrapArray(new Object[]{info.email()}));
		} catch (Exception e) {
			Predef$ predef = Predef$.MODULE$;
			StringContext context = new StringContext(predef
					.wrapRefArray(new String[]{"update user ", " failed: ", ""}));
			Log2.error(predef, new Object[]{info.email(), e}, context, Logger.instance, "UserInfoManager");
		}
	}
}
