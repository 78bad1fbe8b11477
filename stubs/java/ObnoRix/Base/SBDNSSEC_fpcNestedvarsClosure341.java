// Stands in for a missing part of the bundled library: the variables a nested routine shares with
// its enclosing routine.
package ObnoRix.Base;

public class SBDNSSEC_fpcNestedvarsClosure341 {
	public TElDNSResolver $self;
	public String Criteria;
	public TElDNSResourceRecordSet RRset;
}
