/*
 * Declares an empty utility class that has no members.
 */
package com.talrolor.utils;

public class actionUtils {}
