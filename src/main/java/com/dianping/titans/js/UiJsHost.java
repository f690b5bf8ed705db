package com.dianping.titans.js;

import com.dianping.titans.ui.TitleBarIcons;

/**
 * A page host that shows the container's title bar, with the icons that the app chose for it.
 */
public interface UiJsHost extends JsHost {

    TitleBarIcons getTitleBarIcons();
}
