package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;

/**
 * A transformation that applies one transformation after another.
 *
 * @param <T> The type of {@link com.bumptech.glide.load.engine.Resource}
 *            returned by this transformation.
 */
public class MultiTransformation<T> implements Transformation<T> {

    /**
     * Applied in iteration order; transform and getId both walk this collection.
     */
    private final Collection<? extends Transformation<T>> transformations;
    /**
     * Cached result of getId, built on first call.
     */
    private String b;

    /**
     * Returns a new {@link MultiTransformation} that applies the given
     * transformations in order.
     *
     * @param transformations Each transformation that will be applied in order to the
     *                        result of the previous transformation.
     */
    @SafeVarargs
    public MultiTransformation( Transformation<T>... transformations ) {
        // An empty chain is rejected here, so transform always runs at least one step.
        if ( transformations.length < 1 ) {
            throw new IllegalArgumentException( "MultiTransformation must contain at least one "
                    + "Transformation" );
        }
        // Arrays.asList is a view over the given array, not a copy.
        this.transformations = Arrays.asList( transformations );
    }

    /**
     * Returns a new {@link MultiTransformation} that applies the given
     * transformations in order.
     *
     * @param transformations Each transformation that will be applied in order to the
     *                        result of the previous transformation.
     */
    public MultiTransformation( Collection<? extends Transformation<T>> transformations ) {
        if ( transformations.size() < 1 ) {
            throw new IllegalArgumentException( "MultiTransformation must contain at least one "
                    + "Transformation" );
        }
        // Kept as given, so later changes to the caller's collection change the chain.
        this.transformations = transformations;
    }

    /**
     * Applies each {@link Transformation} in the order given in the constructor,
     * providing the output from each transformation as the input to the next.
     */
    @Override
    public Resource<T> transform( Resource<T> resource, int outWidth, int outHeight ) {
        Resource<T> previous = resource;

        for ( Transformation<T> transformation : transformations ) {
            Resource<T> transformed = transformation.transform( previous, outWidth, outHeight );
            // Calls e() on an intermediate result only when it is neither the caller's input nor
            // what this step returned, which a step may hand back unchanged.
            if ( previous != null && !previous.equals( resource ) && !previous.equals(
                    transformed ) ) {
                previous.recycle();
            }
            previous = transformed;
        }

        return previous;
    }

    @Override
    public String getId() {
        // Concatenates child ids in order, e.g. "a" then "b" gives "ab".
        if ( b == null ) {
            StringBuilder sb = new StringBuilder();
            for ( Transformation<T> transformation : transformations ) {
                sb.append( transformation.getId() );
            }
            b = sb.toString();
        }
        return b;
    }
}
