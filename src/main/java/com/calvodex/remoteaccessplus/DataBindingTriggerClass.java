/*
 * Declares a public class with no members of its own.
 */
package com.calvodex.remoteaccessplus;

public class DataBindingTriggerClass {
}
