/*
 * Throws IllegalArgumentException carrying msg, so illegalArgument never returns normally.
 */
package com.privomex.framework.okhttp.utils;

public class Exceptions
{
    public static void illegalArgument(String msg)
    {
        throw new IllegalArgumentException(msg);
    }

}
