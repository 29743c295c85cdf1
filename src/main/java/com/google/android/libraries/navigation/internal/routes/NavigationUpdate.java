/*
 * Holds the fields of one update (text, counts, times, flags and five nested objects) and answers
 * the integer-coded requests that bh receives: a constant byte, a dl, new instances, a
 * NavigationUpdateImpl, the shared default instance or a parser created once. The private
 * constructor sets every String field to the empty string, so no String field is null on any
 * instance, while numbers start at zero, booleans at false and the nested objects at null.
 * DEFAULT_INSTANCE is built through that constructor and assigned before bj.G runs.
 */
package com.google.android.libraries.navigation.internal.routes;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;
import com.google.android.libraries.navigation.internal.common.UpdateDetails;
import com.google.android.libraries.navigation.internal.common.UpdateOrigin;
import com.google.android.libraries.navigation.internal.common.UpdateStatus;
import com.google.android.libraries.navigation.internal.model.UpdateContext;

public final class NavigationUpdate extends bj implements da {
    private static volatile dh parser;
    public static final NavigationUpdate DEFAULT_INSTANCE;
    public String locale;
    public long distance;
    public int lanesCount;
    public boolean isDriving;
    public String title;
    public String description;
    public long endTime;
    public String address;
    public int trafficDelay;
    /**
     * This field and laneGuidance, routeHint, details and updateContext are object references that
     * the constructor leaves null, unlike the String fields.
     */
    public TripSummary tripSummary;
    public String city;
    public String postalCode;
    public int version;
    public String subtitle;
    public int maxLanes;
    public int eta;
    public boolean hasFerry;
    public String imageUrl;
    public int zoom;
    public int progressPercent;
    public boolean hasDetour;
    public int lanes;
    public String country;
    public int stepCount;
    public boolean hasTolls;
    public boolean isUnpaved;
    public String label;
    public boolean rerouting;
    public long timestampMs;
    public int status;
    public int mode;
    public String source;
    public String name;
    public LaneGuidance laneGuidance;
    public String notes;
    public int priority;
    public String token;
    public RouteHint routeHint;
    public boolean isCarpool;
    public int stepIndex;
    public String region;
    public boolean hasHighway;
    public long startTime;
    public String iconUrl;
    public UpdateDetails details;
    public UpdateContext updateContext;

    static {
        NavigationUpdate navigationUpdate = new NavigationUpdate();
        DEFAULT_INSTANCE = navigationUpdate;
        bj.G(NavigationUpdate.class, navigationUpdate);
    }

    /**
     * Sets all sixteen String fields declared above, so code that reads, for example, city or
     * token before any value is assigned gets the empty string and not null.
     */
    private NavigationUpdate() {
        this.region = "";
        this.postalCode = "";
        this.name = "";
        this.token = "";
        this.label = "";
        this.subtitle = "";
        this.imageUrl = "";
        this.iconUrl = "";
        this.address = "";
        this.city = "";
        this.country = "";
        this.description = "";
        this.title = "";
        this.source = "";
        this.locale = "";
        this.notes = "";
    }

    /**
     * Codes: 1 gives the byte 1, 3 the dl, 4 a new NavigationUpdate, 5 a new NavigationUpdateImpl,
     * 6 DEFAULT_INSTANCE and 7 the lazily built parser; arg is unused. Code 2, zero, negative
     * codes and codes above 7 reach throw null, which raises a NullPointerException.
     */
    @Override // com.google.android.libraries.navigation.internal.agu.bj
    public final Object bh(int method, Object arg) {
        if (method - 1 != 0) {
            if (method - 1 != 2) {
                if (method - 1 != 3) {
                    if (method - 1 != 4) {
                        if (method - 1 != 5) {
                            if (method - 1 == 6) {
                                dh current = parser;
                                if (current == null) {
                                    // The lock is taken only while parser is still null; after the
                                    // first bd is stored, every call returns it from the unlocked
                                    // read.
                                    synchronized (NavigationUpdate.class) {
                                        current = parser;
                                        if (current == null) {
                                            current = new bd (DEFAULT_INSTANCE);
                                            parser = current;
                                        }
                                    }
                                }
                                return current;
                            }
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new NavigationUpdateImpl();
                }
                return new NavigationUpdate();
            }
            // Besides strings, the array refers to the default instances of UpdateHeader,
            // StepInfo2, LocationInfo and, in two places, RouteInfo, and to UpdateStatus.verifier
            // and UpdateOrigin.verifier. Evaluating it touches those classes, so each one has to
            // initialize successfully for this call to return.
            return new dl(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", UpdateHeader.DEFAULT_INSTANCE, "", "", "", "", RouteInfo.DEFAULT_INSTANCE, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", StepInfo2.DEFAULT_INSTANCE, "", "", "", RouteInfo.DEFAULT_INSTANCE, "", "", "", "", LocationInfo.DEFAULT_INSTANCE, "", "", "", UpdateStatus.verifier, "", UpdateOrigin.verifier, "", "", "", "", ""});
        }
        return (byte) 1;
    }
}
