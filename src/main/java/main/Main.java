/*
 * Starts the application: it enforces a single running instance, derives the install directory,
 * builds the main window on the Swing event thread and registers a shutdown hook that disconnects.
 * Once the window exists, it loads settings, initializes the GUI and subscribes observers to the
 * shared connection manager. The stored account is then checked, through a dialog when the saved
 * user is invalid or asynchronously with this enum constant as the callback. init() runs only
 * after a valid account, and an invalid or abandoned one exits the process. The static manager and
 * download facade are handed to Commands and, with the timer, to the Gui.
 */
package main;

import Commands.Commands;
import Commands.VerifyUserCommand;

import Connection.ZenteViaManager;
import Connection.LastProxyObserver;
import Connection.ReconnectingObserver;
import Connection.ShutdownObserver;

import Dialogs.AccountInformation;
import Dialogs.ConectionFailed;
import Dialogs.FirefoxSetupDialog;

import Exceptions.GlobalExceptionHandler;

import Proxy.PrivoxyManager;
import Proxy.ProxySocketPerformer;

import Settings.Settings;

import Texts.Resources;

import Time.ConTimmer;
import Time.ConnTimerModel;

import User.AccountValidationAsync;
import User.AccountValidationInterface;
import User.User;
import User.ValidationAsyncResponse;
import User.ValidationResponse;
import User.ValidationResponseProcessor;

import Utils.ApplicationInstanceListener;
import Utils.ApplicationInstanceManager;
import Utils.FirefoxManager;

import Web.DownloadDataFacade;

import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import mainGui.ExitEvent;
import mainGui.Gui;
import mainGui.IDCWindowState;
import mainGui.TitleChanger;

/**
 * A single-constant enum gives one shared callback object that AccountValidationAsync reports to.
 */
public enum Main implements AccountValidationInterface {
	INSTANCE;
	static ZenteViaManager mngr  = new ZenteViaManager();
	static DownloadDataFacade down = new DownloadDataFacade();
	
	static ConnTimerModel timerModel = new ConnTimerModel(Settings.totaConnlTime);
	static ConTimmer connTimer       = new ConTimmer(timerModel);
	
	static Gui gui;
	static ExitEvent exit ;
	
	public static JFrame frame;
	
