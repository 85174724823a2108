/*
 * Declares an empty interface whose instances ConfigLoader receives and stores.
 */
package com.fenribex.sdk;

public interface Listener
{
}
