/*
 * Pings each listed host off the event thread and collects each host with its milliseconds, or -1,
 * in a map. When it finishes, it tells the mediator on the event thread.
 */
package Web.ping;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingWorker;

import mainGui.GuiMediator;

public class ResponseMeasurement extends SwingWorker<HashMap<String, Long>, String[]> {
	ArrayList<String> ips;
	GuiMediator mediator;

	public ResponseMeasurement(ArrayList<String> ips, GuiMediator mediator) {
		this.ips = ips;
		
		this.mediator = mediator;
	}

	@Override
	protected HashMap<String, Long> doInBackground() throws Exception {
		HashMap<String, Long> list = new HashMap<String, Long>();
		// Hosts are pinged one after another, and a repeated host keeps only its last result.
		for(String ip : ips) {
			long res = IDCPing.pingUrl(ip);
			
			list.put(ip, res);
		}
		
		return list;
	}

	@Override
	protected void done() {
		mediator.responseMeasured();
	}
}
