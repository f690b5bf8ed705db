package com.dianping.titansmodel.apimodel;

/** The arguments of a page's choose-image call, as the page sent them. */
public class ChooseImageArgs {
}
