/*
 * Draws the car, the user's position and nearby service stores on a Google map through
 * mapViewManager, and passes marker taps to CarLocationView. Each location fix enters
 * onLocationChanged, which stores the inherited latitude/longitude and redraws the user marker and
 * circle. In person-tracking mode it also moves the camera, and on the first fix it requests up to
 * 30 branches. Stores are drawn only when the ShareSwitchStore isBit2 flag is set. Each store
 * marker carries its BranchesListBean as a tag, which lets the click handling tell store markers
 * apart and swap their icons. isMapReady stays false until initMap has run and the map callback
 * has fired.
 */
package com.vallaren.cloud.main.carlocation;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.map.LocationMapPresenter;
import com.vallaren.cloud.map.MarkerMapViewManager;
import com.vallaren.cloud.map.bean.CircleBean;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.store.ShareSwitchStore;
import com.vallaren.cloud.utils.DefaultAppNavigator;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.log.NiuLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiResult;

import maplistener.MarkerClickListener;

/**
 * 车辆位置
 **/
public class CarLocationPresenter extends LocationMapPresenter implements MarkerClickListener<Marker> {

    private static final String LOG_TAG = "h";

    private CarLocationView view;
    private Marker userLocationMarker;
    private Marker carMarker;
    private Circle userCircle;
    private Circle carCircle;

    /**
     * The car circle uses this radius, and the user circle uses it plus 50, giving 150.
     */
    private int circleRadius = 100;

    public CarLocationPresenter(@NonNull CarLocationView mDeviceLocationView, MarkerMapViewManager mapViewManager) {
        super(mapViewManager);
        this.view = mDeviceLocationView;
        // Registers this presenter as the tap handler, so onMarkerClick receives every marker tap
        // from this manager.
        mapViewManager.setMarkerClickListener(this);
    }


    /** The map once it is ready; null before. */
    private GoogleMap readyMap;

    /** The user has panned or zoomed the map by hand since it was shown. */
    private boolean cameraMoved;

