/*
 * Gives String models a ParcelFileDescriptor loader by passing a Uri-to-ParcelFileDescriptor
 * loader to the StringLoader base class. The context is used only to obtain that Uri loader, and
 * the nested Factory obtains it from the GenericLoaderFactory instead. After construction the
 * loader keeps no context of its own.
 */
package com.bumptech.glide.load.model.file_descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.StringLoader;

public class FileDescriptorStringLoader extends StringLoader<ParcelFileDescriptor>
        implements FileDescriptorModelLoader<String> {

    public FileDescriptorStringLoader( Context context ) {
        // Takes its Uri loader from Glide.buildFileDescriptorModelLoader with this context.
        this( Glide.buildFileDescriptorModelLoader( Uri.class, context ) );
    }

    /**
     * Both constructors end here, handing the Uri loader unchanged to StringLoader.
     */
    public FileDescriptorStringLoader(
            ModelLoader<Uri, ParcelFileDescriptor> uriLoader ) {
        super( uriLoader );
    }

    /**
     * The default factory for {@link FileDescriptorStringLoader} loaders.
     */
    public static class Factory implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @Override
        public ModelLoader<String, ParcelFileDescriptor> build( Context context,
                                                                GenericLoaderFactory loaderFactory ) {
            // The new loader gets whatever Uri-to-ParcelFileDescriptor loader the factory returns.
            return new FileDescriptorStringLoader( loaderFactory.buildModelLoader( Uri.class,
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
