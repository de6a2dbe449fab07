// Stand-in for Google Play services' Query (com.google.android.gms.drive.query): only the members this app calls.
package com.google.android.gms.drive.query;

/** A Drive query; built with Query.Builder. Without filters it matches every file. */
public final class Query {

    private Query() {
    }

    public static final class Builder {

        public Builder() {
        }

        public Query build() {
            return new Query();
        }
    }
}
