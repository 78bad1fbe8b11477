/*
 * Sortable server table backed by `IDCTableModel`. Downloaded lists replace the model's rows, and
 * mouse clicks go to a `ServerClickListener` holding the mediator.
 */
package mainGui;

import Server.ServersList;

import MiveFen.CountryCellRenderer;
import MiveFen.IDCCellRenderer;
import MiveFen.IDCColumnFactory;
import MiveFen.IDCTableModel;
import MiveFen.ResponseCellRenderer;

import Web.IProxyListObserver;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class ServerListGui extends JXTable implements IProxyListObserver {

	CountryCellRenderer countryRenderer = new CountryCellRenderer();
	ResponseCellRenderer responseRenderer = new ResponseCellRenderer();
	IDCCellRenderer defaultRender = new IDCCellRenderer();
	IDCTableModel model = new IDCTableModel();

	public ServerListGui(GuiMediator m) {
		
		HighlighterFactory.createSimpleStriping(HighlighterFactory.BEIGE);
		
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		this.addMouseListener(new ServerClickListener(m));
		
		setColumnFactory(new IDCColumnFactory());
		
		setModel(model);
		
		// Assumes the column factory and model yield at least four columns; `getColumn` throws
		// otherwise.
		getColumnModel().getColumn(0).setPreferredWidth(60);
		getColumnModel().getColumn(1).setPreferredWidth(130);
		getColumnModel().getColumn(2).setPreferredWidth(80);
		getColumnModel().getColumn(3).setPreferredWidth(200);
		
		setShowGrid(true, false);
		getTableHeader().setReorderingAllowed(false);
		setAutoCreateRowSorter(true);
		
		setFillsViewportHeight(true);

	}

	/**
	 * Column 0 gets the country renderer, column 2 the response renderer, and all others the
	 * default. Column reordering is disabled in the constructor, so these view indices stay on the
	 * same columns.
	 */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {

		if (column == 0) {
			
			return countryRenderer;
			
		} else if (column == 2) {
			
			return responseRenderer;
		}

		return defaultRender;

	}

	@Override
	public void OnProxyListDowloaded(ServersList sl) {
		model.update(sl.getServers());
	}

	@Override
	public void OnListDownFailed(){
	}

	/**
	 * Ignores its argument and only fires a data-changed event, so the table re-reads the values
	 * already in the model.
	 */
	public void OnPingMeassured(ServersList sl) {
		model.fireTableDataChanged();
	}


}