	public static void main(String[] args) {
		GlobalExceptionHandler handler = new GlobalExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(handler);
		
		if (!ApplicationInstanceManager.registerInstance()) {
            // instance already running.
            System.out.println("Another instance of this application is already running.  Exiting.");
            System.exit(0);
        }
		
		URL url = ClassLoader.getSystemClassLoader().getResource(".");
	    try {
			Settings.IdcPath = new File(url.toURI()).getPath();
		} catch (URISyntaxException e) {
			//default path
			Settings.IdcPath = "/Applications/Identity\\ Cloaker/";
			e.printStackTrace();
		}
		// /Applications/Identity\ Cloaker/IdentityCloaker.app/Contents/Resources/Java
	    Settings.IdcPath = Settings.IdcPath.replaceFirst("[^\\/]+.app.+$", "");
	    // Spaces are backslash-escaped, so "/X/Y Z/" becomes "/X/Y\ Z/".
	    Settings.IdcPath = Settings.IdcPath.replace(" ", "\\ ");
	    System.out.println("Idc path: " + Settings.IdcPath);

		
		// Window construction is queued on the event dispatch thread, and main returns right after
		// registering the shutdown hook.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
		
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				System.out.println("Shutdown hook ran!");
				// Runs on JVM exit, including the System.exit calls in this class, so the
				// disconnect command runs then too.
				Commands.disconenct();
			}
		});
	}

	public static void addComponentsToPane(Container pane) {
		Gui.addComponentsToPane(pane);
	}

	private static void createAndShowGUI() {
		Commands.down = down;
		Commands.dataMngr = mngr;
		//main swing form
		frame = new JFrame(Resources.getString("AppTitle"));
		// Closing is left to the ExitEvent listener added in init(), which can ask for
		// confirmation and wait for a disconnect first.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setResizable(false);
		frame.setSize(770, 530);
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Image image = toolkit.getImage(Main.class.getResource("/connected.png"));
		frame.setIconImage(image);
		//init froms
		gui = new Gui(frame, mngr, connTimer, down, timerModel);
		
		//add components
		addComponentsToPane(frame.getContentPane());
		frame.setVisible(true);
        
        //if another instance tries to start
        ApplicationInstanceManager.setApplicationInstanceListener(new ApplicationInstanceListener() {

            /**
             * Brings this window to the front.
             */
            public void newInstanceCreated() {
                System.out.println("New instance detected...");
                frame.toFront();
            }
        });
		
		// Settings are loaded only after the GUI exists, but before init reads them (checkUpdates).
		Settings.load();
		//main actions
		gui.init();
		// Each observer is attached to the same manager; ExitEvent registers itself separately
		// when init() creates it.
		mngr.registerObserver(new TitleChanger(frame));
		mngr.registerObserver(connTimer);
		mngr.registerObserver(new LastProxyObserver());
		mngr.registerObserver(new ReconnectingObserver());
		mngr.registerObserver(new PrivoxyManager());
		mngr.registerObserver(new ProxySocketPerformer());
		mngr.registerObserver(ShutdownObserver.INSTANCE);
		
		User user = Settings.user;
		
		
		if (!user.isUserValid()) {
			//dialog, for user info
			//then test account
			AccountInformation info = new AccountInformation(frame);
			info.setVisible(true);
			// valid is read as soon as setVisible returns, and a false value ends the process
			// without init().
			if (info.valid) {
				init();
			} else {
				//might as well just exit
				System.exit(0);
			}
		} else {
			//test account
			//then show dialog on false
			AccountValidationAsync account = new AccountValidationAsync(INSTANCE, Settings.user);
			// Validation runs in a background worker, and its outcome arrives through
			// accountValidated or accountValidationFailed on this constant.
			account.execute();
		}
	}

	/**
	 * Finishes startup after a valid account: it installs the exit and window-state listeners,
	 * starts loading the proxy list, optionally shows the setup dialog and queues an account check
	 * on the download facade. Each call adds more window listeners, so it must run once per
	 * session.
	 */
	static void init() {
		//handling exit event
		ExitEvent exit = new ExitEvent(mngr);
		frame.addWindowListener(exit);
		frame.addWindowStateListener(new IDCWindowState());
		//fetching country lists and making app responsive
		Commands.downProxyList();
		//ask user he wants setup firefox
		if (!Settings.firefoxProxyDontCheck && FirefoxManager.isSetupNeeded()) {
			FirefoxSetupDialog dlg = new FirefoxSetupDialog(frame);
			dlg.setVisible(true);
		}
		//verify user account
        down.addCommand(new VerifyUserCommand());
	}
	@Override
	public void accountValidated(ValidationResponse res) {
		processValidationResult(res, true);
	}
	/**
	 * Example: a valid response with init true runs init(). An invalid one calls
	 * onValidationSucced, shows the account dialog, then runs init() if the dialog ends valid and
	 * init is true, or exits if it ends invalid. With init false, a valid outcome does nothing
	 * here.
	 */
	public void processValidationResult(ValidationResponse res, boolean init) {
		ValidationResponseProcessor prc = new ValidationResponseProcessor(frame);
		if (prc.isValid(res) && init) {
			init();
		}
		if (!prc.isValid(res)) {
			prc.onValidationSucced(res);
			//dialog, for user info
			AccountInformation info = new AccountInformation(frame);
			info.setVisible(true);
			if (info.valid && init) {
				init();
			}
			if (!info.valid) {
				System.exit(0);
			}
		}
	}
	@Override
	public void accountValidationFailed(ValidationAsyncResponse res) {
		//failed validation show dialog
		ConectionFailed cf = new ConectionFailed(frame);
		cf.setVisible(true);
		// Retrying starts a fresh worker with the same stored user, so this dialog can recur until
		// validation succeeds or the user declines.
		if (cf.nextTry) {
			//try again
			new AccountValidationAsync(this, Settings.user).execute();
		} else {
			//just exit, can't do anything anyway
			System.exit(0);
		}
	}
}
