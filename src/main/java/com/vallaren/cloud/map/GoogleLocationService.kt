/*
 * Delivers device location through the fused provider of Google Play services and forwards each
 * fix to the listener held by BaseLocationService. Construction builds a GoogleApiClient that
 * reports back to this object and prepares a LocationRequest. startLocation requests fused updates
 * when the client is connected and otherwise connects. onConnected then starts location only if
 * all location permissions are held, and reports that result to connectionCallback. Fixes from the
 * fused callback, the LocationManager cache or the stored location all pass through
 * onLocationChanged, which saves each one to LocationStore and flags the first.
 * fusedLocationProviderClient and locationCallback are set together and cleared together by
 * stopLocationUpdates, and isReady and configure read them to tell whether updates are running.
 */
package com.vallaren.cloud.map

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DeviceUtils

/**
 * LocationListener is implemented so that fused results can be routed into onLocationChanged;
 * requestLocationUpdates in this class registers locationCallback, not this object.
 */
class GoogleLocationService(context: Context, option: BaseLocationService.LocationOption?) :
    BaseLocationService(), LocationListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Replaceable through attachContext; startLocation, onConnected and the LocationManager
     * lookups read it at the moment they run.
     */
    private lateinit var mContext: Context
    private lateinit var mGoogleApiClient: GoogleApiClient

    private var locationCallback: LocationCallback? = null
    private lateinit var mLocationRequest: LocationRequest
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null

    /**
     * Told in onConnected whether all location permissions are held; when null, the result is not
     * reported to anyone.
     */
    private var connectionCallback: ValueCallback2<Boolean>? = null
    private var useLocationManager = false
    private var mLocationListener: android.location.LocationListener? = null
    /**
     * True only until the first fix passes through onLocationChanged and never set back, so
     * restarting after stopLocation does not report a first fix again.
     */
    private var isFirstUpdate = true
    private var locationTra: String = AppSettingsStore.getStringValue("gLocationTra")


    /**
     * The client is only built here; no connection starts until startLocation or
     * connectAndStartLocation calls connect.
     */
    init {
        this.mContext = context
        mGoogleApiClient = GoogleApiClient.Builder(context)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()
        mLocationRequest = buildRequest(option)
    }

    /**
     * A null option gives the request defaults described on buildRequest.
     */
    constructor(context: Context) : this(context, null)

    /**
     * With a null option: interval 10000 ms, a single update, min interval 2000 ms, max delay
     * 20000 ms. With an option the max delay equals its interval, and singleUpdate sets maxUpdates
     * to 1, so updates end after one fix.
     */
    private fun buildRequest(option: LocationOption?): LocationRequest {
        // Example: an option with intervalMillis 5000, singleUpdate false and
        // minUpdateIntervalMillis 1000 gives an interval of 5000 ms, Int.MAX_VALUE updates, a
        // minimum interval of 1000 ms and a maximum delay of 5000 ms; priority and useGps on the
        // option are not read.
        return LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            option?.intervalMillis ?: 10000
        )
            .setMaxUpdates(if (option != null) (if (option.singleUpdate) 1 else Int.MAX_VALUE) else 1)
            .setMinUpdateIntervalMillis(option?.minUpdateIntervalMillis ?: 2000)
            .setMaxUpdateDelayMillis(option?.intervalMillis ?: 20000)
            .build()
    }

    /**
     * New request settings (interval, single update); updates under way restart with them.
     */
    override fun configure(locationOption: LocationOption) {
        mLocationRequest = buildRequest(locationOption)
        // Running updates are detected by both the fused client and the callback being set; when
        // they are not running, the new request waits for the next startLocation.
        if (fusedLocationProviderClient != null && locationCallback != null) {
            stopLocationUpdates()
            startLocation()
        }
    }

    /**
     * The context the service works with from now on (notifications), e.g. a page that opens again.
     */
    fun attachContext(context: Context) {
        this.mContext = context
    }

    override fun release() {
        // Only drops the listener: the client stays connected and updates keep arriving until
        // stopLocation, so fixes are still saved to LocationStore.
        this.locationListener = null
    }

    override fun cancelNotification(context: Context) {
        // notificationManager is set only by buildNotification, so before the first
        // showNotification this does nothing.
        if (this.notificationManager != null) {
            this.notificationManager!!.cancel(NOTIFICATION_ID)
        }
    }

    override fun showNotification(
        context: Context,
        title: String,
        contentText: String,
        pendingIntent: PendingIntent?
    ) {
        // The application context is handed on, so the NotificationManager that buildNotification
        // fetches and keeps comes from the application rather than from the calling page.
        val realContext = context.applicationContext
        val notification = buildNotification(realContext, title, contentText, pendingIntent)
        if (this.notificationManager != null) {
            this.notificationManager!!.notify(NOTIFICATION_ID, notification)
        }
    }

    override fun isReady(): Boolean {
        // Both checks are needed: the client can be connected while updates are stopped, and the
        // fused client is only set by startLocation while connected.
        return this.fusedLocationProviderClient != null && mGoogleApiClient.isConnected
    }

    @SuppressLint("MissingPermission")
    override fun startLocation() {
        val debug = NiuLog.isPrinterSet()
        if (debug) {
            NiuLog.error(
                tag,
                "startLocation isConnected=" + mGoogleApiClient.isConnected
            )
        }
        // When not connected, no request is made now; the connection is started, and onConnected
        // calls startLocation again once permissions allow.
        if (mGoogleApiClient.isConnected) {
            // Removes any earlier callback first, so repeated calls keep a single fused
            // registration.
            stopLocationUpdates()
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    NiuLog.warn(tag, "onLocationResult")
                    // Only the newest fix in each result is forwarded; earlier fixes delivered in
                    // the same batch are dropped.
                    val location = locationResult.lastLocation
                    if (location != null) {
                        onLocationChanged(location)
                    }
                }
            }

            fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(mContext)
            // Callbacks are delivered on the looper of the thread that calls startLocation.
            fusedLocationProviderClient!!.requestLocationUpdates(
                mLocationRequest,
                locationCallback!!,
                Looper.myLooper()
            )

            if (useLocationManager) {
                // A failure on the LocationManager path is logged and does not undo the fused
                // request made above.
                try {
                    requestLegacyLocationUpdates()
                } catch (ignored: Throwable) {
                    NiuLog.printStackTrace(ignored)
                }
            }
        } else {
            connectAndStartLocation()
        }
    }

    override fun stopLocation() {
        NiuLog.error(tag, "stopLocation")
        // isConnecting is checked too, so a stop that arrives while the client is still connecting
        // also disconnects it.
        if (mGoogleApiClient.isConnected || mGoogleApiClient.isConnecting()) {
            stopLocationUpdates()
            mGoogleApiClient.disconnect()
        }
    }

    override fun onConnected(bundle: Bundle?) {
        // The client stays connected whether or not permission is held, so a later startLocation
        // call requests updates directly without reconnecting.
        val isLocationPermission = DeviceUtils.hasAllLocationPermissions(mContext)
        NiuLog.debug(tag, "onConnected hasLocationPermission = $isLocationPermission")


        //允许定位
        if (isLocationPermission) {
            startLocation()
        }
        if (connectionCallback != null) {
            connectionCallback!!.accept(isLocationPermission)
        }
    }


    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        NiuLog.error(tag, "onConnectionFailed = $connectionResult")
    }

    override fun onConnectionSuspended(i: Int) {
        NiuLog.warn(tag, "onConnectionSuspended=$i")
    }

    /**
     * The fix is saved before the listener is called. The first fix reaches the listener with
     * isFirst true and every later fix with false. The flag flips even when no listener is set, so
     * a listener attached afterwards never sees true.
     */
    override fun onLocationChanged(location: Location) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(tag, "onLocationChanged=$location")
            NiuLog.verbose(tag, "onLocationChanged: provider=" + location.provider)
        }
        val latitude = location.latitude
        val longitude = location.longitude
        LocationStore.getInstance().saveLocation(location)
        locationListener?.onLocationChanged(isFirstUpdate, location)
        if (isFirstUpdate) {
            isFirstUpdate = false
        }
    }

    /**
     * Clearing both fields is what isReady and configure treat as not running; startLocation calls
     * this before every request, so at most one fused callback is registered.
     */
    private fun stopLocationUpdates() {
        NiuLog.info(tag, "stopLocationUpdates=")
        if (fusedLocationProviderClient != null) {
            if (locationCallback != null) {
                fusedLocationProviderClient!!.removeLocationUpdates(locationCallback!!)
            }

            fusedLocationProviderClient = null
            locationCallback = null
        }
        if (useLocationManager && mLocationListener != null) {
            val locationManager =
                mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            locationManager?.removeUpdates(mLocationListener!!)
        }
    }

    /**
     * Only connects; updates then start from onConnected. Calling it while already connected or
     * connecting does nothing.
     */
    fun connectAndStartLocation() {
        NiuLog.error(tag, "connectAndStartLocation")
        if (!mGoogleApiClient.isConnected && !mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect()
        }
    }

    fun setConnectionCallback(connectionCallback: ValueCallback2<Boolean>) {
        this.connectionCallback = connectionCallback
    }

    /**
     * Replays the stored location through onLocationChanged only when
     * MetricUtils.isChinaCoordinate accepts it, and returns whether it did; a rejected pair leaves
     * listeners untouched and returns false.
     */
    private fun applyStoredLocation(): Boolean {
        val latLng =
            LocationStore.getInstance().getLocationChecked(
                false
            )
        if (MetricUtils.isChinaCoordinate(latLng[0], latLng[1])) {
            val location = Location("")
            location.latitude = latLng[0]
            location.longitude = latLng[1]
            onLocationChanged(location)
            return true
        }
        return false
    }

    @SuppressLint("MissingPermission")
    private fun requestLegacyLocationUpdates() {
        val locationManager =
            mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager != null) {
            NiuLog.error(tag, "use locationManager")
            val providers = locationManager.getProviders(true)
            var location: Location? = null
            // 不支持 stable provider 或者当前上下文允许或支持使用 fused provider，优先读取
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && (providers.isEmpty() || providers.contains(LocationManager.FUSED_PROVIDER))
            ) {
                location = locationManager.getLastKnownLocation(LocationManager.FUSED_PROVIDER)
            }
            // GPS is tried only when the fused read gave nothing and GPS is among the enabled
            // providers.
            if (location == null && providers.contains(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }
            if (location != null) {
                onLocationChanged(location)
            }
            var listener = object : android.location.LocationListener {
                override fun onLocationChanged(location: Location) {
                    NiuLog.warn(tag, "locationManager.onLocationChanged")

                }

                override fun onProviderDisabled(provider: String) {
                    NiuLog.warn(tag, "locationManager.onProviderDisabled")
                }

                override fun onProviderEnabled(provider: String) {
                    NiuLog.warn(tag, "locationManager.onProviderEnabled")
                }

                override fun onStatusChanged(
                    provider: String?,
                    status: Int,
                    extras: Bundle?
                ) {
                    NiuLog.warn(tag, "locationManager.onStatusChanged")
                }
            }
            // Kept so that stopLocationUpdates can remove this registration later.
            mLocationListener = listener
            // This overload delivers callbacks on the calling thread's looper, so it must be
            // called from a thread that has one.
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                1800L,
                1f, listener
            )
        }
    }

    companion object {
        /**
         * 获取最后的定位点
         * @param context
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun getLastLocation(context: Context): Location? {
            // Tries the GPS cache first, then walks the enabled providers in list order and takes
            // the first non-null fix. Any fix found is also saved to LocationStore. Example: with
            // providers [gps, network] and an empty GPS cache, gps is asked again in the loop,
            // returns null, and network's fix is returned. The result is null when there is no
            // LocationManager or no cached fix.
            var lastLocation: Location? = null
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (locationManager != null) {
                val providers = locationManager.getProviders(true)
                // Feeds only the debug log; it stays GPS when the GPS cache answered.
                var providerName = LocationManager.GPS_PROVIDER

                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                }
                if (lastLocation == null) {
                    for (provider in providers) {
                        providerName = provider
                        lastLocation = locationManager.getLastKnownLocation(provider)
                        if (lastLocation != null) break
                    }
                }
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(
                        "LocationService", "last location: "
                                + providerName + " "
                                + lastLocation?.latitude + ", "
                                + lastLocation?.longitude + " "
                                + lastLocation?.time)
                }
                if (lastLocation != null) {
                    LocationStore.getInstance().saveLocation(lastLocation)
                }
            }
            return lastLocation
        }
    }
}
