/*
 * Manages Shadowsocks profiles and port lists kept in three database stores, fills them from a
 * JSON document obtained from DocumentCache, and picks a profile to connect with. The stores are
 * created lazily by getProfileStore, getPortStore and getRescueStore, which share the initFlags
 * bits and this object's monitor. Each import method parses one JSON section, builds Profile
 * objects with a port drawn at random from the matching port store, and passes them to
 * saveProfiles, which inserts in one transaction only the profiles not already stored. Free and
 * rescue profile imports first go through getFreePorts or getRescuePorts, which import the port
 * list when its store is empty. Selection reads the free profiles, plus the vip ones for VIP
 * users, and hands the chosen profile's id to the VPN lifecycle.
 */
package app.ads2;

import android.content.Context;
import android.util.Log;

import app.core.AppContainer;

import com.github.shadowsocks.database.Profile;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.misc.TransactionManager;

import java.io.Serializable;
import java.sql.SQLException;

import org.json.JSONObject;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.Tuple2;
import scala.Function1;
import scala.collection.IterableLike;
import scala.collection.Seq;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.collection.generic.CanBuildFrom;
import scala.collection.immutable.Iterable$;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.mutable.Buffer;
import scala.collection.mutable.ListBuffer;
import scala.collection.mutable.ListBuffer$;
import scala.math.Ordering;
import scala.math.Ordering$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;
import scala.runtime.ObjectRef;
import scala.util.Failure;
import scala.util.Random$;
import scala.util.Success;
import scala.util.Try;
import scala.util.Try$;

import app.servers.JsonArrayReader;
import app.servers.JsonListParser;
import app.servers.PingResult;
import app.servers.ProfileListReader;

import app.lifecycle.CreateFreePortsTask;
import app.lifecycle.CreateProfilesTask;
import app.lifecycle.CreateRescuePortsTask;
import app.lifecycle.FreePortManager;
import app.lifecycle.ProfileStore;
import app.lifecycle.RescuePortManager;
import app.lifecycle.UpdateProfilesTask;

import app.billing2.AppVersion;
import app.billing2.Log2;
import app.billing2.Logger;

public final class ProfileManager {

    /**
     * Created lazily by getPortStore and null until bit 4 of initFlags is set, so read it through
     * that getter.
     */
    public FreePortManager portStore;
    /**
     * Created lazily by getRescueStore and null until bit 2 of initFlags is set, so read it
     * through that getter.
     */
    public RescuePortManager rescueStore;
    /**
     * Created lazily by getProfileStore and null until bit 1 of initFlags is set; every profile
     * read and write in this class goes through that getter.
     */
    public ProfileStore profileStore;
    /**
     * Simple class name, used as the Android log tag in findBestProfile.
     */
    public final String tag;

    /**
     * Bit set that records which stores exist: 1 for profileStore, 2 for rescueStore, 4 for
     * portStore. It is volatile so the unlocked first check in each getter sees a write made under
     * the lock, along with the store assigned just before it.
     */
    public volatile byte initFlags;

    /**
     * Passed to each DatabaseHelper and to AppVersion.formatName when free profiles are named.
     */
    public final Context context;

    public ProfileManager(final Context context) {
        this.context = context;
        tag = ProfileManager.class.getSimpleName();
    }

    /**
     * Picks a profile only when the application reports none is current, so repeated calls leave a
     * choice already made untouched.
     */
    public final void ensureActiveProfile() {

        Option<Profile> maybeActive = AppContainer.INSTANCE.application.getCurrentProfile();
        if (maybeActive instanceof Some) {
            // an active profile is already selected
        } else {
            if (!(None$.MODULE$.equals(maybeActive))) {
                throw new MatchError(maybeActive);
            }
            // The returned Option is discarded because findBestProfile performs the selection
            // itself as a side effect.
            this.findBestProfile();
        }
    }

