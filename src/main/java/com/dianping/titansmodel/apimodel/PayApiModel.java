package com.dianping.titansmodel.apimodel;

/** The arguments of a page's pay call, as the page sent them; the pay performer reads them. */
public class PayApiModel extends a {
}
