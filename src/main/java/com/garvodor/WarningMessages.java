/*
 * Builds a warning banner for Java runtimes older than the required minimum version. The message
 * is filled from the current version text and the formatted minimum. It is shown in an opaque
 * label with a warning icon, the error background and scaled 8-pixel padding.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class WarningMessages {
  public static final int WARNING_TYPE = VersionUtil.JAVA_1_8;
  public static final int WARNING_MIN_VERSION = VersionUtil.JAVA_17;

  public static JComponent createWarningLabel()
  {
    // The label is created only on Java older than WARNING_MIN_VERSION. Otherwise the result is
    // null, and callers must handle that.
    if (VersionUtil.getJavaVersion() < WARNING_MIN_VERSION) {
      // The version text is passed first and the formatted minimum second.
      return createLabel( FormStrings.getFormattedDecodedString( 1536, DebugLog.getVersionText(), VersionUtil.formatVersion(WARNING_MIN_VERSION)));
    }
    return null;
  }

  private static JComponent createLabel( String message )
  {
    JLabel label = new JLabel( message );
    label.setToolTipText( message );
    label.setIcon( IconLoader.getIcon( "com/formdev/toolkit/resources/dialog/message_warning.png" ) );
    label.setOpaque( true );
    label.setBackground( LookAndFeelUtils.getErrorBackground() );
    // Insets are scaled so the padding grows with the UI scale factor.
    label.setBorder( new EmptyBorder( ScaleUtils.scaleInsets( new Insets( 8, 8, 8, 8 ) ) ) );
    return label;
  }
}
