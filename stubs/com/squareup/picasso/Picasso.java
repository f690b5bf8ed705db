package com.squareup.picasso;

/**
 * Stand-in for TODO.
 */
public class Picasso {
}
