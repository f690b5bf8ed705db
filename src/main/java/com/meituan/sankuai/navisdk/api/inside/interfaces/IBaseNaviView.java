/*
 * Hooks a view gets on navigation start and stop, bind and unbind.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

public interface IBaseNaviView {

    void onBaseStartNavigation();

    void onBaseStopNavigation(boolean isSuccess);

    void onBaseViewBind();

    void onBaseViewUnBind();

}
