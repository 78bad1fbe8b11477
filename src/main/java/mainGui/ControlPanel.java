/*
 * Builds the bottom control strip: a country selector, a switch-interval selector in minutes and a
 * Connect button, laid out in one row. The country list stays empty and Connect stays disabled
 * until init fills them from a server list. The mediator receives the same country combo, and
 * clicking Connect disables the button before asking the mediator to connect. Changing the
 * interval converts minutes to seconds for Commands.
 */
package mainGui;

import Commands.Commands;

import Server.ServersList;

import Texts.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mainGui.CountryCombo.CountryComboRenderer;
import mainGui.CountryCombo.CountryItem;

public class ControlPanel extends JPanel {
	JComboBox countrySelection;
	JComboBox switchSelection;
	JButton connectButton;
	
	GuiMediator mediator;
	
	public ControlPanel(GuiMediator m) {
		this.mediator = m;
		mediator = m;
		
		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
				Color.LIGHT_GRAY));
		
		JLabel selectLabel = new JLabel("Select proxy from:");
		selectLabel.setFont(new Font("Verdana", Font.PLAIN, 14));
		
		CountryComboRenderer renderer = new CountryComboRenderer();
		countrySelection = new JComboBox();
		countrySelection.setMaximumRowCount(13);
		countrySelection.setRenderer(renderer);
		// Capped at the preferred size so the horizontal BoxLayout does not stretch the combo
		// across the row.
		countrySelection.setMaximumSize(new Dimension(countrySelection
				.getPreferredSize().width,
				countrySelection.getPreferredSize().height));
		

		JLabel label = new JLabel("and switch it every:");
		label.setFont(new Font("Verdana", Font.PLAIN, 14));

		
		switchSelection = new JComboBox();
		switchSelection.setMaximumRowCount(30);
		switchSelection.setMaximumSize(new Dimension(switchSelection
				.getPreferredSize().width,
				switchSelection.getPreferredSize().height));
		
		// Entries are minutes stored as strings with a leading space, and the listener trims them
		// before parsing.
		switchSelection.addItem(" 0");
		switchSelection.addItem(" 1");
		switchSelection.addItem(" 2");
		switchSelection.addItem(" 5");
		switchSelection.addItem(" 10");
		switchSelection.addItem(" 15");
		switchSelection.addItem(" 30");
		switchSelection.addItem(" 45");
		switchSelection.addItem(" 60");
		switchSelection.addItem(" 120");
		switchSelection.addItem(" 240");
		
		// Because the listener is added after the items, the first addItem, which selects " 0",
		// calls nothing. Example: " 15" trims to 15 and sends 60 * 15 = 900 seconds.
		switchSelection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Commands.setSwitchInterval(60 * Integer.valueOf(((String) switchSelection.getSelectedItem()).trim()));
			}
		});

		JLabel minutesLabel = new JLabel("minutes");
		minutesLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));

		
		connectButton = new JButton("Connect");
		connectButton.setEnabled(false);
		connectButton.setMargin(new Insets(7, 0, 7, 0));
		connectButton.setPreferredSize(new Dimension(125, 35));
		connectButton.setToolTipText(Resources.getString("ConnectToolTip"));
		connectButton.setFont(connectButton.getFont().deriveFont(Font.BOLD, 13f));
		

		setLayout(new BoxLayout (this, BoxLayout.X_AXIS));
		
		int x = 50;
		
		// Vertical struts add no width in this X_AXIS layout; each one only forces the row to be
		// at least 50 pixels tall.
		add(Box.createVerticalStrut(x));
		add(selectLabel);
		add(Box.createVerticalStrut(x));
		add(countrySelection);
		add(Box.createVerticalStrut(x));
		add(label);
		add(Box.createVerticalStrut(x));
		add(switchSelection);
		add(Box.createVerticalStrut(x));
		add(minutesLabel);
		add(Box.createVerticalStrut(x));
		add(connectButton);
		
		
		connectButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//disable connected button
				connectButton.setEnabled(false);
				ControlPanel.this.onConnect(e);
			}
		});
		
		// The mediator holds this very combo instance, so the items added in init appear there
		// too.
		m.countrySelection = countrySelection;
        
        rigidArea_6 = Box.createRigidArea(new Dimension(20, 20));
		add(rigidArea_6);
	}
	
	public void onConnect(ActionEvent e) {
		mediator.connect();
	}

	/**
	 * Appends to the existing items, so it should run once, since a second call duplicates every
	 * entry. Collections.sort relies on CountryItem's natural ordering.
	 */
	public void init(ServersList sl) {
		ArrayList<CountryItem> countries = new ArrayList<CountryItem> ();
		for(String country : sl.getCountries()) {
			countries.add( new CountryItem(country));
		}
		//sort countries
		Collections.sort(countries);
		// add special entries first
		countrySelection.addItem(new CountryItem( "1", "Last Session", new ImageIcon(getClass().getResource("/last.png")) ));
		countrySelection.addItem(new CountryItem( "2", "Nearest Place", new ImageIcon(getClass().getResource("/globe_xx_small.png")) ));
		countrySelection.addItem(new CountryItem( "3", "Any Country", new ImageIcon(getClass().getResource("/globe_xx_small.png")) ));
		for(CountryItem country : countries) {
			countrySelection.addItem(country);
		}
		
		countrySelection.setSelectedIndex(0);
		
		// Connect becomes usable only once the list holds a selected entry.
		connectButton.setEnabled(true);
	}
	
	private Component rigidArea;
	private Component rigidArea_6;
}
