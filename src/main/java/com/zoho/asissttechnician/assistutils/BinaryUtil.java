/*
 * An empty utility class with no members.
 */
package com.zoho.asissttechnician.assistutils;

public class BinaryUtil {
}
