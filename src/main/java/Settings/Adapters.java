/*
 * Holds a default semicolon-separated adapter list in a mutable static string.
 */
package Settings;

public class Adapters {
    
    public static String defaultAdapters = "Wi-Fi;Ethernet";
    
    
}
