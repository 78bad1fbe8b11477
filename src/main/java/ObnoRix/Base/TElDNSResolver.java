/*
 * Resolves DNS queries against a list of servers and, while FUseSecurity is set, checks DNSSEC
 * signatures, key chains and proofs that a name or record type does not exist. Lookup builds a
 * client and key cache for the one call, then hands off to DoLookup. DoLookup queries through
 * QueryServers and QueryServer, follows aliases and copies matching answers. It then verifies them
 * through Verify, VerifyRecords and VerifyKeys, which call DoLookup again to fetch signer keys and
 * delegation signer records. One time budget, passed as a one-element TimeLeft array, is cut by
 * every query and handler round, and results travel as integer codes plus a status byte. Event
 * fields let the caller watch requests, responses and errors and supply or approve keys.
 */
package ObnoRix.Base;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

/**
 * FClient and FCache exist only while Lookup runs; FTempServers and FTempOwner exist only while
 * DoDSWorkaround runs; the other fields are settings that persist between lookups.
 */
public class TElDNSResolver extends TObject {
	
	/**
	 * QueryServer calls this for every exception raised during a server query, passing code 0 for
	 * exceptions that are not EObnoRixError.
	 */
	protected void DoError(int ErrorCode, String ErrorMessage) {
		if (FOnError.method.code != null) {
			FOnError.invoke(this, ErrorCode, ErrorMessage);
		}
	}
	
	/**
	 * The handler may fill Key[0] and set ReleaseKey[0] so that VerifyWithEvent frees the key
	 * after use; key tag and algorithm are masked to 16 and 8 bits before being narrowed.
	 */
	protected void DoKeyNeeded(TElDNSSignatureRecord Signature, TElDNSPublicKeyRecord[] Key, boolean[] ReleaseKey) {
		if (FOnKeyNeeded.method.code != null) {
			FOnKeyNeeded.invoke(this, Signature.GetSigner(), (short)(Signature.GetKeyTag() & 0xFFFF), (byte)(Signature.GetAlgorithm() & 0xFF), Key, ReleaseKey);
		}
	}
	
	protected boolean DoKeyValidate(TElDNSPublicKeyRecord Key) {
		try {
			// The handler writes its verdict into a box that starts as false, so a handler that
			// leaves it untouched rejects the key.
			boolean result = false;
			if (FOnKeyValidate.method.code == null) {
				// VerifyKeys calls this only for keys with a signature made by themselves, and no
				// method on that call path catches this error, so it leaves Lookup unless a
				// handler is assigned.
				throw new EElDNSSECError("DNS key validation handler is not assigned. Please handle the OnDNSKeyValidate event and implement proper key validation code there.", 42832);
			}
			boolean[] resultBox = new boolean[] { result };
			FOnKeyValidate.invoke(this, Key, resultBox);
			result = resultBox[0];
			return result;
		} catch (Throwable e) {
			// sneakyThrow rethrows the original throwable unchanged, so checked exceptions pass
			// through without a throws clause.
			throw sneakyThrow(e);
		}
	}
	
	protected void DoPrepare(String ServerName, String ServerAddress, short s, String Criteria, TSBDNSResourceType InfoType) {
		// The port comes in as a signed short and is widened with & 0xFFFF, so a port such as
		// 60000 (held as -5536) keeps its bits when passed on.
		int ServerPort = s & 0xFFFF;
		if (FOnPrepare.method.code != null) {
			FOnPrepare.invoke(this, ServerName, ServerAddress, (short)ServerPort, Criteria, InfoType);
		}
	}
	
	protected void DoRequest(TElDNSMessage Request) {
		if (FOnRequest.method.code != null) {
			FOnRequest.invoke(this, Request);
		}
	}
	
	protected void DoResponse(TElDNSMessage Response) {
		if (FOnResponse.method.code != null) {
			FOnResponse.invoke(this, Response);
		}
	}
	
	/**
	 * Lookup binds this as the client's OnSending handler by reflection on this method's name and
	 * parameter types, so renaming it or changing its signature silently breaks request
	 * notifications.
	 */
	final protected void ClientSendingHandler(TObject Sender, TElDNSMessage Request) {
		DoRequest(Request);
	}
	
	/**
	 * VerifyKeys uses this when the DS query for Criteria returns 42753: it asks for the NS
	 * records of the parent name, puts those servers in FTempServers with FTempOwner set to the
	 * parent, and repeats the DS lookup. Returns 42752 for a name with no labels, and 42754 when
	 * the NS query fails with anything but 42755 or yields no NS records.
	 */
	final protected int DoDSWorkaround(TElStringList Servers, String Criteria, TElDNSResourceRecordSet Response, byte[] statusBox, int[] TimeLeft) {
		int result = 0;
		boolean FreeTempServers = false;
		int I = SBDNSSECUtils.LabelCount(Criteria);
		if (I != 0) {
			TElDNSMessage msg = new TElDNSMessage();
			try {
				// Status starts at 1 and only the inner DS lookup overwrites it, so every early
				// failure leaves 1.
				statusBox[0] = 1;
				// The parent keeps LabelCount − 1 labels; for example, a three-label Criteria
				// gives its two-label parent.
				String parentName = SBDNSSECUtils.ExtractLabels(Criteria, (I - 1));
				{
					TSBDNSResourceType dnsNameServer = TSBDNSResourceType.dnsNameServer;
					// One-element arrays serve as out-parameters throughout: the value is copied
					// in, the callee updates it, and it is copied back; skipping the copy-back
					// would lose the replaced message or the time spent.
					TElDNSMessage[] msgBox = new TElDNSMessage[] { msg };
					int[] timeLeftBox = new int[] { TimeLeft[0] };
					result = QueryServers(Servers, parentName, dnsNameServer, msgBox, timeLeftBox);
					msg = msgBox[0];
					TimeLeft[0] = timeLeftBox[0];
				}
				if (result == 0) {
					// FreeTempServers records whether this call created FTempServers: a list set
					// up by an outer DoDSWorkaround further up the recursion is cleared and reused
					// but left for that caller to free.
					if (FTempServers != null) {
						FreeTempServers = false;
					} else {
						FreeTempServers = true;
					}
					if (FTempServers != null) {
						FTempServers.clear();
					} else {
						FTempServers = new TElStringList();
					}
					try {
						FTempOwner = parentName;
						// This overload takes every NS record in the answers, whatever its owner,
						// with addresses looked up in the additional section.
						if (!ExtractNameServers(msg.GetAnswers(), msg.GetAdditionals(), FTempServers)) {
							result = 42754;
						} else {
							TSBDNSResourceType dnsDelegationSigner = TSBDNSResourceType.dnsDelegationSigner;
							byte[] statusBox1 = new byte[1];
							int[] timeLeftBox = new int[] { TimeLeft[0] };
							result = DoLookup(Servers, Criteria, dnsDelegationSigner, Response, statusBox1, timeLeftBox);
							statusBox[0] = (byte)(statusBox1[0] & 0xFF);
							TimeLeft[0] = timeLeftBox[0];
						}
					} finally {
						// Only a list created here is freed and set to null, so once this call
						// returns DoLookup routes queries to Servers again.
						if (FreeTempServers) {
							Object[] tempServersBox = new Object[] { FTempServers };
							SBUtils.FreeAndNil(tempServersBox);
							FTempServers = (TElStringList) tempServersBox[0];
						}
					}
				} else if (result != 42755) {
					result = 42754;
				}
			} finally {
				// msg is freed on every path, including when a nested call throws.
				SBUtils.FreeAndNil(new Object[] { msg });
			}
		} else {
			// A Criteria with zero labels has no parent to ask.
			result = 42752;
		}
		return result;
	}
	
