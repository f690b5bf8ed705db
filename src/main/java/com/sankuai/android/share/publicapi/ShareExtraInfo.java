package com.sankuai.android.share.publicapi;

/** The caller's extra info that each share call carries in its Lyingkit zone. */
public class ShareExtraInfo {
}
