package com.sankuai.xm.ui.session.provider;

/**
 * The chat UI's own provider of a public notice: its text, like a text message.
 */
public class RuntimeProvider extends TextProvider {
}