    /**
     * Creates the map view inside root and notes, once the map is ready, when the user moves the
     * camera by a gesture.
     */
    public void initMap(View root, Bundle savedInstanceState) {
        initMapView(root, savedInstanceState);
        // If initMapView leaves mapView null, no callback is registered, so readyMap stays null
        // and isMapReady keeps returning false.
        if (mapView != null) {
            mapView.getMapAsync(map -> {
                readyMap = map;
                map.setOnCameraMoveStartedListener(reason -> {
                    // Only hand gestures set the flag; camera moves started by the app, such as
                    // moveCamera or animateMoveCamera, report other reasons.
                    if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                        cameraMoved = true;
                    }
                });
            });
        }
    }

    public boolean isMapReady() {
        return readyMap != null;
    }

    public boolean isCameraMoved() {
        return cameraMoved;
    }

    /**
     * Replaces rather than moves the car marker and circle: the old ones are hidden and removed,
     * then new ones are added at lat/lng. The car marker is anchored at 0.5, 0.7 of its icon.
     */
    public void showCarLocation(double lat, double lng){
        if(null != this.mapViewManager){
            if(null !=  carMarker ){
                carMarker.setVisible(false);
                carMarker.remove();
            }
            carMarker = mapViewManager.addMarker(
                    new MarkersBean(
                            0.5f,0.7f,
                            lat,lng,R.mipmap.riding_marker_car_location)
            );
            if(null != carCircle){
                carCircle.setVisible(false);
                carCircle.remove();
            }
            carCircle = mapViewManager.addCircle(
                    new CircleBean(
                            lat,lng,
                            R.color.color_14df001f,R.color.color_3Ddf001f
                            ,1,circleRadius
                    )
            );
        }
    }

    /**
     * Creates the user marker and circle on the first call only; later calls just move them to the
     * current latitude/longitude.
     */
    public void showUserLocation(){
        if(null != this.mapViewManager) {
            if (null != userLocationMarker) {
                userLocationMarker.setPosition(new LatLng(latitude, longitude));
            } else {
                userLocationMarker = mapViewManager.addMarker(
                        new MarkersBean(
                                latitude, longitude,
                                R.mipmap.prior_site_user_location)
                );
            }
            if (userCircle != null) {
                userCircle.setCenter(new LatLng(latitude, longitude));
            } else {
                userCircle = mapViewManager.addCircle(
                        new CircleBean(
                                latitude, longitude,
                                R.color.color_140976de, R.color.color_3D0976de
                                , 1, circleRadius+50
                        )
                );
            }
        }
    }

    public void clearAllMarkers(){
        // Makes the same manager call as clearServiceStoreMarkers. The marker and circle fields
        // here are left as they are.
        NiuLog.info(LOG_TAG,"clearAllMarkers");
        if(null !=this.mapViewManager ){
            this.mapViewManager.onMapViewReady();
        }
    }


    /**
     * Null until the first-fix search returns; kept even when the stores are not drawn, so
     * showServiceStoresOnMap can draw them later.
     */
    private List<BranchesListBean> serviceStores;//售后网点列表
    /**
     * The last tapped marker. Its tag is a BranchesListBean only for store markers.
     */
    private Marker selectedMarker;

    /**
     * 清除上一次选中的marker图标状态
     */
    public void resetPreviousMarkerIcon(boolean clear){
        NiuLog.info(LOG_TAG,"dealwithPreviousWebDotInfo");
        // Only a marker tagged with a store gets its icon restored to the small service icon; car
        // and user markers carry no such tag. onMarkerClick passes clear=false because it
        // overwrites selectedMarker right after.
        if(null != selectedMarker){//第一次没有点击webMarker
            BranchesListBean branch = (BranchesListBean) selectedMarker.getTag();
            if(null != branch){//将上一次点击改回原图
                selectedMarker.setIcon(
                        BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(
                                        getContext().getResources(), R.mipmap.google_service_p_s)
                        )
                );
            }
        }
        if(clear){
            selectedMarker = null;
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // A second tap on the same marker does nothing more. Returning true consumes the tap, so
        // the map's default handling, such as showing an info window, does not run.
        if(marker.equals(selectedMarker)){//重复点击同一个marker
            NiuLog.info("onMarkerClick","点击同一个Marker");
            return true;
        }
        resetPreviousMarkerIcon(false);//复位之前点击过的图标
        selectedMarker = marker;
        // The tag is null for the car and user markers. The view below is still called, then with
        // a null argument.
        BranchesListBean bundle = (BranchesListBean) marker.getTag();
        if(null != bundle){
            marker.setIcon(
                    BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.google_service_p_b)));
            NiuLog.info("onMarkerClick","bundle=="+bundle.toString());
        }
        if(null != view){
            view.onServiceStoreSelected(bundle);
        }
        return true;
    }


    //上次改变的位置
    private double lastLat =0;
    /**
     * A value of 0 in either coordinate means no camera position has been recorded yet;
     * setPersonLocationMode resets both to 0.
     */
    private double lastLng = 0;

    public void updateLocation(double lat,double lng,boolean needAnim) {
        // With needAnim or no recorded point, the camera jumps straight to the position. A real
        // coordinate of exactly 0 also counts as no recorded point.
        if(needAnim || (0 == lastLat || 0 == lastLng)){
            lastLat = lat;lastLng = lng;
            super.moveCamera(lat,lng);
            return;
        }

        float distance = DefaultAppNavigator.getDistanceMeters(lastLat,lastLng,lat,lng);
        // Small moves neither animate nor update lastLat/lastLng. For example, two 20-unit steps
        // animate on the second step, because the distance is measured from the last recorded
        // point and reaches 40.
        if(distance > 30f){//加个距离差判断
            lastLat = lat;lastLng = lng;
            super.animateMoveCamera(lat,lng);
        }
    }

    private boolean personLocationMode = false;

    public boolean isPersonLocationMode() {
        return personLocationMode;
    }

    /**
     * 人跟踪视角
     */
    public void setPersonLocationMode(boolean personLocationMode) {
        this.personLocationMode = personLocationMode;
        // Clearing the recorded point makes the next updateLocation jump the camera directly.
        lastLat = lastLng = 0;
    }

    /**
     * Returns whether the map is ready, drawing the user marker only if it does not exist yet.
     * Before any fix, this draws at whatever latitude/longitude currently hold.
     */
    public boolean showUserLocationIfReady(){
      if( isMapReady()){
          if(null == userLocationMarker){
              showUserLocation();
          }
          return true;
      }
      return false;

  }


    /**
     * 在地图上显示所有服务商店位置
     */
    public void showServiceStoresOnMap(){
        NiuLog.info(LOG_TAG,"showServiceStoreOnMap");
        if(null != mapViewManager && null !=serviceStores && !serviceStores.isEmpty()){
            Marker webMarker;
            for (BranchesListBean wd : serviceStores) {
                // Skips stores with both coordinates 0, treated as having no position.
                if(Math.abs(wd.getLat()) ==0
                        && Math.abs(wd.getLng()) ==0
                ){
                    continue;
                }
                // Anchored at the bottom centre of the icon. Earlier store markers are not removed
                // here.
                webMarker = mapViewManager.addMarker(
                        new MarkersBean(0.5f,1.0f,
                                wd.getLat(), wd.getLng(),
                                R.mipmap.google_service_p_s)
                );
                if(null != webMarker){
                    // The tag is what onMarkerClick and resetPreviousMarkerIcon read to recognise
                    // a store marker.
                    webMarker.setTag(wd);
                }
            }
        }
    }

    /**
     * 清除所有服务网点标记
     */
    public void clearServiceStoreMarkers(){
        NiuLog.info(LOG_TAG,"clearWebDotToMarks");
        if(null != this.mapViewManager){
            mapViewManager.onMapViewReady();
        }
    }

    @Override
    public void onLocationChanged(boolean firstLocachange, Location location) {
        // The position is stored before the view check, so a later showUserLocationIfReady still
        // uses the newest fix.
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        NiuLog.info(LOG_TAG,"lat="+this.latitude+"=lng="+this.longitude);
        // With no view, or a finished one, nothing is drawn and no search is sent.
        if(null == view || view.isViewFinished()){
            return;
        }
        showUserLocation();
        if(personLocationMode){//人视角模式
            updateLocation(latitude,longitude,false);
        }
        //首次定位才触发
        if(firstLocachange){//查询附近的服务商店列表
            // Request: lat and lng as strings, first page, 30 results per page.
            Map<String,Object> reqMap = new HashMap<>();
            reqMap.put("lat",""+latitude);
            reqMap.put("lng",""+longitude);
            reqMap.put("page",1);
            reqMap.put("page_size",30);
            ServiceApi.searchDomesticBranches(reqMap,
                    new HttpCallback<List<BranchesListBean>>() {

                        @Override
                        public void onError(@NonNull String msg, int code) {
                            NiuLog.warn(LOG_TAG,"overseasSearchServiceSite fail: "+msg);
                        }

                        @Override
                        public void onResult(@NonNull ApiResult<List<BranchesListBean>> result) {
                            // Checked again because the response can arrive after the screen has
                            // finished.
                            if(!view.isViewFinished()){
                                serviceStores = result.getData();
                                if(ShareSwitchStore.getInstance().isBit2()){
                                    showServiceStoresOnMap();
                                }
                            }
                        }
                    }
            );
        }
    }
}
