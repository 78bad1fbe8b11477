/*
 * Holds one SSH server's connection details and its country, comment and measured response time.
 * The copy constructor duplicates a server field by field.
 */
package Server;

public class SshServer {
	private String destIp;
	private int destPort;
	private int sSHPort;
	private String user;
	private String passwd;
	private String country;
	private String comment;
	/**
	 * Boxed and null until set. A value of -1 means no response time is known; ServersList.Add
	 * sets it on each parsed server, and ResponseCellRenderer shows it as "unknown".
	 */
	private Long response;
	private String sshKey;
	private String remoteHostIp;
	
	public SshServer(){}
	
	/**
	 * Copies each field except sshKey, which stays null in the new object; Strings and the Long
	 * are shared, not duplicated.
	 */
	public SshServer(SshServer s)
	{
		destIp = s.destIp;
		destPort = s.destPort;
		sSHPort = s.sSHPort;
		user = s.user;
		passwd = s.passwd;
		country = s.country;
		comment = s.comment;
		response = s.response;
		remoteHostIp = s.remoteHostIp;
	}
	
	public void setSshKey(String sshKey) {
		this.sshKey = sshKey;
	}
	
	public String getDestIp() {
		return destIp;
	}
	public void setDestIp(String destIp) {
		this.destIp = destIp;
	}
	public int getDestPort() {
		return destPort;
	}
	public void setDestPort(int destPort) {
		this.destPort = destPort;
	}
	public int getSSHPort() {
		return sSHPort;
	}
	/**
	 * The parameter sshPort is stored in the field sSHPort.
	 */
	public void setSSHPort(int sshPort) {
		sSHPort = sshPort;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public Long getResponse() {
		return response;
	}
	public void setResponse(Long response) {
		this.response = response;
	}

	public String getRemoteHostIp() {
		return remoteHostIp;
	}

	public void setRemoteHostIp(String remoteHostIp) {
		this.remoteHostIp = remoteHostIp;
	}
}
