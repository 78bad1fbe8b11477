/*
 * Loads small flag images from the classpath by country key, building the path
 * /flags/Small.<key>.png and falling back to /flags/Small.Def.png when that resource is absent.
 */
package Converters;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

public class FlagValueConverter {
	
	public static Image getFlagForCountry(String key){
		Image image;
		// For key "US" the lookup is /flags/Small.US.png; Toolkit.getImage may load the pixels
		// lazily.
		java.net.URL path = FlagValueConverter.class.getResource(new StringBuilder("/flags/Small.").append(key).append(".png").toString());
		if(path != null)
			image = Toolkit.getDefaultToolkit().getImage(path);
		else
			image = Toolkit.getDefaultToolkit().getImage(FlagValueConverter.class.getResource("/flags/Small.Def.png"));//Unknown
		
		return image;
	}
	
	public static ImageIcon getFlagIconForCountry(String key){
		ImageIcon icon;
		// ImageIcon waits for the image to finish loading before it returns, unlike the Toolkit
		// image above.
		URL path = FlagValueConverter.class.getResource(new StringBuilder("/flags/Small.").append(key).append(".png").toString());
		if(path != null)
			icon = new ImageIcon(path);
		else
			icon = new ImageIcon(FlagValueConverter.class.getResource("/flags/Small.Def.png"));//Unknown
		
		return icon;
	}
}
