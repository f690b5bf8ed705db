package com.sankuai.xm.chatkit.panel.controller;

import android.content.Context;

import com.sankuai.xm.chatkit.panel.InputController;
import com.sankuai.xm.chatkit.panel.entity.Operator;

import java.util.ArrayList;
import java.util.List;

/**
 * The input controller used when the app gives none: smileys go into the edit text; the app adds the
 * smiley groups it has with {@link #addSmileyGroup}.
 */
public class DefaultInputController extends InputController {

    private final List<Operator> smileyGroups = new ArrayList<>();

    public DefaultInputController(Context context) {
        super(context);
    }

    public void addSmileyGroup(Operator group) {
        smileyGroups.add(group);
    }

    @Override
    public List<Operator> getSmileyConfigs() {
        return smileyGroups;
    }

    @Override
    public void onBigSmileyClick(String code) {
    }
}
