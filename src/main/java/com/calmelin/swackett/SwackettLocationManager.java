/*
 * Reports device locations to registered listeners and tracks whether a search is off, searching
 * or found. queryForLocation gets the system LocationManager from the context and passes the most
 * accurate cached fix to receivedListener. It then checks the GPS and network providers and either
 * reports OFF or enters SEARCHING, which requests updates and starts a timer thread. The listener,
 * dispatcher and timer objects built in the constructor receive this manager and use the static
 * accessors to read or set its flags and state and to fire state notifications.
 * cancelLocationRequests undoes a search so that a later query can start one again.
 */
package com.calmelin.swackett;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.calmelin.swackett.util.WeakCollection;

import java.util.Timer;

import unnamed.LocationDispatcher;
import unnamed.LocationRefreshListener;
import unnamed.LocationTimerThread;
import unnamed.LocationUpdateListener;

public class SwackettLocationManager {
    private static final String TAG = SwackettLocationManager.class.getSimpleName();
    public LocationManager locationManager;
    // How often locations are polled (30 seconds).
    private static long minUpdateInterval = 1000 * 30;
    // Whether to use network provider for locations
    private static boolean useNetworkProvider = true;

    // Private variables
    private boolean searching = false;
    /**
     * Both flags are only ever set to true in this class, and nothing here clears them.
     */
    private boolean timedOut = false;
    private boolean retrying = false;
    /**
     * Listeners registered through the add methods, kept apart from the single receivedListener
     * that queryForLocation calls directly.
     */
    private WeakCollection<LocationReceivedListener> locationReceivedListeners;
    private WeakCollection<LocationStateChangedListener> stateChangedListeners;

    /**
     * scheduleSearch sets this to 15000 on a new search and to 1000 on a repeated query.
     */
    public int pollDelay = 1;
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;

    LocationListener gpsListener;
    LocationListener networkListener;

    Thread searchThread;
    /**
     * Not assigned within this class; cancelLocationRequests cancels it when it is set.
     */
    public Timer timer;

    private static SwackettLocationManager instance = null;

    /**
     * The constructor stores itself in instance, so the first call builds one object and later
     * calls return it. Since the constructor is public, each direct construction replaces the
     * shared instance.
     */
    public static SwackettLocationManager getInstance() {
        if (instance == null) {
            new SwackettLocationManager();
        }
        return instance;
    }

    public SwackettLocationManager() {
        locationReceivedListeners = new WeakCollection<LocationReceivedListener>();
        stateChangedListeners = new WeakCollection<LocationStateChangedListener>();

        gpsListener = new LocationUpdateListener(this);
        networkListener = new LocationRefreshListener(this);
        instance = this;
        receivedListener = new LocationDispatcher(this);
    }

    // Accessors used by the listener and timer classes.
    public static void setTimedOut(SwackettLocationManager manager) {
        manager.timedOut = true;
    }

    public static boolean isTimedOut(SwackettLocationManager manager) {
        return manager.timedOut;
    }

    public static void setRetrying(SwackettLocationManager manager) {
        manager.retrying = true;
    }

    public static boolean isRetrying(SwackettLocationManager manager) {
        return manager.retrying;
    }

    @Override
    protected void finalize() throws Throwable {
        instance = null;
        super.finalize();
    }

    public static WeakCollection<LocationReceivedListener> getLocationReceivedListeners(SwackettLocationManager manager) {
        return manager.locationReceivedListeners;
    }

    private LocationState locationState = LocationState.OFF;
    public LocationReceivedListener receivedListener;

    /**
     * Removing first keeps the same listener from being registered twice when it is added again.
     */
    public void addLocationReceivedListener(LocationReceivedListener listener) {
        removeLocationReceivedListener(listener);
        locationReceivedListeners.add(listener);
    }

    public void removeLocationReceivedListener(LocationReceivedListener listener) {
        locationReceivedListeners.remove(listener);
    }

    public void addLocationStateChangedListener(LocationStateChangedListener listener) {
        removeLocationStateChangedListener(listener);
        stateChangedListeners.add(listener);
    }

