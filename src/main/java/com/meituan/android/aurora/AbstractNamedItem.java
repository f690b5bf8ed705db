/*
 * Gives NamedItem subclasses fixed defaults: a null name list, not optional, and always valid,
 * with isValid final so subclasses cannot change it. Both constructors first pass their arguments
 * to the NamedItem constructor, then offer them to the patch redirect.
 */
package com.meituan.android.aurora;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class AbstractNamedItem extends NamedItem {
    public static ChangeQuickRedirect patchRedirect;

    public AbstractNamedItem(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When the patch proxy reports support, the arguments go to its dispatch; the superclass
        // constructor has already run, and this constructor finishes either way.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1a491cf6201468d180c4a83faaa0e9c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1a491cf6201468d180c4a83faaa0e9c5");
        }
    }

    public AbstractNamedItem(String str, int i) {
        super(str, i);
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b0f6bdee2e4fe99c842a4523d962b0fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b0f6bdee2e4fe99c842a4523d962b0fb");
        }
    }

    @Override
    public List<String> getNames() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
