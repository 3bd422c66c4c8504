/*
 * An empty class in the binding package that declares no members.
 */
package com.calvodex.administrator.desktopcentral;

public class DataBindingInfo {
}
