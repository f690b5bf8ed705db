/*
 * Gives File models a ParcelFileDescriptor loader by passing a Uri-to-ParcelFileDescriptor loader
 * to the FileLoader base class. The context constructor and the nested Factory differ only in
 * where that Uri loader comes from: the factory asks the GenericLoaderFactory it is handed at
 * build time.
 */
package com.bumptech.glide.load.model.file_descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.File;

public class FileDescriptorFileLoader extends FileLoader<ParcelFileDescriptor> implements
        FileDescriptorModelLoader<File> {

    /**
     * Takes its Uri loader from Glide.buildFileDescriptorModelLoader with this context.
     */
    public FileDescriptorFileLoader( Context context ) {
        this( Glide.buildFileDescriptorModelLoader( Uri.class, context ) );
    }

    /**
     * Both constructors end here, handing the Uri loader unchanged to FileLoader.
     */
    public FileDescriptorFileLoader(
            ModelLoader<Uri, ParcelFileDescriptor> uriLoader ) {
        super( uriLoader );
    }

    /**
     * The default factory for {@link FileDescriptorFileLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<File, ParcelFileDescriptor> {

        @Override
        public ModelLoader<File, ParcelFileDescriptor> build( Context context,
                                                              GenericLoaderFactory loaderFactory ) {
            // The new loader gets whatever Uri-to-ParcelFileDescriptor loader the factory returns,
            // so File loads follow that registration.
            return new FileDescriptorFileLoader( loaderFactory.buildModelLoader( Uri.class,
                    ParcelFileDescriptor.class ) );
        }

        /**
         * Nothing to release, because the factory holds no fields.
         */
        @Override
        public void teardown() {
        }
    }
}
