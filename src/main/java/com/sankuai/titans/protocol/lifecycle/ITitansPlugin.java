package com.sankuai.titans.protocol.lifecycle;

import android.app.Activity;
import android.view.View;

import com.sankuai.titans.protocol.context.TitansContext;

/**
 * A plugin of the web container: set up with the page's context, it follows the page's lifecycle
 * (and optionally an extra one) and may lay a view over the page.
 */
public interface ITitansPlugin {

    ExtraLifecycle getExtraLifecycle();

    View getView(Activity activity);

    PluginLifecycle getLifecycle();

    void init(TitansContext context);
}
