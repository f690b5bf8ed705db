package com.sankuai.xm.imui.controller.group;

/**
 * Stand-in for a listener of the group server's pushes: told which group changed.
 */
public interface GroupPermitChangeListener {
    void onPermitsChanged(long gid);
}
