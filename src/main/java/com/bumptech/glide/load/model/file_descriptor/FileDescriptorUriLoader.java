/*
 * Builds ParcelFileDescriptor loads for Uri models on top of UriLoader, which receives a Context
 * and a GlideUrl-to-ParcelFileDescriptor loader. This class supplies only the two fetcher hooks
 * that UriLoader declares. One opens a local Uri through FileDescriptorLocalUriFetcher, and the
 * other opens an asset path through FileDescriptorAssetPathFetcher. The GlideUrl loader comes from
 * Glide.buildFileDescriptorModelLoader in the context constructor, or from the
 * GenericLoaderFactory in the nested Factory.
 */
package com.bumptech.glide.load.model.file_descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;

public class FileDescriptorUriLoader extends UriLoader<ParcelFileDescriptor>
        implements FileDescriptorModelLoader<Uri> {

    public FileDescriptorUriLoader( Context context ) {
        this( context, Glide.buildFileDescriptorModelLoader( GlideUrl.class, context ) );
    }

    /**
     * Both constructors end here; the context and GlideUrl loader go to UriLoader unchanged.
     */
    public FileDescriptorUriLoader( Context context,
              ModelLoader<GlideUrl, ParcelFileDescriptor> urlLoader ) {
        super( context, urlLoader );
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> getLocalUriFetcher( Context context,
                                                                    Uri uri ) {
        // Each call creates a new fetcher for the given Uri and context.
        return new FileDescriptorLocalUriFetcher( context, uri );
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> getAssetPathFetcher( Context context,
                                                                     String url ) {
        // The fetcher receives only the application context's AssetManager, not the context passed
        // in, and is given the path string unchanged.
        return new FileDescriptorAssetPathFetcher( context.getApplicationContext().getAssets(), url );
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from {@link android.net.Uri}s.
     */
    public static class Factory implements ModelLoaderFactory<Uri, ParcelFileDescriptor> {

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build( Context context,
                                                             GenericLoaderFactory loaderFactory ) {
            // Asks the factory for a GlideUrl-to-ParcelFileDescriptor loader to pass to UriLoader.
            return new FileDescriptorUriLoader( context,
                    loaderFactory.buildModelLoader( GlideUrl.class, ParcelFileDescriptor.class ) );
        }

        /**
         * Nothing to release, because the factory holds no fields.
         */
        @Override
        public void teardown() {
        }
    }
}
