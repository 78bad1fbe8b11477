// Stands in for a missing part of the bundled library: the named-object table that keeps the loaded charset conversion tables.
package ObnoRix.Base;

public class HashTable extends TElStringList
{
}