	/**
	 * Sends one query, copies matching answers into Response and returns a result code; with
	 * FUseSecurity set it also verifies the answers or the proof of their absence and reports the
	 * outcome in statusBox[0]. Verification may call DoLookup again for keys and DS records, all
	 * sharing the same TimeLeft.
	 */
	final protected int DoLookup(TElStringList Servers, String Criteria, TSBDNSResourceType InfoType, TElDNSResourceRecordSet Response, byte[] statusBox, int[] TimeLeft) {
		int result = 0;
		// cname stays 42778 unless FollowCanonicalNames finds an alias; only then is that walk's
		// verification code merged into the status.
		int cname = 42778;
		statusBox[0] = 1;
		TElDNSMessage msg = new TElDNSMessage();
		try {
			// Because && binds tighter than ||, Servers are asked when FTempServers is null, or
			// when InfoType's ordinal isn't 14 and Criteria differs from FTempOwner; otherwise the
			// servers DoDSWorkaround placed in FTempServers are asked.
			if (FTempServers == null || InfoType.fpcOrdinal() != 14 && !SBStrUtils.SameText(FTempOwner, Criteria)) {
				TElDNSMessage[] msgBox = new TElDNSMessage[] { msg };
				int[] timeLeftBox = new int[] { TimeLeft[0] };
				result = QueryServers(Servers, Criteria, InfoType, msgBox, timeLeftBox);
				msg = msgBox[0];
				TimeLeft[0] = timeLeftBox[0];
			} else {
				TElDNSMessage[] msgBox = new TElDNSMessage[] { msg };
				int[] timeLeftBox = new int[] { TimeLeft[0] };
				result = QueryServers(FTempServers, Criteria, InfoType, msgBox, timeLeftBox);
				msg = msgBox[0];
				TimeLeft[0] = timeLeftBox[0];
			}
			// QueryServer returns 42752 for a reply whose response code ordinal is 4; its
			// non-existence proof is checked only under security, and a verification code of 42779
			// turns the whole result into 42755.
			if (result == 42752 && FUseSecurity) {
				int vresult;
				{
					int[] timeLeftBox = new int[] { TimeLeft[0] };
					vresult = VerifyNonExistenceOfName(Servers, msg, Criteria, InfoType, timeLeftBox);
					TimeLeft[0] = timeLeftBox[0];
				}
				// 42779 comes from VerifyWithEvent once TimeLeft is spent, or from VerifyKeys when
				// a nested lookup returned 42755.
				if (vresult != 42779) {
					statusBox[0] = (byte)(SBDNSSEC.VCodeToStatus(vresult) & 0xFF);
				} else {
					result = 42755;
				}
			}
			if (result == 0) {
				// When the answer section is not empty but holds nothing for the final name and
				// type, control falls through to the authority checks below, the same as for an
				// empty answer.
				if (msg.GetAnswers().GetCount() > 0) {
					// Aliases are not followed when InfoType's ordinal is 3; otherwise Criteria
					// may be replaced by the end of the alias chain, and the records collected
					// below are those of that final name.
					if (InfoType.fpcOrdinal() != 3) {
						TElDNSResourceRecordSet set1 = msg.GetAnswers();
						String[] criteriaBox = new String[] { Criteria };
						int[] timeLeftBox = new int[] { TimeLeft[0] };
						cname = FollowCanonicalNames(Servers, set1, criteriaBox, timeLeftBox);
						Criteria = criteriaBox[0];
						TimeLeft[0] = timeLeftBox[0];
					}
					int i = msg.GetAnswers().Find(Criteria, InfoType, 0);
					if (i >= 0) {
						for (; i >= 0; i = msg.GetAnswers().Find(Criteria, InfoType, i + 1)) {
							// Each match is copied, so Response keeps its records after msg is
							// freed in the finally block.
							Response.AddCopy(msg.GetAnswers().GetItem(i));
						}
						if (FUseSecurity) {
							int vresult;
							{
								TElDNSResourceRecordSet set2 = msg.GetAnswers();
								int[] timeLeftBox = new int[] { TimeLeft[0] };
								vresult = Verify(Servers, set2, Criteria, InfoType, timeLeftBox);
								TimeLeft[0] = timeLeftBox[0];
							}
							if (vresult != 42779) {
								statusBox[0] = (byte)(SBDNSSEC.VCodeToStatus(vresult) & 0xFF);
								// The alias chain's own verification code is merged with the
								// answer's status only when a chain was actually walked.
								if (cname != 42778) {
									statusBox[0] = (byte)(SBDNSSEC.MuxStatus((byte)(statusBox[0] & 0xFF), (byte)(SBDNSSEC.VCodeToStatus(cname) & 0xFF)) & 0xFF);
								}
							} else {
								result = 42755;
							}
						}
						// Returning here still runs the finally that frees msg.
						return result;
					}
				}
				// No usable answer: an empty authority section gives 42753, NS records there give
				// 42754, and anything else, such as an SOA, gives 42753 with an optional absence
				// proof.
				if (msg.GetAuthorities().GetCount() <= 0) {
					result = 42753;
				} else if (msg.GetAuthorities().FindAny(TSBDNSResourceType.dnsNameServer, 0) >= 0) {
					// a referral instead of an answer
					result = 42754;
				} else {
					result = 42753;
					if (FUseSecurity) {
						int vresult;
						{
							int[] timeLeftBox = new int[] { TimeLeft[0] };
							vresult = VerifyNonExistenceOfData(Servers, msg, Criteria, InfoType, timeLeftBox);
							TimeLeft[0] = timeLeftBox[0];
						}
						if (vresult != 42779) {
							statusBox[0] = (byte)(SBDNSSEC.VCodeToStatus(vresult) & 0xFF);
						} else {
							result = 42755;
						}
					}
				}
			}
		} finally {
			SBUtils.FreeAndNil(new Object[] { msg });
		}
		return result;
	}
	
	/**
	 * Works like the overload below, except that only NS records owned by Criteria are taken.
	 */
	final protected boolean ExtractNameServers(TElDNSResourceRecordSet Results, TElDNSResourceRecordSet Additionals, String Criteria, TElStringList FoundServers) {
		String hostName = "";
		boolean result = false;
		boolean Added = false;
		int I = 0;
		int J = 0;
		if (Results != null) {
			if (Additionals == null) {
				Additionals = Results;
			}
			I = Results.Find(Criteria, TSBDNSResourceType.dnsNameServer, 0);
			while (I >= 0) {
				Added = false;
				result = true;
				// The cast relies on Find with dnsNameServer returning only TElDNSNameServerRecord
				// items.
				hostName = ((TElDNSNameServerRecord)(Results.GetItem(I))).GetHostName();
				// With FUseIPv6 set, an IPv6 glue entry is added first, and an IPv4 entry is added
				// independently, so a host with both yields two entries such as "ns1=<IPv6>" and
				// "ns1=<IPv4>". Only the first glue record of each type per host is used.
				if (FUseIPv6) {
					J = Additionals.Find(hostName, TSBDNSResourceType.dnsIPv6Address, 0);
					if (J >= 0) {
						FoundServers.Add(hostName + "=" + ((TElDNSIPv6AddressRecord)(Additionals.GetItem(J))).GetAddress());
						Added = true;
					}
				}
				J = Additionals.Find(hostName, TSBDNSResourceType.dnsIPv4Address, 0);
				if (J >= 0) {
					FoundServers.Add(hostName + "=" + ((TElDNSIPv4AddressRecord)(Additionals.GetItem(J))).GetAddress());
					Added = true;
				}
				// A host without glue is listed by name alone, and QueryServer then hands the
				// whole entry to the client as the address.
				if (!Added) {
					FoundServers.Add(hostName);
				}
				I = Results.Find(Criteria, TSBDNSResourceType.dnsNameServer, (I + 1));
			}
			// Entries are appended to whatever FoundServers already holds, and the whole list is
			// sorted with NameServersComparer. The result is true once any NS record was seen,
			// even if it added no new entries.
			if (FoundServers.GetCount() > 0) {
				Collections.sort(FoundServers, new NameServersComparer());
			}
		}
		return result;
	}
	
	/**
	 * Collects NS records of any owner, in the "host=address" form QueryServer parses.
	 */
	final protected boolean ExtractNameServers(TElDNSResourceRecordSet Results, TElDNSResourceRecordSet Additionals, TElStringList FoundServers) {
		String hostName = "";
		boolean result = false;
		boolean Added = false;
		int I = 0;
		int J = 0;
		if (Results != null) {
			if (Additionals == null) {
				Additionals = Results;
			}
			I = Results.FindAny(TSBDNSResourceType.dnsNameServer, 0);
			while (I >= 0) {
				Added = false;
				result = true;
				hostName = ((TElDNSNameServerRecord)(Results.GetItem(I))).GetHostName();
				if (FUseIPv6) {
					J = Additionals.Find(hostName, TSBDNSResourceType.dnsIPv6Address, 0);
					if (J >= 0) {
						FoundServers.Add(hostName + "=" + ((TElDNSIPv6AddressRecord)(Additionals.GetItem(J))).GetAddress());
						Added = true;
					}
				}
				J = Additionals.Find(hostName, TSBDNSResourceType.dnsIPv4Address, 0);
				if (J >= 0) {
					FoundServers.Add(hostName + "=" + ((TElDNSIPv4AddressRecord)(Additionals.GetItem(J))).GetAddress());
					Added = true;
				}
				if (!Added) {
					FoundServers.Add(hostName);
				}
				I = Results.FindAny(TSBDNSResourceType.dnsNameServer, I + 1);
			}
			if (FoundServers.GetCount() > 0) {
				Collections.sort(FoundServers, new NameServersComparer());
			}
		}
		return result;
	}
	
	/**
	 * Walks CNAME records in RRset from Criteria[0] and leaves the last name reached in
	 * Criteria[0]. Returns 42778 when the first name has no CNAME and 42780 when security is off;
	 * otherwise it returns a code combined from the verification of every link.
	 */
	final protected int FollowCanonicalNames(TElStringList Servers, TElDNSResourceRecordSet RRset, String[] Criteria, int[] TimeLeft) {
		int result = 42778;
		int I = 0;
		int j = 0;
		HashSet<String> visited = new HashSet<String>();
		while (true) {
			// Names are lowercased with Locale.ROOT before being recorded, so a loop that differs
			// only in case still ends. For a→b and b→A, the walk stops when "a" is seen again,
			// with Criteria[0] left as "A".
			if (!visited.add(Criteria[0].toLowerCase(Locale.ROOT))) {
				break;
			}
			I = RRset.Find(Criteria[0], TSBDNSResourceType.dnsCanonicalName, 0);
			if (I >= 0) {
				if (!FUseSecurity) {
					result = 42780;
				} else {
					{
						TElDNSResourceRecordSet set1 = RRset;
						String s1 = Criteria[0];
						TSBDNSResourceType dnsCanonicalName = TSBDNSResourceType.dnsCanonicalName;
						int[] timeLeftBox = new int[] { TimeLeft[0] };
						j = Verify(Servers, set1, s1, dnsCanonicalName, timeLeftBox);
						TimeLeft[0] = timeLeftBox[0];
					}
					// The first verified link sets result. Later links change it only as follows:
					// 42782 replaces anything, 42780 replaces anything but 42782, 42781 replaces
					// only 0, and other codes leave it unchanged. For links verifying to 0, 42781
					// and 42780, result goes 0, then 42781, then 42780.
					if (j != 42779) {
						if (result == 42778) {
							result = j;
						} else
						if (j >= 42780) {
							switch (j - 42780) {
								case 0:
									{
										if (result != 42782) {
											result = 42780;
										}
										break;
									}
								case 1:
									{
										if (result == 0) {
											result = 42781;
										}
										break;
									}
								case 2:
									{
										result = 42782;
										break;
									}
								default:
									break;
							}
						}
					} else {
						// 42779 ends the walk at once, with Criteria[0] still on the current name.
						result = 42779;
						break;
					}
				}
				// A name already visited ends the walk, so a CNAME loop in RRset cannot keep
				// this loop running forever.
				Criteria[0] = ((TElDNSCanonicalNameRecord)(RRset.GetItem(I))).GetDomain();
			} else {
				break;
			}
		}
		return result;
	}
	
