/*
 * Maps country codes to country names and back, using two static maps that the first getInstance
 * call fills from the classpath resource /Countries.txt. Each line is trimmed and split at its
 * commas; the first field becomes the code and the second the name. After that, lookups only read
 * the maps.
 */
package Converters;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class CountryNamesConverter {
	
	static CountryNamesConverter INSTANCE = null;
	static HashMap<String, String> CoutryShToLongNames = new HashMap<String, String>();
	static HashMap<String, String> CoutryLongToShNames = new HashMap<String, String>();
	
	protected CountryNamesConverter() {
		
	}
	public static CountryNamesConverter getInstance(){
		if(INSTANCE == null)
		{
			INSTANCE = new CountryNamesConverter();
			init();
		}

		return INSTANCE;
	}
	
	static void init(){
		try {
			DataInputStream in = new DataInputStream(CountryNamesConverter.class.getResourceAsStream("/Countries.txt"));
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine=null;
			while((strLine=br.readLine())!=null){
				strLine = strLine.trim();
				 // A limit of -1 keeps trailing empty fields, so a line "AB," gives the name ""
				 // instead of a one-element array.
				 String [] temp = strLine.split("[,]",-1);  
				String code =temp[0];
				String country = temp[1];
				// A later line with the same code replaces the earlier entry, and the reverse map
				// likewise keeps the last code seen for a name.
				CoutryShToLongNames.put(code, country);
				CoutryLongToShNames.put(country, code);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final String getLongName(String shortName){
		String longName = null;
		longName = CoutryShToLongNames.get(shortName);
		// Unknown codes fall back to a fixed label, while getShortName returns null for an unknown
		// name.
		if(longName == null)
			longName = "Country Unknown"; 
		return longName;
	}
	public final String getShortName(String longName){
		return CoutryLongToShNames.get(longName);
	}
}
