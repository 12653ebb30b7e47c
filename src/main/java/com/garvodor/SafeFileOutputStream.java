package com.garvodor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
* Utility for writing files without the risk of leaving a calling client
* with an empty, ruined file if the save operation fails, such as in the
* case of a surprise disk-full. Data is streamed to a temp file. Only if
* no exceptions are thrown while writing data to the stream will the save
* operation be deemed successful, and the temp file renamed to the target
* filename. Otherwise, the original file (if any) will be left untouched.
*/
public class SafeFileOutputStream
extends OutputStream
{
	private final File target;
	private final File tempFile;
	private final FileOutputStream tempStream;
	private boolean failed;
	private boolean closed;

	public SafeFileOutputStream(File target)
		throws IOException
	{
		this.failed = false;
		this.target = target;
		// The temp file is created next to the target, so the final rename stays within one
		// directory.
		this.tempFile = File.createTempFile("~file", null, target.getParentFile());
		this.tempStream = new FileOutputStream(tempFile);
	}

	/**
	* Flag that the save operation has failed, so that the temp file will be
	* discarded.
	*/
	public void markFailed()
	{
		failed = true;
	}

	/**
	* Close stream and commit the save operation. If the save operation had
	* failed, this method deletes the temp file.
	*/
	@Override
	public void close() throws IOException
	{
		if (closed) {
			return;
		}
		closed = true;
		try {
			tempStream.close();
		} catch(IOException e) {
			// Data from a failed close is incomplete, so it is thrown away and the target is left
			// as it was.
			failed = true;
			tempFile.delete();
			throw e;
		}

		if (failed) {
			// a failure occurred, so get rid of the temp file
			tempFile.delete();
			return;
		}

		//
		// Finalize the file updating, in a more-or-less atomic fashion.
		//
		File bak = null;
		
		// Order matters. The target moves to .bak first, then the temp file takes its name, and if
		// that fails the .bak is moved back. Any older .bak is deleted first so the rename does
		// not collide with it. On success the .bak stays beside the target.
		if (target.exists()) {
			// the target exists, so, rename it to <fname>.bak
			bak = new File(target.getAbsolutePath() + ".bak");
			bak.delete();
			if (!target.renameTo(bak)) {
				// the first rename failed, don't even bother with the second
				tempFile.delete();
				throw new IOException("Rename \"" + target.getName() + "\" to \"" +
									  bak.getName() + "\" failed.");
			}
		}

		// now rename the temp file to our target
		if (!tempFile.renameTo(target)) {
			// ooops, restore the old file, if it exists, and toss the temp file
			if (bak != null) {
				bak.renameTo(target);
			}
			tempFile.delete();
			throw new IOException("Rename \"" + tempFile.getName() + "\" to \"" +
								  target.getName() + "\" failed.");
		}
	}

	@Override
	public void flush() throws IOException
	{
		try {
			tempStream.flush();
		} catch(IOException io) {
			// Every write or flush failure sets failed, so close() discards the temp file even if
			// the caller never calls markFailed().
			failed = true;
			throw io;
		}
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		try {
			tempStream.write(b, off, len);
		} catch(IOException io) {
			failed = true;
			throw io;
		}
	}

	@Override
	public void write(byte[] b) throws IOException
	{
		try {
			tempStream.write(b);
		} catch(IOException io) {
			failed = true;
			throw io;
		}
	}

	@Override
	public void write(int b) throws IOException
	{
		try {
			tempStream.write(b);
		} catch(IOException io) {
			failed = true;
			throw io;
		}
	}

	@Override
	protected void finalize() throws IOException
	{
		close();
	}
}
