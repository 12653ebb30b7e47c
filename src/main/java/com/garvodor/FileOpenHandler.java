/*
 * Callback that receives a list of files to open.
 */
package com.garvodor;

import java.io.File;
import java.util.List;

public interface FileOpenHandler {
    void openFiles(List<File> files);
}
