/*
 * Wraps a single File given at construction and returns it unchanged.
 */
package com.renvozo.meipai.api.params;

import java.io.File;

public class FileParams {
  File file = null;
  
  public FileParams(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }
  
}
