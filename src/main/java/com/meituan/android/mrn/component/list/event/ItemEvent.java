package com.meituan.android.mrn.component.list.event;

/**
 * The event that a list item or section sends to the page; the provider looks it up by position.
 */
public class ItemEvent {
}
