/*
 * Has only two of the library's damping and stiffness constants.
 */
package android.support.animation;

/** Stand-in for the support library's dynamic-animation module: a spring's stiffness, damping and rest position. */
public final class SpringForce {
    public static final float DAMPING_RATIO_NO_BOUNCY = 1f;
    public static final float STIFFNESS_MEDIUM = 1500f;

    private float stiffness = STIFFNESS_MEDIUM;
    private float dampingRatio = 0.5f;
    private float finalPosition;

    public SpringForce() {
    }

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        this.stiffness = stiffness;
        return this;
    }

    public float getStiffness() {
        return stiffness;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        this.dampingRatio = dampingRatio;
        return this;
    }

    public float getDampingRatio() {
        return dampingRatio;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    public float getFinalPosition() {
        return finalPosition;
    }
}
