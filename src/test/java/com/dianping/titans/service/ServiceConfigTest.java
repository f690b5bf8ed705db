/*
 * Exercises ServiceConfig.match and isValid on hand-built rules. A rule matches either by file
 * name or by the urlRegular expression, and noQuery decides whether the query string is cut off
 * before the expression is tried. A stored file's validity depends on its age against the rule's
 * maxAge and, when the rule has a hash, on that hash matching.
 */
package com.dianping.titans.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.time.ServerClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A service worker cache rule: which URLs it serves, and how long a stored file stays valid. */
@RunWith(RobolectricTestRunner.class)
public class ServiceConfigTest {

    @Test
    public void aRuleMatchesItsFileNameOrItsExpression() {
        ServiceConfig byFile = new ServiceConfig();
        byFile.file = "app.js";
        // File matching ignores case, query and fragment but needs the whole name: app.json is not
        // app.js.
        assertTrue(byFile.match("https://h5.example/static/APP.js?v=3#top"));
        assertFalse(byFile.match("https://h5.example/static/app.json"));

        ServiceConfig byExpression = new ServiceConfig();
        byExpression.urlRegular = "/static/.*\\.js$";
        // With noQuery unset the expression sees ?v=3, and the $ anchor after .js fails.
        assertFalse(byExpression.match("https://h5.example/static/main.js?v=3"));
        byExpression.noQuery = true;
        assertTrue(byExpression.match("https://h5.example/static/main.js?v=3"));
        assertFalse(byExpression.match("https://h5.example/static/main.css"));

        ServiceConfig broken = new ServiceConfig();
        broken.urlRegular = "[";
        // An expression that does not compile makes match answer false rather than throw.
        assertFalse(broken.match("https://h5.example/["));
    }

    @Test
    public void aStoredFileIsValidWithinItsAgeAndWithTheRulesHash() {
        // Stored times are set relative to ServerClock's time.
        long now = ServerClock.currentTimeMillis();
        ServiceConfig rule = new ServiceConfig();
        CacheInfo stored = new CacheInfo();
        stored.timestamp = now - 1000;
        assertTrue(rule.isValid(stored));

        // 2592000 s is thirty days; a file one millisecond older than that is rejected by a rule
        // with default settings.
        stored.timestamp = now - 2592000L * 1000L - 1;
        assertFalse(rule.isValid(stored));

        stored.timestamp = now - 1000;
        rule.hash = "ABC";
        stored.hash = "abc";
        // Hashes compare ignoring case, so ABC accepts abc.
        assertTrue(rule.isValid(stored));
        stored.hash = "abd";
        assertFalse(rule.isValid(stored));

        // maxAge 0 rejects a one-second-old file even with a matching hash, so age is checked
        // whatever the hash says.
        rule.maxAge = 0;
        stored.hash = "abc";
        assertFalse(rule.isValid(stored));
    }
}
