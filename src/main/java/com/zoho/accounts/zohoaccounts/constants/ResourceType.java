/*
 * The names are lower case because name() is used as the resource type string.
 */
package com.zoho.accounts.zohoaccounts.constants;

/**
 * Resource types looked up by name in the host app; the name is the resource type used by
 * Resources.getIdentifier.
 */
public enum ResourceType {
    color,
    string
}
