/*
 * An empty Throwable subclass; it carries no data, so only its type identifies it.
 */
package com.mm.motomanager.googledocs;

class UserCancelledError extends Throwable {
}
