/*
 * Installs a Unicode converter as the global string converter, or creates a new one for a caller.
 */
package ObnoRix.Base;

public final class SBUnicode {
    public static final void Initialize() {
        SBStrUtils.SetGlobalConverter(new TElUnicodeConverter());
    }

    public static final TElStringConverter CreateUnicodeStringConverter() {
        TElStringConverter result;
        result = new TElUnicodeConverter();
        return result;
    }

}
