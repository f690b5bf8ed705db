/*
 * Concrete pattern with no listeners of its own; its protected constructor and overrides only
 * delegate to the base class.
 */
package qcs.safety.android.scene.detect.logic.bussiness;

import android.support.annotation.NonNull;

public class BasicBizPattern extends BaseBizPattern {
    protected BasicBizPattern(int resultType) {
        super(resultType);
    }

    @Override
    public void setCallback(@NonNull IBizCallback cb) {
        super.setCallback(cb);
    }

    @Override
    public void clearCallback() {
        super.clearCallback();
    }
}
