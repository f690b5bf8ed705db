/*
 * Adapts one File to the InputSource interface: openStream delegates to openFileStream, which
 * opens a new FileInputStream on every call, and getFile returns the wrapped file unchanged.
 */
package com.meituan.dio;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileInputSource implements InputSource {
    public static ChangeQuickRedirect patchRedirect;
    protected File file;
    @Override
    public InputStream openStream() throws IOException {
        return openFileStream();
    }

    public FileInputSource(File file) {
        // When PatchProxy reports support for this constructor, the dispatched code runs instead
        // and the field is not assigned here.
        if (PatchProxy.isSupport(new Object[]{file}, this, patchRedirect, false, "9685b46e4599bd76ed2075767fe50e01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, patchRedirect, false, "9685b46e4599bd76ed2075767fe50e01");
            return;
        }
        this.file = file;
    }

    public FileInputStream openFileStream() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "939ee8227c624afe4b382d041855a8bc", 4611686018427387904L)) {
            return (FileInputStream) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "939ee8227c624afe4b382d041855a8bc");
        }
        // The constructor accepts null without checking, so a missing file only surfaces here as
        // FileNotFoundException when a stream is opened.
        if (file == null) {
            throw new FileNotFoundException();
        }
        return new FileInputStream(this.file);
    }

    public File getFile() {
        return file;
    }
}
