package VeldeRio;

import Settings.Settings;

import Texts.Resources;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import main.Main;

public class RunVeldeRio {

	/**
	 * Opens the installed Velderio app if it exists. Otherwise it asks before opening the
	 * installer path, and cancelling returns without running anything.
	 */
	public static void runVeldeRio(){
		String runTnblk = "";
		String installPath = Settings.VeldeRioPath;
		File installed = new File(Settings.VeldeRioInstalledPath);
		if(installed.exists())
			runTnblk = Settings.VeldeRioInstalledPath;
		else {	
			int res = JOptionPane.showConfirmDialog(Main.frame, Resources.getString("TblkWillBeInstalled"), "Info",  JOptionPane.OK_CANCEL_OPTION);
			if(res != JOptionPane.OK_OPTION){
				return;
			}
			runTnblk = installPath;
		}
		try {
			// The path is placed unquoted into a shell command, so a path with spaces would be
			// split into several arguments. waitFor blocks the caller until "open" returns.
			Process prc = Runtime.getRuntime().exec(new String[] {"sh",  "-c",  "open " + runTnblk });
			prc.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(Main.frame, Resources.getString("TnblCouldntStart"), "Error", JOptionPane.ERROR_MESSAGE);
		} catch (InterruptedException e) {
				e.printStackTrace();
		}
	}
}
