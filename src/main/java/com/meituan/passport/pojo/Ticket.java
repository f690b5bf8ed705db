package com.meituan.passport.pojo;

/** The server's answer to a check of a mobile number: the ticket that the next step sends on. */
public class Ticket {
    public String ticket;
}
