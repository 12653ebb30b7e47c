/*
 * Provides Windows-only helpers through a native library: the OS check is cached, the DLL is
 * loaded lazily at most once, and callers can set a frame icon or expand a short file name, with
 * the name returned unchanged off Windows or when loading fails.
 */
package com.formdev.toolkit.util;

import com.garvodor.FrameIconSetter;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;

/**
 * This class use the native library win32utils.dll.
 */
public class Win32Utilities {
    /**
     * Boxed so that null means the OS has not been checked yet.
     */
    private static Boolean isWindows;
    private static boolean dllLoadAttempted;
    private static boolean dllLoadFailed;

    private static native void win32SetFrameIcon( Frame frame, int iconID );

    private static native String win32GetLongFileName( String shortFilename );

    public static boolean isWindows() {
        if( isWindows == null )
            isWindows = System.getProperty( "os.name" ).startsWith( "Windows" );
        return isWindows;
    }

    /**
     * Later calls reuse the first outcome: false once the file was missing or linking failed,
     * otherwise true.
     */
    private static boolean loadNativeLibrary() {
        if( dllLoadFailed )
            return false;
        if( dllLoadAttempted )
            return true;

        dllLoadAttempted = true;

        // check whether DLL is available
        File dllFile = new File( "bin/win32utils.dll" );
        if( !dllFile.exists() ) {
            dllLoadFailed = true;
            return false;
        }

        try {
            System.load( dllFile.getAbsolutePath() );
            return true;
        } catch( UnsatisfiedLinkError ex ) {
            ex.printStackTrace();

            dllLoadFailed = true;
            return false;
        }
    }

    public static boolean isNativeLibraryAvailable() {
        return loadNativeLibrary();
    }

    public static void setFrameIconLater( Frame frame, int iconId ) {
        if( !isWindows() )
            return;

        EventQueue.invokeLater( new FrameIconSetter( frame, iconId ) );
    }

    public static void setFrameIcon( Frame frame, int iconId ) {
        Win32Utilities.win32SetFrameIcon( frame, iconId );
    }

    public static String getLongFileName( String filename ) {
        if( !isWindows() || !loadNativeLibrary() )
            return filename;

        String longFilename = Win32Utilities.win32GetLongFileName( filename );
        // A null native result falls back to the given name.
        return (longFilename != null) ? longFilename : filename;
    }

}
