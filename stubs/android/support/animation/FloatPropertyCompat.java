package android.support.animation;

/** Stand-in for the support library's dynamic-animation module: a float property of an object. */
public abstract class FloatPropertyCompat<T> {
    private final String name;

    public FloatPropertyCompat(String name) {
        this.name = name;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);

    public String getName() {
        return name;
    }
}