    /**
     * Remove a location state changed listener if it has been added.
     *
     * @param listener location state changed listener to remove.
     */
    public void removeLocationStateChangedListener(LocationStateChangedListener listener) {
        stateChangedListeners.remove(listener);
    }

    public static void dispatchStateChanged(SwackettLocationManager manager) {
        manager.notifyStateListeners();
    }

    /**
     * Each listener gets the current locationState, so setLocationState has to run before
     * dispatchStateChanged for listeners to see the new value.
     */
    private void notifyStateListeners() {
        for (LocationStateChangedListener listener : stateChangedListeners) {
            if (listener != null) {
                listener.locationStateChanged(this.locationState);
            }
        }
    }

    /**
     * pollDelay is updated on every call, but a thread is started only when none exists.
     * cancelLocationRequests nulls searchThread, which lets the next search start a fresh one.
     */
    private void scheduleSearch(int timeout) {
        this.pollDelay = timeout;
        if (this.searchThread == null) {
            searchThread = new LocationTimerThread(this);
            searchThread.start();
        }
    }

    /**
     * Returns false only when neither provider is enabled, and true when a search is started or is
     * already running.
     */
    public boolean queryForLocation(Context context) {

        if (locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Location location = null;
        {
            // Pick the most accurate last known location across all providers.
            float bestAccuracy = Float.MAX_VALUE;
            long bestTime = Long.MIN_VALUE;
            for (String provider : locationManager.getAllProviders()) {
                Location loc = locationManager.getLastKnownLocation(provider);
                if (loc != null) {
                    float accuracy = loc.getAccuracy();
                    long time = loc.getTime();

                    if (time > 0) {
                        if (accuracy < bestAccuracy) {
                            bestAccuracy = accuracy;
                            bestTime = time;
                            location = loc;
                        }
                    } else if (time < 0) {
                        if (bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                            bestTime = time;
                            location = loc;
                        }
                    }
                }
            }
        }

        // The cached fix is delivered before the providers are checked, so the listener can
        // receive a location even when the method returns false.
        if (location != null && receivedListener != null) {
            receivedListener.locationReceived(location);
        }

        // If the check throws, the flag keeps its value from an earlier call.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        if (useNetworkProvider) {
            try {
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
            }
        }
        // The OFF state is reported on every such call, even when the state is already OFF.
        if (!gpsEnabled && !networkEnabled) {
            this.locationState = LocationState.OFF;
            notifyStateListeners();
            return false;
        }

        // On the first call, updates are requested every 30 seconds at minimum with no distance
        // threshold, and the timer delay is 15000 ms. While a search is already running, a call
        // only shortens the delay to 1000 ms.
        if (!searching) {
            searching = true;
            this.locationState = LocationState.SEARCHING;
            notifyStateListeners();

            if (gpsEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minUpdateInterval, 0, gpsListener);
            }
            if (networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minUpdateInterval, 0, networkListener);
            }

            scheduleSearch(1000 * 15);
        } else {
            scheduleSearch(1000 * 1);
        }
        return true;
    }

    /**
     * Cancel location requests.
     */
    public void cancelLocationRequests() {
        // The timer is cancelled only while a search thread is recorded.
        if (searchThread != null) {
            if (timer != null) {
                timer.cancel();
            }
            searchThread = null;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);
        }
        // Clearing this lets the next queryForLocation register the provider listeners again.
        // locationState is left unchanged and no notification is sent.
        searching = false;

    }

    /**
     * Only stores the state; a separate dispatchStateChanged call is needed to notify listeners.
     */
    public static void setLocationState(SwackettLocationManager manager, LocationState state) {
        manager.locationState = state;
    }

    /**
     * Interface for receiving update location indication.
     */
    public interface LocationReceivedListener {

        /**
         * Indication that a location was received.
         *
         * @param location the received location.
         */
        void locationReceived(Location location);
    }

    /**
     * Interface for receiving updates of location State changes.
     */
    public interface LocationStateChangedListener {

        /**
         * Called whenever the location state changes.
         *
         * @param newLocationState the new location state.
         */
        void locationStateChanged(LocationState newLocationState);
    }

    /**
     * Location state enumeration.
     */
    public static enum LocationState {OFF, SEARCHING, FOUND}

    public LocationState getLocationState() {
        return locationState;
    }
}