    /**
     * Prefers the profile with the smallest elapsed value among those passing ProfileFilter.
     * If none pass, it takes a random profile from all of them. The chosen profile's id is handed
     * to the application, and None is returned only when no profiles exist.
     */
    public final Option<Profile> findBestProfile() {

        // Contains only free profiles unless the user is a VIP, in which case vip profiles follow
        // the free ones.
        List<Profile> profiles = this.loadAllProfiles();
        List<Profile> availableProfiles = (List<Profile>)profiles.filter(new ProfileFilter());
        Option bestProfile;
        if (availableProfiles.nonEmpty()) {
            // minBy keeps the first profile with the smallest elapsed value, so ties go to the
            // earlier position in the list; for example, elapsed values 120, 80 and 80 select the
            // second profile.
            Profile candidateProfile = (Profile)availableProfiles.minBy(new ElapsedFn(), Ordering.Long$.MODULE$);
            // the message is formatted but not logged
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"find best profile for connect: ", ""})).s(Predef$.MODULE$.genericWrapArray(new Object[]{candidateProfile.details()}));
            bestProfile = new Some(candidateProfile);
        } else if (profiles.nonEmpty()) {
            // Shuffling the list and taking the head gives every profile the same chance; the list
            // is non-empty in this branch, so head cannot fail.
            Profile candidateProfile = (Profile)((IterableLike)Random$.MODULE$.shuffle((TraversableOnce)profiles, (CanBuildFrom)List$.MODULE$.canBuildFrom())).head();
            // the message is formatted but not logged
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"can't find proper profile for connect, pick random one: ", ""})).s(Predef$.MODULE$.genericWrapArray(new Object[]{candidateProfile.details()}));
            bestProfile = new Some(candidateProfile);
        } else {
            bestProfile = None$.MODULE$;
        }

        Option selected;
        if (bestProfile instanceof Some) {
            Some some = (Some)bestProfile;
            Profile profile = (Profile)some.x();
            // Only the id goes to the VPN lifecycle, and the same Profile object is returned to
            // the caller.
            AppContainer.INSTANCE.application.getVpnLifecycle().selectProfile(profile.id());
            selected = new Some(profile);
        } else {
            if (!None$.MODULE$.equals(bestProfile)) {
                throw new MatchError(bestProfile);
            }

            // Reached only when the profile store holds no free profiles, and also no vip profiles
            // for a VIP user.
            Log.e(this.tag, "can't find available profile for connect");
            selected = None$.MODULE$;
        }

        return selected;
    }

    /**
     * Free profiles always come first, and vip profiles are appended only when the enabled user is
     * a VIP (UserManager.isVipUser).
     */
    public final List<Profile> loadAllProfiles() {

        List profiles;
        if (AppContainer.INSTANCE.application.getUserManager().isVipUser()) {
            List<Profile> freeProfiles = this.loadFreeProfiles();
            List<Profile> vipProfiles = this.loadVipProfiles();
            // ::: prepends freeProfiles, so free [a, b] and vip [c] give [a, b, c].
            profiles = vipProfiles.$colon$colon$colon(freeProfiles);
        } else {
            profiles = this.loadFreeProfiles();
        }

        return profiles;
    }

    public final RescuePortManager getRescueStore() {
        // Double-checked lazy creation: the unlocked test skips the monitor after the first
        // creation, and the second test under the lock stops two threads from both building a
        // RescuePortManager.
        if ((byte)(this.initFlags & 2) == 0) {
            synchronized(this) {
                if ((byte)(this.initFlags & 2) == 0) {
                    this.rescueStore = new RescuePortManager(new DatabaseHelper(this.context));
                    // The flag is set after the field is assigned, so a reader that sees bit 2
                    // through the volatile read also sees the store.
                    this.initFlags = (byte)(this.initFlags | 2);
                }
            }
        }

        return this.rescueStore;
    }

    /**
     * Returns the stored free ports and imports them from the JSON document first when the store
     * is empty; if the import finds no ports the result stays empty and the next call tries the
     * import again.
     */
    public final List<Object> getFreePorts() {
        if (this.getPortStore().getAllPorts().isEmpty()) {
            this.importFreePorts();
        }

        return this.getPortStore().getAllPorts();
    }

    public final FreePortManager getPortStore() {
        // Same double-checked pattern as getRescueStore, using bit 4; each store gets its own
        // DatabaseHelper.
        if ((byte)(this.initFlags & 4) == 0) {
            synchronized(this) {
                if ((byte)(this.initFlags & 4) == 0) {
                    this.portStore = new FreePortManager(new DatabaseHelper(this.context));
                    this.initFlags = (byte)(this.initFlags | 4);
                }
            }
        }

        return this.portStore;
    }

    public final Option<Profile> findProfileById(final int targetId) {
        // Scans every stored profile of any type and returns the first whose id equals targetId,
        // or None.
        return this.getProfileStore().getAllProfiles().find(new PortMatchFn(targetId));
    }

    /**
     * Builds one free profile per host in the "free_ip" section and stores the ones not already
     * present. The ports are fetched before the JSON is read, and that fetch may itself trigger
     * the port import.
     */
    public final void importFreeProfiles() {
        // Must be non-empty whenever hosts is non-empty, because pickRandomPort cannot choose from
        // an empty list.
        List<Object> ports = this.getFreePorts();
        Try<JSONObject> loaded = DocumentCache.instance.loadJson();
        List hosts;
        // A failure to load the document is logged and treated as no hosts, so nothing is saved
        // and no exception reaches the caller.
        if (loaded instanceof Failure) {
            Failure failure = (Failure)loaded;
            Throwable error = failure.exception();
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"get free server failed: ", ""}));
            Log2.error(predef, new Object[]{error}, context, Logger.instance, "AssetsHelper");
            hosts = List$.MODULE$.empty();
        } else {
            if (!(loaded instanceof Success)) {
                throw new MatchError(loaded);
            }

            Success success = (Success)loaded;
            JSONObject assetJson = (JSONObject)success.value();
            // No hosts (EmptyListProvider) when the "free_ip" entry cannot be parsed.
            hosts = (List)JsonListParser.parseList("free_ip", assetJson).getOrElse(new EmptyListProvider());
        }

        // A local function object, so map can call createFreeProfile on this manager; each host
        // gets its own independently drawn random port.
        final class FreeProfileMapper extends AbstractFunction1 implements Serializable {
            public final List ports;

            public FreeProfileMapper(List ports) {
                super();
                this.ports = ports;
            }

            @Override
            public final Object apply(Object o) {
                PingResult server = (PingResult)o;
                int port = ProfileManager.pickRandomPort(this.ports);
                return ProfileManager.this.createFreeProfile(server, port);
            }
        }

        // map keeps the host order, and the size logged below counts every profile built,
        // including any that saveProfiles then skips because it is already stored.
        List<Profile> profiles = (List<Profile>)((TraversableLike)hosts).map(new FreeProfileMapper(ports), List$.MODULE$.canBuildFrom());
        Predef$ predef = Predef$.MODULE$;
        StringContext context = new StringContext(predef.wrapRefArray(new String[]{"import preset free profiles, size ", ""}));
        Log2.info(predef, new Object[]{BoxesRunTime.boxToInteger(profiles.size())}, context, Logger.instance);
        this.saveProfiles(profiles);
    }

    /**
     * Builds an unsaved Profile: res.name becomes the country and also, after formatting with
     * AppVersion.formatName and this context, the display name. The host and remote port come from
     * the arguments, and the cipher, password and "free" type are constants.
     */
    public final Profile createFreeProfile(final PingResult res, final int remotePort) {
        Profile p = new Profile();
        p.host_$eq(res.host);
        p.country_$eq(res.name);
        p.name_$eq(AppVersion.formatName(this.context, res.name));
        p.method_$eq("aes-256-cfb");
        p.password_$eq("<server-password>");
        p.remotePort_$eq(remotePort);
        p.serverType_$eq("free");
        return p;
    }

    /**
     * Picks uniformly by index, since Random.nextInt(length) yields 0 to length-1; for example,
     * three ports give index 0, 1 or 2. An empty list makes nextInt throw
     * IllegalArgumentException. The element is a boxed int that is unboxed here.
     */
    public static int pickRandomPort(final List ports) {
        return BoxesRunTime.unboxToInt(ports.apply(Random$.MODULE$.nextInt(ports.length())));
    }

    /**
     * Reads the "free_ports" array and inserts it into the port store; a load or read failure
     * gives an empty list, which is still passed to the task and logged as size 0.
     */
    public final void importFreePorts() {
        Try<JSONObject> loaded = DocumentCache.instance.loadJson();
        List ports;
        if (loaded instanceof Failure) {
            Failure failure = (Failure)loaded;
            Throwable error = failure.exception();
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"get free ports failed: ", ""}));
            Log2.error(predef, new Object[]{error}, context, Logger.instance, "AssetsHelper");
            ports = List$.MODULE$.empty();
        } else {
            if (!(loaded instanceof Success)) {
                throw new MatchError(loaded);
            }

            Success success = (Success)loaded;
            JSONObject assetJson = (JSONObject)success.value();
            // Any exception thrown while JsonArrayReader reads the array is caught by Try and
            // replaced with the result of EmptyListSupplier.
            ports = (List)Try$.MODULE$.apply(new JsonArrayReader("free_ports", assetJson)).getOrElse(new EmptyListSupplier());
        }

        FreePortManager portManager = this.getPortStore();
        OrmLiteSqliteOpenHelper helper = portManager.dbHelper;
        CreateFreePortsTask task = new CreateFreePortsTask(portManager, ports);
        try {
            // callInTransaction runs the whole insert as one transaction and rolls it back if the
            // task throws.
            TransactionManager.callInTransaction(helper.getConnectionSource(), task);
        } catch (SQLException e) {
            // The SQLException is thrown unchanged without being declared, so callers receive the
            // original checked exception.
            throw rethrow(e);
        }
        Predef$ predef = Predef$.MODULE$;
        StringContext context = new StringContext(predef.wrapRefArray(new String[]{"import preset free ports, size ", ""}));
        Log2.info(predef, new Object[]{BoxesRunTime.boxToInteger(ports.size())}, context, Logger.instance);
    }

    /**
     * Works like importFreeProfiles but reads "rescue_ip", draws ports from the rescue port store
     * and adds a fixed set of built-in rescue hosts.
     */
    public final void importRescueProfiles() {
        List<Object> ports = this.getRescuePorts();
        Try<JSONObject> loaded = DocumentCache.instance.loadJson();
        List result;
        if (loaded instanceof Failure) {
            Failure failure = (Failure)loaded;
            Throwable error = failure.exception();
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"get rescue server failed: ", ""}));
            Log2.error(predef, new Object[]{error}, context, Logger.instance, "AssetsHelper");
            result = List$.MODULE$.empty();
        } else {
            if (!(loaded instanceof Success)) {
                throw new MatchError(loaded);
            }

            Success success = (Success)loaded;
            JSONObject assetJson = (JSONObject)success.value();
            Try extracted = JsonListParser.parseList("rescue_ip", assetJson);
            // A parse failure is logged separately from a load failure; in either case the result
            // is empty, so neither parsed nor built-in hosts are imported.
            if (extracted instanceof Failure) {
                Failure failure = (Failure)extracted;
                Throwable error = failure.exception();
                Predef$ predef = Predef$.MODULE$;
                StringContext context = new StringContext(predef.wrapRefArray(new String[]{"extract rescue ip failed: ", ""}));
                Log2.error(predef, new Object[]{error}, context, Logger.instance, "AssetsHelper");
                result = List$.MODULE$.empty();
            } else {
                if (!(extracted instanceof Success)) {
                    throw new MatchError(extracted);
                }

                Success success2 = (Success)extracted;
                List hosts = (List)success2.value();
                // These four built-in entries are added only when both the document load and the
                // "rescue_ip" parse succeed.
                ListBuffer builtins = (new ListBuffer()).$plus$eq(new PingResult(0L, "r1.rescue-host.example", "us", 0)).$plus$eq(new PingResult(0L, "r2.rescue-host.example", "sg", 0)).$plus$eq(new PingResult(0L, "r3.rescue-host.example", "gr", 0)).$plus$eq(new PingResult(0L, "r4.rescue-host.example", "it", 0));
                // ++ keeps the parsed hosts first and the built-ins after them, so two parsed
                // hosts give six entries.
                result = (List)((TraversableLike)hosts).$plus$plus(builtins.toList(), List$.MODULE$.canBuildFrom());
            }
        }

        final class RescueProfileMapper extends AbstractFunction1 implements Serializable {
            public final List ports;

            public RescueProfileMapper(List ports) {
                super();
                this.ports = ports;
            }

            @Override
            public final Object apply(Object o) {
                PingResult server = (PingResult)o;
                List available = this.ports;
                // Same uniform choice as pickRandomPort, so an empty rescue port list makes
                // nextInt throw.
                int port = BoxesRunTime.unboxToInt(available.apply(Random$.MODULE$.nextInt(available.length())));
                return ProfileManager.this.createRescueProfile(server, port);
            }
        }

        List<Profile> profiles = (List<Profile>)((TraversableLike)result).map(new RescueProfileMapper(ports), List$.MODULE$.canBuildFrom());
        Predef$ predef = Predef$.MODULE$;
        StringContext context = new StringContext(predef.wrapRefArray(new String[]{"import preset rescue profiles, size ", ""}));
        Log2.info(predef, new Object[]{BoxesRunTime.boxToInteger(profiles.size())}, context, Logger.instance);
        this.saveProfiles(profiles);
    }

    /**
     * Mirrors importFreePorts for the "rescue_ports" array and the rescue port store, including
     * one transaction and a logged size of 0 on failure.
     */
    public final void importRescuePorts() {
        Try<JSONObject> loaded = DocumentCache.instance.loadJson();
        List ports;
        if (loaded instanceof Failure) {
            Failure failure = (Failure)loaded;
            Throwable error = failure.exception();
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"get rescue ports failed: ", ""}));
            Log2.error(predef, new Object[]{error}, context, Logger.instance, "AssetsHelper");
            ports = List$.MODULE$.empty();
        } else {
            if (!(loaded instanceof Success)) {
                throw new MatchError(loaded);
            }

            Success success = (Success)loaded;
            JSONObject assetJson = (JSONObject)success.value();
            ports = (List)Try$.MODULE$.apply(new JsonArrayReader("rescue_ports", assetJson)).getOrElse(new EmptyProfileListSupplier());
        }

        RescuePortManager portManager = this.getRescueStore();
        OrmLiteSqliteOpenHelper helper = portManager.dbHelper;
        CreateRescuePortsTask task = new CreateRescuePortsTask(portManager, ports);
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), task);
        } catch (SQLException e) {
            throw rethrow(e);
        }
        Predef$ predef = Predef$.MODULE$;
        StringContext context = new StringContext(predef.wrapRefArray(new String[]{"import preset rescue ports, size ", ""}));
        Log2.info(predef, new Object[]{BoxesRunTime.boxToInteger(ports.size())}, context, Logger.instance);
    }

    /**
     * Fills the rescue port store on first need, in the same way getFreePorts does for free ports,
     * and then returns its contents.
     */
    public final List<Object> getRescuePorts() {
        if (this.getRescueStore().getAllPorts().isEmpty()) {
            this.importRescuePorts();
        }

        return this.getRescueStore().getAllPorts();
    }

    public final List<Profile> loadFreeProfiles() {
        // Passes the "free" string, the same value createFreeProfile stores as serverType.
        return this.getProfileStore().getProfilesByType("free");
    }

    public final List<Profile> loadVipProfiles() {
        // Passes the "vip" string, the same value VipServerTypeSetter stores as serverType.
        return this.getProfileStore().getProfilesByType("vip");
    }

    /**
     * Reads profiles from the "vip_ip" and "vip_domain" sections separately, so a failure in one
     * section still lets the other be imported; all of them are then marked "vip" and saved.
     */
    public final void importVipProfiles() {
        DocumentCache store = DocumentCache.instance;
        Try<JSONObject> loaded = store.loadJson();
        List ipProfiles;
        if (loaded instanceof Failure) {
            Failure failure = (Failure)loaded;
            Throwable error = failure.exception();
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"get vip profiles failed: ", ""}));
            Log2.error(predef, new Object[]{error}, context, Logger.instance, "AssetsHelper");
            ipProfiles = List$.MODULE$.empty();
        } else {
            if (!(loaded instanceof Success)) {
                throw new MatchError(loaded);
            }

            Success success = (Success)loaded;
            JSONObject assetJson = (JSONObject)success.value();
            Try extracted = Try$.MODULE$.apply(new ProfileListReader("vip_ip", assetJson));
            if (extracted instanceof Failure) {
                Failure failure = (Failure)extracted;
                Throwable error = failure.exception();
                Predef$ predef = Predef$.MODULE$;
                StringContext context = new StringContext(predef.wrapRefArray(new String[]{"extract vip ip failed: ", ""}));
                Log2.error(predef, new Object[]{error}, context, Logger.instance, "AssetsHelper");
                ipProfiles = List$.MODULE$.empty();
            } else {
                if (!(extracted instanceof Success)) {
                    throw new MatchError(extracted);
                }

                Success success2 = (Success)extracted;
                ipProfiles = (List)success2.value();
                // FakeVipParamSetter is applied to each ip profile here, and FakeVipParamSetterAlt
                // to each domain profile below.
                ipProfiles.foreach(new FakeVipParamSetter());
            }
        }

        // The document is loaded again for the domain section, so each section has its own load
        // failure handling and log message.
        Try<JSONObject> loadedAgain = store.loadJson();
        List domainProfiles;
        if (loadedAgain instanceof Failure) {
            Failure failure = (Failure)loadedAgain;
            Throwable error = failure.exception();
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"get vip domain profiles failed: ", ""}));
            Log2.error(predef, new Object[]{error}, context, Logger.instance, "AssetsHelper");
            domainProfiles = List$.MODULE$.empty();
        } else {
            if (!(loadedAgain instanceof Success)) {
                throw new MatchError(loadedAgain);
            }

            Success success = (Success)loadedAgain;
            JSONObject assetJson = (JSONObject)success.value();
            Try extracted = Try$.MODULE$.apply(new ProfileListReader("vip_domain", assetJson));
            if (extracted instanceof Failure) {
                Failure failure = (Failure)extracted;
                Throwable error = failure.exception();
                Predef$ predef = Predef$.MODULE$;
                StringContext context = new StringContext(predef.wrapRefArray(new String[]{"extract vip domain failed: ", ""}));
                Log2.error(predef, new Object[]{error}, context, Logger.instance, "AssetsHelper");
                domainProfiles = List$.MODULE$.empty();
            } else {
                if (!(extracted instanceof Success)) {
                    throw new MatchError(extracted);
                }

                Success success2 = (Success)extracted;
                domainProfiles = (List)success2.value();
                domainProfiles.foreach(new FakeVipParamSetterAlt());
            }
        }

        // The ip profiles come first, so two ip profiles and one domain profile give [ip1, ip2,
        // dom1].
        List<Profile> profiles = domainProfiles.$colon$colon$colon(ipProfiles);
        // This runs after the section setters, so the final serverType is "vip" whatever they set.
        profiles.foreach(new VipServerTypeSetter());
        // Unlike the other imports, logging follows the save, and the logged size counts every
        // parsed profile, not only the newly inserted ones.
        this.saveProfiles(profiles);
        Predef$ predef = Predef$.MODULE$;
        StringContext context = new StringContext(predef.wrapRefArray(new String[]{"import preset vip profiles, size ", ""}));
        Log2.info(predef, new Object[]{BoxesRunTime.boxToInteger(profiles.size())}, context, Logger.instance);
    }

    /**
     * Builds an unsaved Profile with serverType "rescue"; res.name becomes the country, and the
     * host and remote port come from the arguments.
     */
    public final Profile createRescueProfile(final PingResult res, final int remotePort) {
        Profile p = new Profile();
        p.host_$eq(res.host);
        p.country_$eq(res.name);
        String locale = "";
        p.name_$eq(AppVersion.formatName(this.context, locale));
        p.method_$eq("aes-256-cfb");
        p.password_$eq("<server-password>");
        p.remotePort_$eq(remotePort);
        p.serverType_$eq("rescue");
        return p;
    }

    public final ProfileStore getProfileStore() {
        // Double-checked creation guarded by bit 1 of initFlags, using the same pattern as the
        // other store getters.
        if ((byte)(this.initFlags & 1) == 0) {
            synchronized(this) {
                if ((byte)(this.initFlags & 1) == 0) {
                    this.profileStore = new ProfileStore(new DatabaseHelper(this.context));
                    this.initFlags = (byte)(this.initFlags | 1);
                }
            }
        }

        return this.profileStore;
    }

    /**
     * Inserts only the profiles not already stored, comparing them with List.contains, which scans
     * every stored profile for each candidate. Duplicates inside profiles itself are not removed,
     * and all inserts share one transaction.
     */
    public final void saveProfiles(final List<Profile> profiles) {
        List<Profile> existingProfiles = this.getProfileStore().getAllProfiles();

        List newProfiles = (List)profiles.filterNot(new ExistingFilter(existingProfiles));

        ProfileStore store = this.getProfileStore();
        OrmLiteSqliteOpenHelper helper = store.dbHelper;
        CreateProfilesTask task = new CreateProfilesTask(store, newProfiles);
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), task);
        } catch (SQLException e) {
            throw rethrow(e);
        }
    }

    /**
     * Gives each profile a name formatted from its country and a countryOrder that counts down
     * within that country, writes them back in one transaction, then logs them. For example,
     * A(us), B(us) and C(sg) start with the counts us=2 and sg=1, so A gets order 2, B gets 1 and
     * C gets 1.
     */
    public final void reassignProfileNames(final List<Profile> profiles) {
        // remaining number of profiles per country, counted down as names are given out
        ObjectRef countsRef = ObjectRef.create(profiles.groupBy(new CountryKeyFn()).mapValues((Function1)new ListSizeFn()).toBuffer());
        ListBuffer renamed = (ListBuffer)ListBuffer$.MODULE$.empty();
        // Profiles are visited in list order, which decides which profile of each country receives
        // the highest order number.
        profiles.foreach(new CountryNameReassigner(countsRef, renamed));
        List renamedList = renamed.toList();
        ProfileStore store = this.getProfileStore();
        OrmLiteSqliteOpenHelper helper = store.dbHelper;
        // The renamed profiles are the same Profile objects as in profiles, changed in place, and
        // only these are passed to the update.
        UpdateProfilesTask task = new UpdateProfilesTask(store, renamedList);
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), task);
        } catch (SQLException e) {
            throw rethrow(e);
        }

        // Logs each renamed profile after the update commits; the loop below first sorts by name
        // and then by countryOrder, using the String and Int orderings.
        final class ProfileNameLogger extends AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                Profile profile = (Profile)o;
                Predef$ predef = Predef$.MODULE$;
                StringContext context = new StringContext(predef.wrapRefArray(new String[]{"reassign profile name: ", ""}));
                Log2.info(predef, new Object[]{profile.details()}, context, Logger.instance);
                return BoxedUnit.UNIT;
            }
        }

        ((List)profiles.sortBy(new NameOrderKeyFn(), Ordering$.MODULE$.Tuple2(Ordering.String$.MODULE$, Ordering.Int$.MODULE$)))
                .foreach(new ProfileNameLogger());
    }

    /**
     * Collapses profiles into one PingResult per distinct host string, with zero or empty values
     * in the other fields; the output order follows the grouping map, not the input order.
     */
    public static Buffer toHostEntries(final Seq profiles) {
        final class HostEntryFn extends AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                String host = (String)((Tuple2)o)._1();
                return new PingResult(0L, host, "", 0);
            }
        }
        final class HostKeyFn extends AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                return ((Profile)o).host();
            }
        }
        return ((TraversableOnce)profiles.groupBy(new HostKeyFn()).map(new HostEntryFn(), Iterable$.MODULE$.canBuildFrom())).toBuffer();
    }

    // passes a checked exception on unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(final Throwable error) throws E {
        // The cast to the type variable is erased, so the original exception object is thrown as
        // it is, and the RuntimeException return type only lets callers write throw rethrow(e).
        throw (E)error;
    }

}
