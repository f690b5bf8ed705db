package com.dianping.titansmodel.apimodel;

/** The arguments of a JS bridge call, as the page sent them. */
public class e {
}
