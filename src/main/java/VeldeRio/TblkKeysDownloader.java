/*
 * Rebuilds the local set of .tblk configurations. It empties and recreates the temporary and final
 * configuration directories, downloads a zip archive through the given downloader, and extracts
 * it. It then moves each extracted .ovpn file into its own bundle folder.
 */
package VeldeRio;

import Settings.Settings;

import Texts.Resources;

import Web.IDownloader;
import Web.UrlAddress;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.JOptionPane;

import main.Main;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class TblkKeysDownloader {
	
	public static void download(IDownloader downloader){
		
		File configDir = new File(Settings.TBLK_CONFIGS_TEMP_DIR);
		if(configDir.exists()){
			// Deleting first makes sure no files from an earlier run are left.
			deleteFolder(configDir);
		}
		configDir.mkdirs();
				
		//create configs directory
		File configTempDir = new File(Settings.TBLK_CONFIGS_DIR);
		if(configTempDir.exists()){
			deleteFolder(configTempDir);
		}
		configTempDir.mkdir();
		
		//download and extract configs
		try {
			//downloading configs archive
		
		downloader.downloadFile(UrlAddress.TNBLK_CERTS, Settings.TBLK_TEMP_CONFIGS);
		
		} catch (MalformedURLException e1) {
			// Failures here are only logged, and extraction is still attempted.
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(Main.frame, Resources.getString("TnblConfigsDownloadFailed"), "Error", JOptionPane.ERROR_MESSAGE);
		}
		// A zip error is only printed, and conversion then runs on whatever is in the directory.
		try {
			ZipFile zipFile = new ZipFile(Settings.TBLK_TEMP_CONFIGS);
			zipFile.extractAll(Settings.TBLK_CONFIGS_TEMP_DIR);
		} catch (ZipException e) {
			e.printStackTrace();
		}
		//converting configs
		File configFile = new File(Settings.TBLK_CONFIGS_TEMP_DIR);

		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				//if the file extension is .ovpn return true, else false
				if (name.toLowerCase().endsWith(".ovpn")) {
					return true;
				} else {
					return false;
				}
			}
		};
		// Only names ending in .ovpn, in any letter case, are converted.
		File[] files = configFile.listFiles(filter);
		for (File f: files) {
			convertConfig(f);
		}
	}
	
	static void convertConfig(File ovpn){

		String configName = ovpn.getName();
		configName = configName.replace(' ', '_');
		// Spaces become underscores and the name is cut at its first dot. For example, "My
		// Server.ovpn" becomes the folder My_Server.tblk/Contents/Resources under
		// TBLK_CONFIGS_DIR.
		File configFile = new File(Settings.TBLK_CONFIGS_DIR + configName.split("\\.")[0] + ".tblk" + "/Contents/Resources");
		configFile.mkdirs();
		configFile = new File( configFile.getAbsoluteFile() + "/config.ovpn");
		// The file is moved, not copied, to config.ovpn, and the boolean result of renameTo is
		// ignored.
		ovpn.renameTo(configFile);
		
	}
	/**
	 * Children are removed depth first, because File.delete removes a directory only once it is
	 * empty.
	 */
	public static void deleteFolder(File folder) {
	    File[] files = folder.listFiles();
	    if(files!=null) { //null if not a directory or on I/O error
	        for(File f: files) {
	            if(f.isDirectory()) {
	                deleteFolder(f);
	            } else {
	                f.delete();
	            }
	        }
	    }
	    folder.delete();
	}
}
