package com.sankuai.xm.integration;

/**
 * Stand-in for the IM SDK's mark of an integration point that the host implements.
 */
public interface IIntegrable {
}
