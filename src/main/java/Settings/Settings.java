/*
 * Holds the application settings in static fields shared across the process and persists them to a
 * java.util.prefs user node. load() reads every stored key and supplies a default for any key that
 * is absent. save() writes the same keys back, and the user's credentials pass through the User
 * object. The String fields start null and Preferences.put rejects null values, so load() or an
 * assignment to each string must run before save(). The paths, version and port constants are
 * fixed in code and are not persisted.
 */
package Settings;

import User.User;

import java.util.prefs.Preferences;

public enum Settings {
	/**
	 * This is the only constant, and all state lives in statics, so every caller sees the same
	 * values however the enum is reached.
	 */
	INSTANCE;
    public static User user = new User();
    public static boolean useInternalProxy;
    public static String proxyAddress;
    public static int proxyPort;
    public static boolean proxyRequiresAuth;
    public static String proxyLogin;
    public static String proxyPassword;
    public static String lastProxy;
    public static int encMode;
    public static int localPort;
    public static boolean checkUpdates;
    public static boolean askOnExit;
    public static boolean hiteToTray;
    public static boolean askWhenMinimalize;
    public static boolean switchTimer;
    public static boolean autoRun;
    public static boolean downloadOpenVpnCertsAutomatically;
    public static boolean dontShowOpenVPNWarning;
    public static boolean audibleAlarm;
    public static boolean blockConnection;
    public static boolean firefoxProxyDontCheck;
    public static boolean useAlternativeSshPort;
    public static long    totaConnlTime;
    public static String adaptersNot;
    

    /**
     * Neither the version nor the build number is stored or loaded; both come only from these
     * initialisers.
     */
    public static String version = "0.5.1";
    public static Integer buld = 1;


    //MAC SPECIFIED
    static String ourNodeName = "/com/TF/IDC_MAC";
    /**
     * The backslash-escaped space stays in the string as written, and VeldeRioPath inherits it.
     */
    public static String IdcPath = "/Applications/Identity\\ Cloaker/";
    public static String UpdaterPath = "utils" + "/" +  "autoupdate-osx.app/Contents/MacOS/installbuilder.sh";
    public static String privoxy_daemon = "idc_privoxy";
    public static String idc_daemon = "idc_daemon";
    public static String VeldeRioPath 			= IdcPath + "utils/IdcVelderio.app";
    /**
     * Computed once at class initialisation from the user.home property, as are the three
     * configuration paths below.
     */
    public static String VeldeRioInstalledPath   = (System.getProperty("user.home") + "/Applications/IdcVelderio.app");
    public static String TBLK_CONFIGS_TEMP_DIR 		= System.getProperty("user.home")  + "/Library/Application Support/IdcVelderio/ConfigsTemp/";
    public static String TBLK_CONFIGS_DIR 			= System.getProperty("user.home")  + "/Library/Application Support/IdcVelderio/Configurations/";
    /**
     * The archive sits inside the temp configs directory, e.g. <home>/Library/Application
     * Support/IdcVelderio/ConfigsTemp/configs.zip.
     */
    public static String TBLK_TEMP_CONFIGS 			=  TBLK_CONFIGS_TEMP_DIR +  "configs.zip";

    /**
     * Fixed local port numbers that are not stored in preferences.
     */
    public static final int SINGLE_INSTANCE_NETWORK_SOCKET = 44351;
    public static final int SLEEP_MANAGER_NETWORK_SOCKET = 44352;
    public static final int SERVER_PORT = 8101;
    public static void save()
    {
        // This absolute node path under the per-user root is shared with load(), so both methods
        // read and write the same keys.
        Preferences prefs = Preferences.userRoot().node(ourNodeName);
        // Each key name here must match the one read in load(); renaming a key on only one side
        // loses that setting on the next start.
        prefs.put("login_name", user.getUsername());
        prefs.put("password", user.getPassword());
        prefs.putBoolean("useInternalProxy", useInternalProxy);
        prefs.put("proxyAddress", proxyAddress);
        prefs.putInt("proxyPort", proxyPort);
        prefs.putBoolean("proxyRequiresAuth", proxyRequiresAuth);
        prefs.put("proxyLogin", proxyLogin);
        prefs.put("proxyPassword", proxyPassword);
        prefs.put("lastProxy", lastProxy);
        prefs.putInt("encMode", encMode);
        prefs.putInt("localPort", localPort);
        
        prefs.putBoolean("checkUpdates", checkUpdates);
        prefs.putBoolean("askOnExit", askOnExit);
        prefs.putBoolean("hiteToTray", hiteToTray);
        prefs.putBoolean("askWhenMinimalize", askWhenMinimalize);
        prefs.putBoolean("switchTimer", switchTimer);
        prefs.putBoolean("autoRun", autoRun);
        prefs.putBoolean("downloadOpenVpnCertsAutomatically", downloadOpenVpnCertsAutomatically);
        prefs.putBoolean("dontShowOpenVPNWarning", dontShowOpenVPNWarning);
        prefs.putBoolean("audibleAlarm", audibleAlarm);
        prefs.putBoolean("blockConnection", blockConnection);
        prefs.putBoolean("firefoxProxyDontCheck", firefoxProxyDontCheck);
        prefs.putBoolean("useAlternativeSshPort", useAlternativeSshPort);
        prefs.putLong("totaConnlTime", totaConnlTime);
        prefs.put("adaptersNot", adaptersNot);
    }
    
    /**
     * On a first run with an empty node every field takes its default: for example localPort
     * becomes 8080, encMode 1, checkUpdates and askOnExit true, and the strings empty.
     */
    public static void load()
    {
        Preferences prefs = Preferences.userRoot().node(ourNodeName);
        user.setUsername( prefs.get("login_name", "") );
        user.setPassword( prefs.get("password", "") );
        useInternalProxy = prefs.getBoolean("useInternalProxy", false);
        proxyPort = prefs.getInt("proxyPort", 0);
        proxyAddress = prefs.get("proxyAddress", "");
        proxyRequiresAuth = prefs.getBoolean("proxyRequiresAuth", false);
        proxyLogin = prefs.get("proxyLogin", "");
        proxyPassword = prefs.get("proxyPassword", "");
        lastProxy = prefs.get("lastProxy", "");
        encMode = prefs.getInt("encMode", 1);
        localPort = prefs.getInt("localPort", 8080);
        adaptersNot = prefs.get("adaptersNot", "");
        
        checkUpdates = prefs.getBoolean("checkUpdates", true);
        askOnExit = prefs.getBoolean("askOnExit", true);
        hiteToTray = prefs.getBoolean("hiteToTray", false);
        askWhenMinimalize = prefs.getBoolean("askWhenMinimalize", true);
        switchTimer = prefs.getBoolean("switchTimer", false);
        autoRun = prefs.getBoolean("autoRun", false);
        downloadOpenVpnCertsAutomatically = prefs.getBoolean("downloadOpenVpnCertsAutomatically", true);
        dontShowOpenVPNWarning = prefs.getBoolean("dontShowOpenVPNWarning", false);
        audibleAlarm = prefs.getBoolean("audibleAlarm", false);
        blockConnection = prefs.getBoolean("blockConnection", false);
        firefoxProxyDontCheck = prefs.getBoolean("firefoxProxyDontCheck", false);
        useAlternativeSshPort = prefs.getBoolean("useAlternativeSshPort", false);
        totaConnlTime = prefs.getLong("totaConnlTime", 0);
    }
}
