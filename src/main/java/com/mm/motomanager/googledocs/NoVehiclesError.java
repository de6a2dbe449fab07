package com.mm.motomanager.googledocs;

/**
 * Used to pass info about no vehicles in DB error. Nothing more.
 */
class NoVehiclesError extends Throwable {
}
