/*
 * A Runnable whose only effect is to set a done flag, so a caller can hand it off and later poll
 * isDone to learn whether it has run; reset clears the flag so the same object can be reused.
 */
package com.sankuai.ehcore.util.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlagRunnable implements Runnable {
    
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Protected, so a subclass that overrides run can set the flag itself.
     */
    protected boolean done;
    
    public FlagRunnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "49ed6f4e442605ec64e03528489333f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "49ed6f4e442605ec64e03528489333f9");
        } else {
            this.done = false;
        }
    }
    
    @Override
    public void run() {
        this.done = true;
    }
    
    public void reset() {
        this.done = false;
    }
    
    public boolean isDone() {
        return this.done;
    }
}
