package com.sankuai.xm.chatkit.provider;

/**
 * How a provider wants one message shown: its style (0 left, 4 right), sub-style, side and layout,
 * and an extra value that the view keeps for the provider.
 */
public class MessageProviderInfo {
    public int style;
    public int subStyle;
    public int direction;
    public int layoutType;
    public Object extra;
}
