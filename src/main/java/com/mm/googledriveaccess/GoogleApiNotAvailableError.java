/*
 * Signals that the Google API client exists but is not connected.
 */
package com.mm.googledriveaccess;

public class GoogleApiNotAvailableError extends Throwable {
}
