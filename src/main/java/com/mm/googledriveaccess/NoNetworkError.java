/*
 * Signals that no active network connection was found before a request.
 */
package com.mm.googledriveaccess;

public class NoNetworkError extends Throwable {
}
