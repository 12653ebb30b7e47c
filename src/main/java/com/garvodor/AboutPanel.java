package com.garvodor;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * About panel.
 */
public class AboutPanel
	extends JPanel
{
	public AboutPanel() {
		initComponents();

		String version = DebugLog.getVersion();
		Date buildDate = DebugLog.getBuildDate();
		long expiryMillis = DebugLog.getExpiryMillis();

		// set text of labels
		versionLabel.setText( MessageFormat.format( versionLabel.getText(), version ) );
		// The {0,number,#} format prints the build number as 360 with no grouping, and {1} is used
		// twice, once for the build date's date and once for its short time.
		buildLabel.setText( MessageFormat.format( buildLabel.getText(), Integer.valueOf( 360 ), buildDate ) );
		// An expiry of 0 means there is none; the hidden label then takes no space because the
		// content layout uses hidemode 3.
		if( expiryMillis != 0 )
			expiryLabel.setText( MessageFormat.format( expiryLabel.getText(), new Date( expiryMillis ) ) );
		else
			expiryLabel.setVisible( false ); // no expiry date -> hide label
		// The # number format keeps the year as 2021 instead of 2,021 in locales that group
		// digits.
		copyrightLabel.setText( MessageFormat.format( copyrightLabel.getText(), Integer.valueOf( 2021 ) ) );
		// Fills {0}, {1} and {2} with the running JVM's version, vendor and VM name.
		javaVersionLabel.setText( MessageFormat.format( javaVersionLabel.getText(),
			System.getProperty( "java.version" ),
			System.getProperty( "java.vendor" ),
			System.getProperty( "java.vm.name" ) ) );
		javaHomeLabel.setText( MessageFormat.format( javaHomeLabel.getText(),
			System.getProperty( "java.home" ) ) );

		if( VersionUtil.IS_MAC_OS_X ) {
			float fontSize = 10f;
			// deriveFont with a float argument changes only the size, keeping each label's font
			// family and style.
			versionLabel.setFont( versionLabel.getFont().deriveFont( fontSize ) );
			buildLabel.setFont( buildLabel.getFont().deriveFont( fontSize ) );
			expiryLabel.setFont( expiryLabel.getFont().deriveFont( fontSize ) );
			javaVersionLabel.setFont( javaVersionLabel.getFont().deriveFont( fontSize ) );
			copyrightLabel.setFont( copyrightLabel.getFont().deriveFont( fontSize ) );
			linkLabel.setFont( linkLabel.getFont().deriveFont( fontSize ) );
			javaHomeLabel.setFont( javaHomeLabel.getFont().deriveFont( fontSize ) );
		}
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		contentPanel = new AboutImagePanel();
		versionLabel = new JLabel();
		buildLabel = new JLabel();
		expiryLabel = new JLabel();
		copyrightLabel = new JLabel();
		linkLabel = new ErrorPanel();
		javaVersionLabel = new JLabel();
		javaHomeLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,align center center",
			// columns
			"[center]",
			// rows
			"[center]"));

		//======== contentPanel ========
		{
			contentPanel.setLayout(new MigLayout(
				"insets dialog,hidemode 3",
				// columns
				"[grow,fill]",
				// rows
				"[100:n,grow,center][center]0[center]0[center]unrel[center]0[center]unrel[center]0[center]"));

			//---- versionLabel ----
			versionLabel.setText("Version {0}");
			versionLabel.setForeground(Color.white);
			contentPanel.add(versionLabel, "cell 0 1");

			//---- buildLabel ----
			buildLabel.setText("Build {0,number,#}, built on {1,date} {1,time,short}");
			buildLabel.setForeground(Color.white);
			contentPanel.add(buildLabel, "cell 0 2");

			//---- expiryLabel ----
			expiryLabel.setText("Expiry date: {0, date}");
			expiryLabel.setForeground(Color.white);
			contentPanel.add(expiryLabel, "cell 0 3");

			//---- copyrightLabel ----
			copyrightLabel.setText("Copyright \u00a9 2004-{0,number,#} Sample Vendor Inc. All rights reserved.");
			copyrightLabel.setForeground(Color.white);
			contentPanel.add(copyrightLabel, "cell 0 4");

			//---- linkLabel ----
			linkLabel.setText("<html>Visit <a href=\"https://www.sample-vendor.example/\" style=\"color: white\">www.sample-vendor.example</a></html>");
			linkLabel.setForeground(Color.white);
			contentPanel.add(linkLabel, "cell 0 5");

			//---- javaVersionLabel ----
			javaVersionLabel.setText("Java {0}, {1}, {2}");
			javaVersionLabel.setForeground(Color.white);
			contentPanel.add(javaVersionLabel, "cell 0 6");

			//---- javaHomeLabel ----
			javaHomeLabel.setText("Java home: {0}");
			javaHomeLabel.setForeground(Color.white);
			contentPanel.add(javaHomeLabel, "cell 0 7");
		}
		// aligny bottom with growy 0 keeps contentPanel at its preferred height at the bottom of
		// the outer cell.
		add(contentPanel, "cell 0 0,aligny bottom,growy 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private AboutImagePanel contentPanel;
	private JLabel versionLabel;
	private JLabel buildLabel;
	private JLabel expiryLabel;
	private JLabel copyrightLabel;
	private ErrorPanel linkLabel;
	private JLabel javaVersionLabel;
	private JLabel javaHomeLabel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
