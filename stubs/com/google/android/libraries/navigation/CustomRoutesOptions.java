/*
 * Stand-in for the Google Navigation SDK's CustomRoutesOptions (not served by any registry): a
 * route token from the app's server and the travel mode it was planned for.
 */
package com.google.android.libraries.navigation;

public final class CustomRoutesOptions {

    private final String routeToken;
    private final int travelMode;

    private CustomRoutesOptions(String routeToken, int travelMode) {
        this.routeToken = routeToken;
        this.travelMode = travelMode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String routeToken;
        private int travelMode;

        public Builder setRouteToken(String routeToken) {
            this.routeToken = routeToken;
            return this;
        }

        public Builder setTravelMode(int travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public CustomRoutesOptions build() {
            return new CustomRoutesOptions(routeToken, travelMode);
        }
    }
}
