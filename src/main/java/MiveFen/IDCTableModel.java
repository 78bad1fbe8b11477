/*
 * Presents a list of SshServer objects as a four-column table of country, remote host IP, response
 * and comment. Each row is one list element, read live through getValueAt. update swaps in a new
 * list and tells listening tables to reload.
 */
package MiveFen;

import Server.SshServer;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class IDCTableModel extends AbstractTableModel {

	private String[] titles = {"Country","IP Address","Response","Comments"};
	ArrayList<SshServer> servers;
	
	public IDCTableModel()
	{
		servers = new ArrayList<SshServer>();
	}
	
	public IDCTableModel (ArrayList<SshServer> servers)
	{
		// Keeps a reference to the caller's list, so later changes to that list appear in the
		// table only after a change event is fired.
		this.servers = servers;
	}
	
	public void update(ArrayList<SshServer> servers)
	{
		this.servers = servers;
		// Makes attached tables re-read the row count and every cell of the new list.
		this.fireTableDataChanged();
	}
	
	@Override
	public String getColumnName(int column)
	{
		if (column < titles.length)
		{
			return titles[column];
		}
		else
		{
			return "";
		}
	}
	
	@Override
	public int getColumnCount() {
		return titles.length;
	}
	
	@Override
	public Class<?> getColumnClass(int column)
	{
		// Column 2 is reported as Long, which matches the getResponse value returned for it and
		// lets a sorter compare response times as numbers.
		if (column == 2)
		{
			return Long.class;
		}
		else
		{
			return String.class;
		}
	}
	
	public SshServer getServer(int index)
	{
        // Takes a model index; an out-of-range index throws IndexOutOfBoundsException.
        return servers.get(index);
	}

	@Override
	public int getRowCount() {
		return servers.size();
	}

	@Override
	public Object getValueAt(int row, int col) 
	{
        SshServer s = servers.get(row);
        switch (col) 
        {
            case 0: return s.getCountry();
            case 1: return s.getRemoteHostIp();
            case 2: return s.getResponse();
            case 3: return s.getComment();
            default: return null;
        }
	}

}
