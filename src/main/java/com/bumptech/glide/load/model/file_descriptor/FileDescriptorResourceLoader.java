/*
 * Gives Integer models a ParcelFileDescriptor loader by passing both a Context and a
 * Uri-to-ParcelFileDescriptor loader to the ResourceLoader base class. The one-argument
 * constructor and the nested Factory supply that Uri loader from different sources. On both paths
 * the same context that built the loader is also handed to the base class.
 */
package com.bumptech.glide.load.model.file_descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;

public class FileDescriptorResourceLoader
        extends ResourceLoader<ParcelFileDescriptor>
        implements FileDescriptorModelLoader<Integer> {

    public FileDescriptorResourceLoader( Context context ) {
        // Takes its Uri loader from Glide.buildFileDescriptorModelLoader with this context.
        this( context, Glide.buildFileDescriptorModelLoader( Uri.class, context ) );
    }

    /**
     * Both constructors end here; the context and Uri loader go to ResourceLoader unchanged.
     */
    public FileDescriptorResourceLoader(
            Context context,
            ModelLoader<Uri, ParcelFileDescriptor> uriLoader ) {
        super( context, uriLoader );
    }

    /**
     * The default factory for {@link FileDescriptorResourceLoader} loaders.
     */
    public static class Factory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {

        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build( Context context,
                                                                 GenericLoaderFactory loaderFactory ) {
            // Passes the build context through as well, since ResourceLoader takes one in addition
            // to the Uri loader.
            return new FileDescriptorResourceLoader(
                    context,
                    loaderFactory.buildModelLoader( Uri.class, ParcelFileDescriptor.class ) );
        }

        /**
         * Nothing to release, because the factory holds no fields.
         */
        @Override
        public void teardown() {
        }
    }
}
