/*
 * Advances the spring by Euler steps with fixed settle limits, where the library solves it in
 * closed form with limits taken from its minimum visible change.
 */
package android.support.animation;

/**
 * Stand-in for the support library's dynamic-animation module: moves a property to its final
 * position along a damped spring (unit mass: acceleration = -stiffness * offset - damping * velocity).
 */
public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private static final float SETTLE_VALUE = 0.5f;
    private static final float SETTLE_VELOCITY = 1f;

    private final SpringForce spring;

    public <K> SpringAnimation(K object, FloatPropertyCompat<K> property, float finalPosition) {
        super(object, property);
        this.spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    @Override
    boolean step(long deltaMillis) {
        float dt = deltaMillis / 1000f;
        float stiffness = spring.getStiffness();
        float damping = (float) (2 * spring.getDampingRatio() * Math.sqrt(stiffness));
        float offset = value - spring.getFinalPosition();
        float acceleration = -stiffness * offset - damping * velocity;
        velocity += acceleration * dt;
        value += velocity * dt;
        if (Math.abs(value - spring.getFinalPosition()) < SETTLE_VALUE && Math.abs(velocity) < SETTLE_VELOCITY) {
            value = spring.getFinalPosition();
            velocity = 0;
            return true;
        }
        return false;
    }
}