	/**
	 * Queries one server entry. With no time left it returns 42755 without contacting the server.
	 * A reply that isn't truncated and has recursion available or the authoritative flag gives
	 * 42752 for response code ordinal 4 and 0 for ordinal 1. Every other outcome, exceptions
	 * included, leaves 42754.
	 */
	final protected int QueryServer(String Server, String Criteria, TSBDNSResourceType InfoType, TElDNSMessage[] Response, int[] TimeLeft) {
		try {
			int result = 0;
			String ServerName = "";
			String ServerAddress = "";
			int I = 0;
			// Elapsed time is measured from here and subtracted in the finally, so failures and
			// exceptions are charged to TimeLeft too, and TimeLeft can go below zero.
			int StartTicks = (int) SBUtils.GetTickCount();
			try {
				if (TimeLeft[0] <= 0) {
					result = 42755;
				} else {
					result = 42754;
					// a server entry is either "address" or "name=address"
					I = SBStrUtils.StringIndexOf(Server, (char)(61));
					// When an '=' is found, the text before it becomes ServerName and the rest the
					// address; an entry without one is used whole as the address with an empty
					// name.
					if (I >= 1) {
						ServerName = SBStrUtils.Copy(Server, 1, (I - 1));
						ServerAddress = SBStrUtils.Copy(Server, (I + 1), Integer.MAX_VALUE);
					} else {
						ServerName = SBStrUtils.EmptyString;
						ServerAddress = Server;
					}
					{
						FClient.SetAddress(ServerAddress);
					}
					// The per-query timeout is the smaller of FQueryTimeout, read as unsigned, and
					// TimeLeft; for example, 5000 with 3200 left gives 3200.
					FClient.SetTimeout((short)((int)SBUtils.Min((long)(FQueryTimeout & 0xFFFF), (long)TimeLeft[0]) & 0xFFFF));
					DoPrepare(ServerName, ServerAddress, (short)(FClient.GetPort() & 0xFFFF), Criteria, InfoType);
					try {
						FClient.Lookup(Criteria, InfoType, Response);
						// DoResponse sees every reply before it is classified, truncated ones
						// included.
						DoResponse(Response[0]);
						if (!Response[0].GetTruncated()) {
							if (Response[0].GetRecursionAvailable() || Response[0].GetAuthoritative()) {
								if (Response[0].GetResponseCode().fpcOrdinal() == 4) {
									result = 42752;
								} else
								if (Response[0].GetResponseCode().fpcOrdinal() == 1) {
									result = 0;
								}
							}
						}
					} catch (Exception E) {
						// Errors are reported through DoError and swallowed, leaving 42754 so that
						// QueryServers tries another server; only code 42832 is raised again.
						if (E instanceof EObnoRixError) {
							EObnoRixError error = (EObnoRixError) E;
							DoError(error.GetErrorCode(), error.getMessage());
							if (error.GetErrorCode() == 42832) {
								throw error;
							}
						} else {
							DoError(0, E.getMessage());
						}
					}
				}
			} finally {
				I = SBUtils.TickDiff(StartTicks, (int) SBUtils.GetTickCount());
				TimeLeft[0] -= I;
			}
			return result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Always queries the entry at index 0 and moves it to the end when it yields 42754, so the
	 * caller's list is reordered. It stops at the first other code or after Count attempts. For
	 * [A,B,C], A fails and the list becomes [B,C,A]; B answers and the list stays [B,C,A]. An
	 * empty list returns 42754 without a query.
	 */
	final protected int QueryServers(TElStringList Servers, String Criteria, TSBDNSResourceType InfoType, TElDNSMessage[] Response, int[] TimeLeft) {
		int result = 0;
		int Done = 0;
		result = 42754;
		Done = 0;
		while (Servers.GetCount() > Done) {
			{
				{
					String s1 = Servers.GetString(0);
					TElDNSMessage[] msgBox = new TElDNSMessage[] { Response[0] };
					int[] timeLeftBox = new int[] { TimeLeft[0] };
					int qresult = QueryServer(s1, Criteria, InfoType, msgBox, timeLeftBox);
					Response[0] = msgBox[0];
					TimeLeft[0] = timeLeftBox[0];
					result = qresult;
				}
			}
			Done++;
			if (result == 42754) {
				// move the failed server to the end of the list
				if (Servers.GetCount() > 1) {
					Servers.Add(Servers.GetString(0));
					Servers.RemoveAt(0);
				}
			} else {
				break;
			}
		}
		return result;
	}
	
	/**
	 * InfoType with ordinal 17 goes to VerifyKeys; every other type goes to VerifyRecords.
	 */
	final protected int Verify(TElStringList Servers, TElDNSResourceRecordSet RRset, String Criteria, TSBDNSResourceType InfoType, int[] TimeLeft) {
		int result = 0;
		if (InfoType.fpcOrdinal() != 17) {
			{
				int[] timeLeftBox = new int[] { TimeLeft[0] };
				int vresult = VerifyRecords(Servers, RRset, Criteria, InfoType, timeLeftBox);
				TimeLeft[0] = timeLeftBox[0];
				result = vresult;
			}
		} else {
			{
				int[] timeLeftBox = new int[] { TimeLeft[0] };
				int vresult = VerifyKeys(Servers, RRset, Criteria, timeLeftBox);
				TimeLeft[0] = timeLeftBox[0];
				result = vresult;
			}
		}
		return result;
	}
	
	/**
	 * Tries four ways, in order, to trust the key set at Criteria: keys already in FCache,
	 * self-signed keys approved by OnKeyValidate, keys matched by the parent's DS records, and
	 * keys of an upper-level signer. The first signature that verifies returns 0 after every key
	 * of Criteria is cached. Without any signature over the key set it returns 42780 at once.
	 */
	final protected int VerifyKeys(TElStringList Servers, TElDNSResourceRecordSet RRset, String Criteria, int[] TimeLeft) {
		// The frame object carries this, Criteria and RRset to the static addKeysToCache.
		SBDNSSEC_fpcNestedvarsClosure341 vars = new SBDNSSEC_fpcNestedvarsClosure341();
		vars.$self = this;
		vars.Criteria = Criteria;
		vars.RRset = RRset;
		int result = 0;
		int I = RRset.FindSignature(Criteria, TSBDNSResourceType.dnsPublicKey, 0);
		if (I < 0) {
			result = 42780;
			return result;
		}
		// keys already present in the cache
		while (I >= 0) {
			TElDNSSignatureRecord Signature = (TElDNSSignatureRecord)(RRset.GetItem(I));
			int J = FCache.FindKey(Signature.GetSigner(), (short)(Signature.GetKeyTag() & 0xFFFF), (byte)(Signature.GetAlgorithm() & 0xFF), 0);
			// Searching again from J + 1 tries every cached key with the same signer, tag and
			// algorithm.
			while (J >= 0) {
				if (RRset.Verify(Signature, (TElDNSPublicKeyRecord)(FCache.GetItem(J))) == 0) {
					addKeysToCache(vars);
					result = 0;
					return result;
				}
				J = FCache.FindKey(Signature.GetSigner(), (short)(Signature.GetKeyTag() & 0xFFFF), (byte)(Signature.GetAlgorithm() & 0xFF), J + 1);
			}
			I = RRset.FindSignature(Criteria, TSBDNSResourceType.dnsPublicKey, I + 1);
		}
		// self-signed keys accepted by the OnKeyValidate handler
		I = RRset.Find(Criteria, TSBDNSResourceType.dnsPublicKey, 0);
		while (I >= 0) {
			TElDNSPublicKeyRecord Key = (TElDNSPublicKeyRecord)(RRset.GetItem(I));
			int J = RRset.FindSignature(Criteria, TSBDNSResourceType.dnsPublicKey, Key, 0);
			// Only keys that have a signature made by themselves reach DoKeyValidate, and an
			// approved key must still verify one of those signatures.
			if (J >= 0 && DoKeyValidate(Key)) {
				while (J >= 0) {
					if (RRset.Verify((TElDNSSignatureRecord)(RRset.GetItem(J)), Key) == 0) {
						addKeysToCache(vars);
						result = 0;
						return result;
					}
					J = RRset.FindSignature(Criteria, TSBDNSResourceType.dnsPublicKey, Key, J + 1);
				}
			}
			I = RRset.Find(Criteria, TSBDNSResourceType.dnsPublicKey, I + 1);
		}
		// keys confirmed by delegation signer records of the parent zone
		{
			TElDNSResourceRecordSet set = new TElDNSResourceRecordSet();
			try {
				// This stage needs a self-signed signature; without one, result becomes 42780 and
				// the last stage still runs.
				I = RRset.FindSelfSignedSignature(Criteria, TSBDNSResourceType.dnsPublicKey, 0);
				if (I < 0) {
					result = 42780;
				} else {
					int R;
					short Status;
					{
						TSBDNSResourceType dnsDelegationSigner = TSBDNSResourceType.dnsDelegationSigner;
						byte[] statusBox = new byte[1];
						int[] timeLeftBox = new int[] { TimeLeft[0] };
						R = DoLookup(Servers, Criteria, dnsDelegationSigner, set, statusBox, timeLeftBox);
						Status = (short)(statusBox[0] & 0xFF);
						TimeLeft[0] = timeLeftBox[0];
					}
					// A 42753 answer to the DS query triggers DoDSWorkaround, which asks the
					// parent's name servers; its code and status replace the first ones.
					if (R == 42753) {
						byte[] statusBox = new byte[1];
						int[] timeLeftBox = new int[] { TimeLeft[0] };
						R = DoDSWorkaround(Servers, Criteria, set, statusBox, timeLeftBox);
						Status = (short)(statusBox[0] & 0xFF);
						TimeLeft[0] = timeLeftBox[0];
					}
					// Mapping: 42755 ends with 42779; 42752 or status 4 gives 42782; 42754 or
					// status 2 gives 42781; 42753 with status 8 gives 42781; status 1 gives 42780.
					// Any other combination, such as 0 with status 8, goes on to compare DS
					// records.
					if (R == 42755) {
						result = 42779;
						return result;
					}
					if (R == 42752 || Status == 4) {
						result = 42782;
					} else if (R == 42754 || Status == 2) {
						result = 42781;
					} else if (R == 42753 && Status == 8) {
						result = 42781;
					} else if (Status == 1) {
						result = 42780;
					} else {
						I = set.Find(Criteria, TSBDNSResourceType.dnsDelegationSigner, 0);
						while (I >= 0) {
							TElDNSDelegationSignerRecord DS = (TElDNSDelegationSignerRecord)(set.GetItem(I));
							// A key must match the DS by name, tag and algorithm, pass
							// DS.Validate, and also verify a signature over the key set; a key
							// whose tag matches but fails Validate is skipped.
							int J = RRset.FindKey(DS.GetName(), (short)(DS.GetKeyTag() & 0xFFFF), (byte)(DS.GetAlgorithm() & 0xFF), 0);
							while (J >= 0) {
								TElDNSPublicKeyRecord Key = (TElDNSPublicKeyRecord)(RRset.GetItem(J));
								if (DS.Validate(Key) == 0) {
									int K = RRset.FindSignature(Criteria, TSBDNSResourceType.dnsPublicKey, Key, 0);
									while (K >= 0) {
										TElDNSSignatureRecord Signature = (TElDNSSignatureRecord)(RRset.GetItem(K));
										if (RRset.Verify(Signature, Key) == 0) {
											addKeysToCache(vars);
											result = 0;
											return result;
										}
										K = RRset.FindSignature(Criteria, TSBDNSResourceType.dnsPublicKey, Key, K + 1);
									}
								}
								J = RRset.FindKey(DS.GetName(), (short)(DS.GetKeyTag() & 0xFFFF), (byte)(DS.GetAlgorithm() & 0xFF), J + 1);
							}
							I = set.Find(Criteria, TSBDNSResourceType.dnsDelegationSigner, I + 1);
						}
						// No DS-confirmed key gives 42782, which the last stage keeps unless it
						// returns 0 or 42779.
						result = 42782;
					}
				}
			} finally {
				SBUtils.FreeAndNil(new Object[] { set });
			}
		}
		// keys signed by an upper-level zone
		{
			TElDNSResourceRecordSet Response = new TElDNSResourceRecordSet();
			try {
				// The signer's key set is fetched into Response only when Response holds no keys
				// of that signer, so consecutive signatures by one signer share a single lookup.
				I = RRset.FindSignatureByUpperLevel(Criteria, TSBDNSResourceType.dnsPublicKey, 0);
				while (I >= 0) {
					TElDNSSignatureRecord Signature = (TElDNSSignatureRecord)(RRset.GetItem(I));
					int J = Response.Find(Signature.GetSigner(), TSBDNSResourceType.dnsPublicKey, 0);
					if (Response.GetCount() == 0 || J < 0) {
						Response.Clear();
						int R;
						short Status;
						{
							TSBDNSResourceType dnsPublicKey = TSBDNSResourceType.dnsPublicKey;
							byte[] statusBox = new byte[1];
							int[] timeLeftBox = new int[] { TimeLeft[0] };
							// DoLookup verifies the fetched keys in turn while FUseSecurity is
							// set, so each level up spends the same TimeLeft.
							R = DoLookup(Servers, Signature.GetSigner(), dnsPublicKey, Response, statusBox, timeLeftBox);
							Status = (short)(statusBox[0] & 0xFF);
							TimeLeft[0] = timeLeftBox[0];
						}
						if (R == 42755) {
							result = 42779;
							return result;
						}
						if (R == 42752 || Status == 4) {
							result = 42782;
						} else if (R == 42754 || Status == 2) {
							// 42782 from an earlier signature or stage is never downgraded to
							// 42781.
							if (result != 42782) {
								result = 42781;
							}
						} else if (R == 42753 && Status == 8) {
							if (result != 42782) {
								result = 42781;
							}
						} else if (Status == 1 && result == 0) {
							result = 42780;
						}
					}
					J = Response.FindKey(Signature.GetSigner(), (short)(Signature.GetKeyTag() & 0xFFFF), (byte)(Signature.GetAlgorithm() & 0xFF), 0);
					while (J >= 0) {
						TElDNSPublicKeyRecord Key = (TElDNSPublicKeyRecord)(Response.GetItem(J));
						if (RRset.Verify(Signature, Key) == 0) {
							addKeysToCache(vars);
							result = 0;
							return result;
						}
						J = Response.FindKey(Signature.GetSigner(), (short)(Signature.GetKeyTag() & 0xFFFF), (byte)(Signature.GetAlgorithm() & 0xFF), J + 1);
					}
					I = RRset.FindSignatureByUpperLevel(Criteria, TSBDNSResourceType.dnsPublicKey, I + 1);
				}
			} finally {
				SBUtils.FreeAndNil(new Object[] { Response });
			}
		}
		return result;
	}
	
	/**
	 * Copies every public-key record owned by Criteria in RRset into FCache, not only the key that
	 * verified, so later calls find them in their cache step. AddCopy is called whatever FCache
	 * already holds.
	 */
	public static final void addKeysToCache(SBDNSSEC_fpcNestedvarsClosure341 parentFrame) {
		int I3 = parentFrame.RRset.Find(parentFrame.Criteria, TSBDNSResourceType.dnsPublicKey, 0);
		while (I3 >= 0) {
			parentFrame.$self.FCache.AddCopy(parentFrame.RRset.GetItem(I3));
			I3 = parentFrame.RRset.Find(parentFrame.Criteria, TSBDNSResourceType.dnsPublicKey, I3 + 1);
		}
	}
	
	/**
	 * Checks a reply that has no records for an existing name. The SOA in the authority section is
	 * verified first, then an NSEC proof is tried, with NSEC3 as the fallback. Without an SOA the
	 * result is 42782; with neither record kind it is 42780.
	 */
	final protected int VerifyNonExistenceOfData(TElStringList Servers, TElDNSMessage Msg, String Criteria, TSBDNSResourceType InfoType, int[] TimeLeft) {
		int result = 0;
		String ZoneName = "";
		int I = Msg.GetAuthorities().FindAny(TSBDNSResourceType.dnsStartOfAuthority, 0);
		if (I >= 0) {
			ZoneName = ((TElDNSStartOfAuthorityRecord)(Msg.GetAuthorities().GetItem(I))).GetName();
			// FBypass is raised only while the SOA signatures are checked and only for InfoType
			// ordinal 14. VerifyRecords, when its own InfoType ordinal is 4 and the signer equals
			// Criteria, then records 42781 instead of fetching that zone's keys.
			if (InfoType.fpcOrdinal() == 14) {
				FBypass = true;
			}
			{
				TElDNSResourceRecordSet set1 = Msg.GetAuthorities();
				String s1 = ZoneName;
				TSBDNSResourceType dnsStartOfAuthority = TSBDNSResourceType.dnsStartOfAuthority;
				int[] timeLeftBox = new int[] { TimeLeft[0] };
				int vresult = VerifyRecords(Servers, set1, s1, dnsStartOfAuthority, timeLeftBox);
				TimeLeft[0] = timeLeftBox[0];
				result = vresult;
			}
			FBypass = false;
			if (result == 0) {
				boolean isNSEC;
				{
					int[] timeLeftBox = new int[] { TimeLeft[0] };
					int[] resultBox = new int[] { result };
					// The NSEC helper returns whether NSEC records were present and writes its
					// verdict through the box; NSEC3 runs only when it found none.
					boolean vresult = VerifyNonExistenceOfDataUsingNSEC(Servers, Msg, Criteria, ZoneName, InfoType, timeLeftBox, resultBox);
					TimeLeft[0] = timeLeftBox[0];
					result = resultBox[0];
					isNSEC = vresult;
				}
				if (!isNSEC) {
					boolean isNSEC3;
					{
						int[] timeLeftBox = new int[] { TimeLeft[0] };
						int[] resultBox = new int[] { result };
						boolean vresult = VerifyNonExistenceOfDataUsingNSEC3(Servers, Msg, Criteria, ZoneName, InfoType, timeLeftBox, resultBox);
						TimeLeft[0] = timeLeftBox[0];
						result = resultBox[0];
						isNSEC3 = vresult;
					}
					if (!isNSEC3) {
						result = 42780;
					}
				}
			}
		} else {
			result = 42782;
		}
		return result;
	}
	
	/**
	 * Returns true as soon as the authority section holds any NSEC, and VResult[0] then holds the
	 * verdict. It stays 0 only when a matching NSEC, or a verified covering or wildcard NSEC,
	 * shows no InfoType.
	 */
	final protected boolean VerifyNonExistenceOfDataUsingNSEC(TElStringList Servers, TElDNSMessage Msg, String Criteria, String ZoneName, TSBDNSResourceType InfoType, int[] TimeLeft, int[] VResult) {
		int J = 0;
		int I = 0;
		boolean result = false;
		boolean Wildcard = false;
		boolean Specific = false;
		result = false;
		if (Msg.GetAuthorities().FindAny(TSBDNSResourceType.dnsNextSecure, 0) >= 0) {
			result = true;
			I = Msg.GetAuthorities().Find(Criteria, TSBDNSResourceType.dnsNextSecure, 0);
			if (I >= 0) {
				{
					TElDNSResourceRecordSet set1 = Msg.GetAuthorities();
					String s1 = Criteria;
					TSBDNSResourceType dnsNextSecure = TSBDNSResourceType.dnsNextSecure;
					int[] timeLeftBox = new int[] { TimeLeft[0] };
					int vresult = VerifyRecords(Servers, set1, s1, dnsNextSecure, timeLeftBox);
					TimeLeft[0] = timeLeftBox[0];
					VResult[0] = vresult;
				}
				if (VResult[0] != 0) {
					return result;
				}
				// An exact-match NSEC whose type bitmap lists InfoType shows the data exists, so
				// the proof fails with 42782.
				if (((TElDNSNextSecureRecord)(Msg.GetAuthorities().GetItem(I))).GetResourceByType(InfoType)) {
					VResult[0] = 42782;
					return result;
				}
				J = Msg.GetAuthorities().FindSignature(Criteria, TSBDNSResourceType.dnsNextSecure, 0);
				// A signature label count equal to the owner's label count means the NSEC was not
				// expanded from a wildcard, so it alone proves the absence.
				if ((((TElDNSSignatureRecord)(Msg.GetAuthorities().GetItem(J))).GetLabels() & 0xFF) == SBDNSSECUtils.LabelCount(((TElDNSNextSecureRecord)(Msg.GetAuthorities().GetItem(I))).GetName())) {
					return result;
				}
			}
			Specific = false;
			Wildcard = false;
			I = Msg.GetAuthorities().FindAny(TSBDNSResourceType.dnsNextSecure, 0);
			while (I >= 0) {
				if (!Specific) {
					// the record covers the queried name
					if (SBDNSSECUtils.CompareDomainNames(Msg.GetAuthorities().GetItem(I).GetName(), Criteria) < 0) {
						if (SBStrUtils.SameText(((TElDNSNextSecureRecord)(Msg.GetAuthorities().GetItem(I))).GetNextDomainName(), ZoneName) || (SBDNSSECUtils.CompareDomainNames(Criteria, ((TElDNSNextSecureRecord)(Msg.GetAuthorities().GetItem(I))).GetNextDomainName()) < 0)) {
							{
								TElDNSResourceRecordSet set2 = Msg.GetAuthorities();
								String s2 = Msg.GetAuthorities().GetItem(I).GetName();
								TSBDNSResourceType dnsNextSecure = TSBDNSResourceType.dnsNextSecure;
								int[] timeLeftBox = new int[] { TimeLeft[0] };
								int vresult = VerifyRecords(Servers, set2, s2, dnsNextSecure, timeLeftBox);
								TimeLeft[0] = timeLeftBox[0];
								VResult[0] = vresult;
							}
							if (VResult[0] != 0) {
								return result;
							}
							Specific = true;
						}
					}
				}
				if (!Wildcard) {
					String ownerName = Msg.GetAuthorities().GetItem(I).GetName();
					// A wildcard NSEC, whose owner starts with '*', must verify and must not list
					// InfoType.
					if (ownerName != null && ownerName.length() > 0 && (Msg.GetAuthorities().GetItem(I).GetName().charAt(0) == (char)(42))) {
						{
							TElDNSResourceRecordSet set3 = Msg.GetAuthorities();
							String s3 = Msg.GetAuthorities().GetItem(I).GetName();
							TSBDNSResourceType dnsNextSecure = TSBDNSResourceType.dnsNextSecure;
							int[] timeLeftBox = new int[] { TimeLeft[0] };
							int vresult = VerifyRecords(Servers, set3, s3, dnsNextSecure, timeLeftBox);
							TimeLeft[0] = timeLeftBox[0];
							VResult[0] = vresult;
						}
						if (VResult[0] != 0) {
							return result;
						}
						Wildcard = true;
						if (((TElDNSNextSecureRecord)(Msg.GetAuthorities().GetItem(I))).GetResourceByType(InfoType)) {
							VResult[0] = 42782;
							return result;
						}
					}
				}
				I = Msg.GetAuthorities().FindAny(TSBDNSResourceType.dnsNextSecure, I + 1);
			}
			// Only the first covering and first wildcard records found are checked; finding
			// neither gives 42782.
			if (!Specific && !Wildcard) {
				VResult[0] = 42782;
			}
		}
		return result;
	}
	
	/**
	 * Returns false when no NSEC3 uses hash algorithm 1; otherwise returns true and puts the
	 * verdict in VResult[0]. An exact hash match must verify and list neither InfoType nor CNAME.
	 * Otherwise a closest-encloser proof plus a wildcard record, or opt-out for ordinal 14, is
	 * required.
	 */
	final protected boolean VerifyNonExistenceOfDataUsingNSEC3(TElStringList Servers, TElDNSMessage Msg, String Criteria, String ZoneName, TSBDNSResourceType InfoType, int[] TimeLeft, int[] VResult) {
		String ClosestEncloser = "";
		String BName = "";
		boolean result = false;
		int I = 0;
		int J = 0;
		result = false;
		// look for an NSEC3 record using SHA-1 hashing
		I = Msg.GetAuthorities().FindAny(TSBDNSResourceType.dnsNextSecure3, 0);
		while (I >= 0) {
			if ((((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetAlgorithm() & 0xFF) == 1) {
				break;
			}
			I = Msg.GetAuthorities().FindAny(TSBDNSResourceType.dnsNextSecure3, I + 1);
		}
		if (I >= 0) {
			result = true;
			// Salt and iteration count come from the first algorithm-1 NSEC3, and every hash below
			// uses them.
			TElNSEC3Hash Zone = new TElNSEC3Hash(ZoneName, ZoneName, ((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetSalt(), (short)(((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetIterations() & 0xFFFF));
			try {
				// Criteria is hashed into an owner name under ZoneName; finding a record there
				// means the name exists, which the else branch handles.
				I = Msg.GetAuthorities().Find(SBDNSSEC.NSEC3HashToDomainName(SBDNSSEC.HashNSEC3ToBuffer(Criteria, Zone.GetSalt(), Zone.GetIterations() & 0xFFFF), ZoneName, true), TSBDNSResourceType.dnsNextSecure3, 0);
				if (I < 0) {
					{
						TElDNSResourceRecordSet set1 = Msg.GetAuthorities();
						String[] ClosestEncloserBox = new String[1];
						int[] IBox = new int[1];
						int[] JBox = new int[1];
						boolean vresult = SBDNSSEC.FindClosestEncloser(set1, Zone, Criteria, ClosestEncloserBox, IBox, JBox);
						ClosestEncloser = ClosestEncloserBox[0];
						I = IBox[0];
						J = JBox[0];
						if (!vresult) {
							VResult[0] = 42782;
							return result;
						}
					}
					{
						TElDNSResourceRecordSet set2 = Msg.GetAuthorities();
						String s2 = ((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetName();
						TSBDNSResourceType dnsNextSecure3 = TSBDNSResourceType.dnsNextSecure3;
						int[] timeLeftBox = new int[] { TimeLeft[0] };
						int vresult = VerifyRecords(Servers, set2, s2, dnsNextSecure3, timeLeftBox);
						TimeLeft[0] = timeLeftBox[0];
						VResult[0] = vresult;
					}
					if (VResult[0] != 0) {
						return result;
					}
					{
						TElDNSResourceRecordSet set3 = Msg.GetAuthorities();
						String s3 = ((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(J))).GetName();
						TSBDNSResourceType dnsNextSecure3 = TSBDNSResourceType.dnsNextSecure3;
						int[] timeLeftBox = new int[] { TimeLeft[0] };
						int vresult = VerifyRecords(Servers, set3, s3, dnsNextSecure3, timeLeftBox);
						TimeLeft[0] = timeLeftBox[0];
						VResult[0] = vresult;
					}
					if (VResult[0] != 0) {
						return result;
					}
					// For InfoType other than ordinal 14, the wildcard at the closest encloser
					// ("*.example" for encloser "example", "*" when empty) is hashed. An
					// algorithm-1 record must exist there, verify, and list neither InfoType nor
					// CNAME; a missing record gives 42782.
					if (InfoType.fpcOrdinal() != 14) {
						if (ClosestEncloser != null && ClosestEncloser.length() != 0) {
							BName = "*." + ClosestEncloser;
						} else {
							BName = "*";
						}
						BName = SBDNSSEC.NSEC3HashToDomainName(SBDNSSEC.HashNSEC3ToBuffer(BName, Zone.GetSalt(), Zone.GetIterations() & 0xFFFF), ZoneName, true);
						J = Msg.GetAuthorities().Find(BName, TSBDNSResourceType.dnsNextSecure3, 0);
						while (J >= 0) {
							if ((((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(J))).GetAlgorithm() & 0xFF) == 1) {
								break;
							}
							J = Msg.GetAuthorities().Find(BName, TSBDNSResourceType.dnsNextSecure3, J + 1);
						}
						if (J >= 0) {
							{
								TElDNSResourceRecordSet set4 = Msg.GetAuthorities();
								String s4 = BName;
								TSBDNSResourceType dnsNextSecure3 = TSBDNSResourceType.dnsNextSecure3;
								int[] timeLeftBox = new int[] { TimeLeft[0] };
								int vresult = VerifyRecords(Servers, set4, s4, dnsNextSecure3, timeLeftBox);
								TimeLeft[0] = timeLeftBox[0];
								VResult[0] = vresult;
							}
							if (VResult[0] != 0) {
								return result;
							}
							if (((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(J))).GetResourceByType(InfoType) || ((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(J))).GetResourceByType(TSBDNSResourceType.dnsCanonicalName)) {
								VResult[0] = 42782;
							}
						} else {
							VResult[0] = 42782;
						}
						return result;
					}
					// For ordinal 14, record J must have the opt-out flag instead.
					if (!((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(J))).GetOptOut()) {
						VResult[0] = 42782;
					}
				} else {
					{
						TElDNSResourceRecordSet set5 = Msg.GetAuthorities();
						String s5 = Msg.GetAuthorities().GetItem(I).GetName();
						TSBDNSResourceType dnsNextSecure3 = TSBDNSResourceType.dnsNextSecure3;
						int[] timeLeftBox = new int[] { TimeLeft[0] };
						int vresult = VerifyRecords(Servers, set5, s5, dnsNextSecure3, timeLeftBox);
						TimeLeft[0] = timeLeftBox[0];
						VResult[0] = vresult;
					}
					if (VResult[0] != 0) {
						return result;
					}
					// The name exists, so its bitmap must list neither InfoType nor CNAME.
					if (((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetResourceByType(InfoType) || ((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetResourceByType(TSBDNSResourceType.dnsCanonicalName)) {
						VResult[0] = 42782;
					}
				}
			} finally {
				SBUtils.FreeAndNil(new Object[] { Zone });
			}
		}
		return result;
	}
	
	/**
	 * Checks a reply that says the name does not exist. The SOA must exist and verify, and then
	 * the proof uses NSEC when any is present and otherwise NSEC3 with algorithm 1. With no usable
	 * record of either kind the result is 42780.
	 */
	final protected int VerifyNonExistenceOfName(TElStringList Servers, TElDNSMessage Msg, String Criteria, TSBDNSResourceType InfoType, int[] TimeLeft) {
		SBDNSSEC_fpcNestedvarsClosure345 vars = new SBDNSSEC_fpcNestedvarsClosure345();
		String ClosestEncloser = "";
		String s = "";
		int result = 0;
		int I = 0;
		int J = 0;
		I = Msg.GetAuthorities().FindAny(TSBDNSResourceType.dnsStartOfAuthority, 0);
		if (I < 0) {
			result = 42782;
		} else {
			vars.ZoneName = ((TElDNSStartOfAuthorityRecord)(Msg.GetAuthorities().GetItem(I))).GetName();
			{
				TElDNSResourceRecordSet set1 = Msg.GetAuthorities();
				String s1 = vars.ZoneName;
				TSBDNSResourceType dnsStartOfAuthority = TSBDNSResourceType.dnsStartOfAuthority;
				int[] timeLeftBox = new int[] { TimeLeft[0] };
				int vresult = VerifyRecords(Servers, set1, s1, dnsStartOfAuthority, timeLeftBox);
				TimeLeft[0] = timeLeftBox[0];
				result = vresult;
			}
			if (result == 0) {
				if (Msg.GetAuthorities().FindAny(TSBDNSResourceType.dnsNextSecure, 0) < 0) {
					// no NSEC records, fall back to NSEC3 using SHA-1 hashing
					I = Msg.GetAuthorities().FindAny(TSBDNSResourceType.dnsNextSecure3, 0);
					while (I >= 0) {
						if ((((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetAlgorithm() & 0xFF) == 1) {
							break;
						}
						I = Msg.GetAuthorities().FindAny(TSBDNSResourceType.dnsNextSecure3, I + 1);
					}
					if (I >= 0) {
						TElNSEC3Hash ZoneHash = new TElNSEC3Hash(vars.ZoneName, vars.ZoneName, ((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetSalt(), (short)(((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetIterations() & 0xFFFF));
						try {
							TElDNSResourceRecordSet set2 = Msg.GetAuthorities();
							String[] ClosestEncloserBox = new String[1];
							int[] IBox = new int[1];
							int[] JBox = new int[1];
							boolean vresult = SBDNSSEC.FindClosestEncloser(set2, ZoneHash, Criteria, ClosestEncloserBox, IBox, JBox);
							ClosestEncloser = ClosestEncloserBox[0];
							I = IBox[0];
							J = JBox[0];
							if (!vresult) {
								result = 42782;
							} else if (((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetResourceByCode((short)(39)) || ((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetResourceByType(TSBDNSResourceType.dnsNameServer) && !((TElDNSNextSecure3Record)(Msg.GetAuthorities().GetItem(I))).GetResourceByType(TSBDNSResourceType.dnsStartOfAuthority)) {
								result = 42782;
							} else {
								{
									TElDNSResourceRecordSet set3 = Msg.GetAuthorities();
									String s2 = Msg.GetAuthorities().GetItem(I).GetName();
									TSBDNSResourceType dnsNextSecure3 = TSBDNSResourceType.dnsNextSecure3;
									int[] timeLeftBox = new int[] { TimeLeft[0] };
									int vresult2 = VerifyRecords(Servers, set3, s2, dnsNextSecure3, timeLeftBox);
									TimeLeft[0] = timeLeftBox[0];
									result = vresult2;
								}
								if (result == 0) {
									{
										TElDNSResourceRecordSet set4 = Msg.GetAuthorities();
										String s3 = Msg.GetAuthorities().GetItem(J).GetName();
										TSBDNSResourceType dnsNextSecure3 = TSBDNSResourceType.dnsNextSecure3;
										int[] timeLeftBox = new int[] { TimeLeft[0] };
										int vresult3 = VerifyRecords(Servers, set4, s3, dnsNextSecure3, timeLeftBox);
										TimeLeft[0] = timeLeftBox[0];
										result = vresult3;
									}
									if (result == 0) {
										if (ClosestEncloser != null && ClosestEncloser.length() != 0) {
											s = "*." + ClosestEncloser;
										} else {
											s = "*";
										}
										{
											TElDNSResourceRecordSet set5 = Msg.GetAuthorities();
											String record = s;
											// A record covering the hashed wildcard name completes
											// the proof once it verifies.
											J = SBDNSSEC.FindCoveringNSEC3(set5, record, ZoneHash);
										}
										if (J >= 0) {
											{
												TElDNSResourceRecordSet set6 = Msg.GetAuthorities();
												String s4 = Msg.GetAuthorities().GetItem(J).GetName();
												TSBDNSResourceType dnsNextSecure3 = TSBDNSResourceType.dnsNextSecure3;
												int[] timeLeftBox = new int[] { TimeLeft[0] };
												int vresult4 = VerifyRecords(Servers, set6, s4, dnsNextSecure3, timeLeftBox);
												TimeLeft[0] = timeLeftBox[0];
												result = vresult4;
											}
										} else {
											result = 42782;
										}
									}
								}
							}
						} finally {
							SBUtils.FreeAndNil(new Object[] { ZoneHash });
						}
					} else {
						result = 42780;
					}
				} else {
					int covering = findCoveringNSEC(vars, Msg.GetAuthorities(), Criteria);
					if (covering >= 0) {
						{
							TElDNSResourceRecordSet set7 = Msg.GetAuthorities();
							String s5 = Msg.GetAuthorities().GetItem(covering).GetName();
							TSBDNSResourceType dnsNextSecure = TSBDNSResourceType.dnsNextSecure;
							int[] timeLeftBox = new int[] { TimeLeft[0] };
							int vresult = VerifyRecords(Servers, set7, s5, dnsNextSecure, timeLeftBox);
							TimeLeft[0] = timeLeftBox[0];
							result = vresult;
						}
						if (result == 0) {
							// the wildcard at the parent of the queried name must not exist either
							J = SBDNSSECUtils.LabelCount(Criteria);
							if (J != 1) {
								J = findCoveringNSEC(vars, Msg.GetAuthorities(), "*." + SBDNSSECUtils.ExtractLabels(Criteria, J - 1));
							} else {
								J = findCoveringNSEC(vars, Msg.GetAuthorities(), "*");
							}
							if (J >= 0) {
								// When one NSEC covers both names it has already been verified.
								if (covering != J) {
									{
										TElDNSResourceRecordSet set9 = Msg.GetAuthorities();
										String s6 = Msg.GetAuthorities().GetItem(J).GetName();
										TSBDNSResourceType dnsNextSecure = TSBDNSResourceType.dnsNextSecure;
										int[] timeLeftBox = new int[] { TimeLeft[0] };
										int vresult = VerifyRecords(Servers, set9, s6, dnsNextSecure, timeLeftBox);
										TimeLeft[0] = timeLeftBox[0];
										result = vresult;
									}
								}
							} else {
								result = 42782;
							}
						}
					} else {
						result = 42782;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the index of the first NSEC in RRset whose range covers Name, or the negative value
	 * FindAny ends with when none does; parentFrame supplies only ZoneName.
	 */
	public static final int findCoveringNSEC(SBDNSSEC_fpcNestedvarsClosure345 parentFrame, TElDNSResourceRecordSet RRset, String Name) {
		int result = 0;
		result = RRset.FindAny(TSBDNSResourceType.dnsNextSecure, 0);
		while (result >= 0) {
			{
				TElDNSNextSecureRecord NSec = (TElDNSNextSecureRecord)(RRset.GetItem(result));
				if ((SBDNSSECUtils.CompareDomainNames(NSec.GetName(), Name) < 0) && (SBStrUtils.SameText(NSec.GetNextDomainName(), parentFrame.ZoneName) || (SBDNSSECUtils.CompareDomainNames(Name, NSec.GetNextDomainName()) < 0))) {
					break;
				}
			}
			result = RRset.FindAny(TSBDNSResourceType.dnsNextSecure, result + 1);
		}
		return result;
	}
	
	/**
	 * Verifies signatures over Criteria and InfoType in RRset. Result starts at 42780, which is
	 * returned when there is no signature. For each signature that passes Validate, it tries
	 * cached keys, then the OnKeyNeeded handler, then the signer's keys fetched through DoLookup.
	 */
	final protected int VerifyRecords(TElStringList Servers, TElDNSResourceRecordSet RRset, String Criteria, TSBDNSResourceType InfoType, int[] TimeLeft) {
		TElDNSResourceRecordSet Keys = null;
		TElDNSPublicKeyRecord Key = null;
		int result = 0;
		int R = 0;
		int I = 0;
		int J = 0;
		short Status = 1;
		try {
			result = 42780;
			I = RRset.FindSignature(Criteria, InfoType, 0);
			while (I >= 0) {
				TElDNSSignatureRecord Signature = (TElDNSSignatureRecord)(RRset.GetItem(I));
				// A Validate failure other than 42771 or 42772 turns a result still at 42780 into
				// 42782 and moves on to the next signature.
				R = Signature.Validate();
				if (R == 0) {
					J = FCache.FindKey(Signature.GetSigner(), (short)(Signature.GetKeyTag() & 0xFFFF), (byte)(Signature.GetAlgorithm() & 0xFF), 0);
					while (J >= 0) {
						Key = (TElDNSPublicKeyRecord)(FCache.GetItem(J));
						if (RRset.Verify(Signature, Key) == 0) {
							result = 0;
							return result;
						}
						J = FCache.FindKey(Signature.GetSigner(), (short)(Signature.GetKeyTag() & 0xFFFF), (byte)(Signature.GetAlgorithm() & 0xFF), J + 1);
					}
					{
						int[] timeLeftBox = new int[] { TimeLeft[0] };
						int vresult = VerifyWithEvent(RRset, Signature, timeLeftBox);
						TimeLeft[0] = timeLeftBox[0];
						R = vresult;
					}
					// The handler's outcome ends the method when it is 0 or 42779; 42774 (no key,
					// or the handler threw) falls through to fetching keys.
					if (R == 0 || R == 42779) {
						result = R;
						return result;
					}
					// Keys is fetched once, for the signer of the first signature that gets this
					// far, and reused for later signatures.
					if (Keys == null) {
						// On the bypass path the signature is recorded as 42781 and Keys stays
						// null, so the next signature runs this test again.
						if (InfoType.fpcOrdinal() == 4 && FBypass && SBStrUtils.SameText(Criteria, Signature.GetSigner())) {
							result = 42781;
							I = RRset.FindSignature(Criteria, InfoType, I + 1);
							continue;
						}
						Keys = new TElDNSResourceRecordSet();
						{
							TElDNSResourceRecordSet set1 = Keys;
							TSBDNSResourceType dnsPublicKey = TSBDNSResourceType.dnsPublicKey;
							byte[] statusBox = new byte[1];
							int[] timeLeftBox = new int[] { TimeLeft[0] };
							int dresult = DoLookup(Servers, Signature.GetSigner(), dnsPublicKey, set1, statusBox, timeLeftBox);
							Status = (short)(statusBox[0] & 0xFF);
							TimeLeft[0] = timeLeftBox[0];
							R = dresult;
						}
						// Key-fetch mapping: 42755 gives 42779, 42754 gives 42781, any other
						// non-zero code gives 42782, and status 4 gives 42782.
						if (R == 42755) {
							result = 42779;
							return result;
						} else
						if (R == 42754) {
							result = 42781;
							return result;
						} else
						if (R != 0) {
							result = 42782;
							return result;
						} else
						if (Status == 4) {
							result = 42782;
							return result;
						}
					}
					J = Keys.FindKey(Signature.GetSigner(), (short)(Signature.GetKeyTag() & 0xFFFF), (byte)(Signature.GetAlgorithm() & 0xFF), 0);
					while (J >= 0) {
						Key = (TElDNSPublicKeyRecord)(Keys.GetItem(J));
						R = RRset.Verify(Signature, Key);
						// A failing key sets 42782 but the loops continue. A verifying key returns
						// 0 only when the key lookup reported status 8; with status 2 nothing
						// changes.
						if (R != 0) {
							result = 42782;
						} else {
							if (Status == 8) {
								result = 0;
								return result;
							}
							if (Status == 2 && result == 42781) {
								result = 42781;
							}
						}
						J = Keys.FindKey(Signature.GetSigner(), (short)(Signature.GetKeyTag() & 0xFFFF), (byte)(Signature.GetAlgorithm() & 0xFF), J + 1);
					}
				} else if (result == 42780 && R != 42771 && R != 42772) {
					result = 42782;
				}
				I = RRset.FindSignature(Criteria, InfoType, I + 1);
			}
		} finally {
			SBUtils.FreeAndNil(new Object[] { Keys });
		}
		return result;
	}
	
	/**
	 * Asks OnKeyNeeded repeatedly while TimeLeft stays positive. Returns 0 for a key that
	 * verifies, 42774 when no key comes back or the handler throws, and 42779 once time runs out
	 * after keys that failed.
	 */
	final protected int VerifyWithEvent(TElDNSResourceRecordSet RRset, TElDNSSignatureRecord Signature, int[] TimeLeft) {
		int result = 42774;
		int I = 0;
		int R = 0;
		int StartTicks = 0;
		do {
			StartTicks = (int) SBUtils.GetTickCount();
			try {
				TElDNSPublicKeyRecord Key = null;
				boolean ReleaseKey = false;
				try {
					TElDNSPublicKeyRecord[] KeyBox = new TElDNSPublicKeyRecord[] { Key };
					boolean[] ReleaseKeyBox = new boolean[] { ReleaseKey };
					DoKeyNeeded(Signature, KeyBox, ReleaseKeyBox);
					Key = KeyBox[0];
					ReleaseKey = ReleaseKeyBox[0];
				} catch (Throwable e) {
					return result;
				}
				// With 100 left and a handler returning a wrong key in 40 each round, TimeLeft
				// goes 60, 20, -20, and the third round ends the loop with 42779.
				if (Key != null) {
					R = RRset.Verify(Signature, Key);
					if (ReleaseKey) {
						// A key the handler marked for release is freed right after use.
						SBUtils.FreeAndNil(new Object[] { Key });
					}
					// continue jumps to the while test, after the finally has charged this round's
					// time.
					if (R != 0) {
						// ask the handler again while time remains
						continue;
					}
					result = 0;
				}
				return result;
			} finally {
				I = SBUtils.TickDiff(StartTicks, (int) SBUtils.GetTickCount());
				TimeLeft[0] -= I;
			}
		} while (TimeLeft[0] > 0);
		result = 42779;
		return result;
	}
	
	/**
	 * Raised only while VerifyNonExistenceOfData checks SOA signatures.
	 */
	protected boolean FBypass;
	/**
	 * Created and freed by each Lookup; collects keys accepted by VerifyKeys.
	 */
	protected TElDNSCache FCache;
	protected TElDNSClient FClient;
	/**
	 * Port held as an unsigned 16-bit value in a short; defaults to 53.
	 */
	protected short FPort;
	protected TElStringList FServers;
	/**
	 * Both timeouts are unsigned 16-bit values in shorts, compared against tick-count differences;
	 * they default to 5000 and 30000.
	 */
	protected short FQueryTimeout;
	protected short FTotalTimeout;
	/**
	 * Set by DoDSWorkaround: FTempOwner names the parent zone and FTempServers holds its name
	 * servers for DoLookup's routing test.
	 */
	protected String FTempOwner;
	protected TElStringList FTempServers;
	protected boolean FUseIPv6;
	protected boolean FUseSecurity;
	protected TSBDNSResolverErrorEvent FOnError;
	protected TSBDNSKeyNeededEvent FOnKeyNeeded;
	protected TSBDNSKeyValidateEvent FOnKeyValidate;
	protected TSBDNSResolverPrepareEvent FOnPrepare;
	protected TSBDNSResolverRequestEvent FOnRequest;
	protected TSBDNSResolverResponseEvent FOnResponse;
	
	public final void SetServers(TElStringList Value) {
		// Copies Value's entries into the existing FServers instead of keeping Value.
		FServers.Assign(Value);
	}
	
	public TElDNSResolver() {
		// Each event starts empty, so the Do methods see no method code and skip the call until a
		// handler is set.
		FOnError = new TSBDNSResolverErrorEvent();
		FOnKeyNeeded = new TSBDNSKeyNeededEvent();
		FOnKeyValidate = new TSBDNSKeyValidateEvent();
		FOnPrepare = new TSBDNSResolverPrepareEvent();
		FOnRequest = new TSBDNSResolverRequestEvent();
		FOnResponse = new TSBDNSResolverResponseEvent();
		FBypass = false;
		FPort = (short)(53);
		FServers = new TElStringList();
		FQueryTimeout = (short)(5000);
		FTotalTimeout = (short)(30000);
		FTempServers = null;
		FUseSecurity = true;
		FUseIPv6 = false;
	}
	
	@Override
	public void Destroy() {
		// Frees only FServers; FClient and FCache are already freed at the end of each Lookup.
		Object[] serversBox = new Object[] { FServers };
		SBUtils.FreeAndNil(serversBox);
		FServers = (TElStringList) serversBox[0];
		super.Destroy();
	}
	
	public void Assign(TElDNSResolver Source) {
		// Copies settings only; event handlers are not copied.
		FPort = (short)(Source.FPort & 0xFFFF);
		FServers.Assign(Source.FServers);
		FQueryTimeout = (short)(Source.FQueryTimeout & 0xFFFF);
		FTotalTimeout = (short)(Source.FTotalTimeout & 0xFFFF);
		FUseIPv6 = Source.GetUseIPv6();
		FUseSecurity = Source.FUseSecurity;
	}
	
	/**
	 * Entry point: resolves Criteria for InfoType, adds the matching records to FoundInfo, puts
	 * the status byte in statusBox[0] (1 unless verification sets another) and returns the result
	 * code.
	 */
	public final int Lookup(String Criteria, TSBDNSResourceType InfoType, TElDNSResourceRecordSet FoundInfo, byte[] statusBox) {
		int result = 0;
		int TimeLeft = 0;
		statusBox[0] = 1;
		// A new cache each call means keys confirmed in one Lookup are not reused by the next.
		FCache = new TElDNSCache();
		FClient = new TElDNSClient();
		{
			try {
				{
					FClient.SetPort((short)(FPort & 0xFFFF));
					FClient.SetUseIPv6(FUseIPv6);
					FClient.SetUseRecursion(true);
					FClient.SetUseSecurity(FUseSecurity);
					FClient.SetOnSending((TSBDNSClientSendingEvent)new TSBDNSClientSendingEvent(this, "ClientSendingHandler", new Class[] { TObject.class, TElDNSMessage.class }));
					TElStringList Servers = new TElStringList();
					try {
						{
							// The working copy absorbs QueryServers' reordering, leaving FServers
							// untouched; without configured servers, the system's name servers are
							// used.
							if (FServers.GetCount() != 0) {
								Servers.Assign(FServers);
							} else {
								SBDNSSEC.GetSystemNameServers(Servers, FUseIPv6);
							}
							{
								// Masking reads the total timeout as unsigned, so a value set as
								// (short)60000, held as -5536, gives a budget of 60000.
								TimeLeft = FTotalTimeout & 0xFFFF;
								if (Servers.GetCount() != 0) {
									{
										byte[] statusBox1 = new byte[1];
										int[] timeLeftBox = new int[] { TimeLeft };
										int lresult = DoLookup(Servers, Criteria, InfoType, FoundInfo, statusBox1, timeLeftBox);
										statusBox[0] = (byte)(statusBox1[0] & 0xFF);
										TimeLeft = timeLeftBox[0];
										result = lresult;
									}
								} else {
									// With no server at all, nothing is queried and the result is
									// 42754.
									result = 42754;
								}
							}
						}
					} finally {
						SBUtils.FreeAndNil(new Object[] { Servers });
					}
				}
			} finally {
				// Runs even when DoLookup throws, so the client is deactivated and freed and the
				// cache cleared and freed on every path.
				FClient.Deactivate();
				Object[] clientBox = new Object[] { FClient };
				SBUtils.FreeAndNil(clientBox);
				FClient = (TElDNSClient) clientBox[0];
				FCache.Clear();
				Object[] cacheBox = new Object[] { FCache };
				SBUtils.FreeAndNil(cacheBox);
				FCache = (TElDNSCache) cacheBox[0];
			}
		}
		return result;
	}
	
	public short GetPort() {
		short result = 0;
		result = (short)(FPort & 0xFFFF);
		return result;
	}
	
	public void SetPort(short s) {
		// The & 0xFFFF masking keeps all 16 bits; values above 32767 are held as negative shorts
		// and read back as unsigned where they are used.
		int value = s & 0xFFFF;
		FPort = (short)value;
	}
	
	public TElStringList GetServers() {
		TElStringList result = null;
		result = FServers;
		return result;
	}
	
	public short GetQueryTimeout() {
		short result = 0;
		result = (short)(FQueryTimeout & 0xFFFF);
		return result;
	}
	
	public void SetQueryTimeout(short s) {
		int value = s & 0xFFFF;
		FQueryTimeout = (short)value;
	}
	
	public short GetTotalTimeout() {
		short result = 0;
		result = (short)(FTotalTimeout & 0xFFFF);
		return result;
	}
	
	public void SetTotalTimeout(short s) {
		int value = s & 0xFFFF;
		FTotalTimeout = (short)value;
	}
	
	public boolean GetUseIPv6() {
		boolean result = false;
		result = FUseIPv6;
		return result;
	}
	
	public void SetUseIPv6(boolean value) {
		FUseIPv6 = value;
	}
	
	public boolean GetUseSecurity() {
		boolean result = false;
		result = FUseSecurity;
		return result;
	}
	
	public void SetUseSecurity(boolean value) {
		FUseSecurity = value;
	}
	
	public TSBDNSResolverErrorEvent GetOnError() {
		// Getters return a copy of the stored event, and setters copy the given event into the
		// stored one, so the caller's object is never kept.
		TSBDNSResolverErrorEvent result = new TSBDNSResolverErrorEvent();
		FOnError.fpcDeepCopy(result);
		return result;
	}
	
	public void SetOnError(TSBDNSResolverErrorEvent value) {
		value.fpcDeepCopy(FOnError);
	}
	
	public TSBDNSKeyNeededEvent GetOnKeyNeeded() {
		TSBDNSKeyNeededEvent result = new TSBDNSKeyNeededEvent();
		FOnKeyNeeded.fpcDeepCopy(result);
		return result;
	}
	
	public void SetOnKeyNeeded(TSBDNSKeyNeededEvent value) {
		value.fpcDeepCopy(FOnKeyNeeded);
	}
	
	public TSBDNSKeyValidateEvent GetOnKeyValidate() {
		TSBDNSKeyValidateEvent result = new TSBDNSKeyValidateEvent();
		FOnKeyValidate.fpcDeepCopy(result);
		return result;
	}
	
	public void SetOnKeyValidate(TSBDNSKeyValidateEvent value) {
		value.fpcDeepCopy(FOnKeyValidate);
	}
	
	public TSBDNSResolverPrepareEvent GetOnPrepare() {
		TSBDNSResolverPrepareEvent result = new TSBDNSResolverPrepareEvent();
		FOnPrepare.fpcDeepCopy(result);
		return result;
	}
	
	public void SetOnPrepare(TSBDNSResolverPrepareEvent value) {
		value.fpcDeepCopy(FOnPrepare);
	}
	
	public TSBDNSResolverRequestEvent GetOnRequest() {
		TSBDNSResolverRequestEvent result = new TSBDNSResolverRequestEvent();
		FOnRequest.fpcDeepCopy(result);
		return result;
	}
	
	public void SetOnRequest(TSBDNSResolverRequestEvent value) {
		value.fpcDeepCopy(FOnRequest);
	}
	
	public TSBDNSResolverResponseEvent GetOnResponse() {
		TSBDNSResolverResponseEvent result = new TSBDNSResolverResponseEvent();
		FOnResponse.fpcDeepCopy(result);
		return result;
	}
	
	public void SetOnResponse(TSBDNSResolverResponseEvent value) {
		value.fpcDeepCopy(FOnResponse);
	}
	
	/**
	 * Builds a plain TElDNSResolver whatever class is passed.
	 */
	public static TElDNSResolver Create__fpcvirtualclassmethod__(Class<? extends TElDNSResolver> c) {
		TElDNSResolver result = null;
		result = new TElDNSResolver();
		return result;
	}
	
	/**
	 * Looks the class method up by name on c and invokes it, so a subclass that declares its own
	 * Create__fpcvirtualclassmethod__ gets that method instead.
	 */
	public static TElDNSResolver Create(Class<? extends TElDNSResolver> c) {
		TElDNSResolver result = null;
		Class<?>[] argTypes = new Class<?>[] { Class.class };
		// dispatch to the class method of the given (sub)class
		CreateProcVar pv = new CreateProcVar();
		new CreateProcVar(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
		result = pv.invoke();
		return result;
	}
	
	/**
	 * The unchecked cast is erased at runtime, so the throwable leaves unwrapped even when it is a
	 * checked exception.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	static {
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper() {
	}
	
	/**
	 * Procedure-variable wrapper that Create binds to a named method; invoke casts that method's
	 * return value to TElDNSResolver.
	 */
	private static final class CreateProcVar extends FpcBaseProcVarType {
		public CreateProcVar(Object inst, String methodName, Class[] argTypes) {
			super(inst, methodName, argTypes);
		}
		
		public CreateProcVar(TMethod meth) {
			super(meth);
		}
		
		public CreateProcVar() {
		}
		
		public final TElDNSResolver invoke() {
			TElDNSResolver result = (TElDNSResolver) invokeObjectFunc(new Object[0]);
			return result;
		}
	}
}
