/*
 * Lazily loads and caches the Strings.IDC bundle for the default locale; if loading fails,
 * getString returns a placeholder and later calls retry, while unknown keys throw
 * MissingResourceException.
 */
package Texts;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Resources {

	private static ResourceBundle resources = null;
	
	private static boolean loadResources()
	{
		try
		{
			resources = ResourceBundle.getBundle("Strings.IDC", Locale.getDefault());
			return true;
		} catch (MissingResourceException mre)
		{
			mre.printStackTrace();
			return false;
		}
	}
	
	public static String getString(String key) 
	{
		if(resources == null)
		{
			if(!loadResources())
			{
				return "String not found";
			}
		
		}
		
		return resources.getString(key);
	}
}
