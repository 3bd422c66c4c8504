/*
 * Single callback asking the implementer to run its search.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

public interface SearchDelegate {

    void doSearchFunction();
}
