/*
 * Shows nearby places as AMap markers inside a CustomViewAnimator stack. onCreateView builds the
 * view once. refreshLocationState shows a location prompt or, when AppUtils reports an available
 * status, obtains the map once, registers this fragment as its listeners and requests places for
 * radiusKm and the selected type. Zooming out recomputes the radius from the visible bounds,
 * clears the markers and reloads. Tapping a marker toggles a custom info window filled from its
 * NearbyInfo; tapping the window opens a page chosen by the place type. A shopId argument makes
 * focusShop center on that shop. The first AMap location fix is stored in AppConfig and stops
 * further updates.
 */
package com.calmetra.view.fragment;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.calmetra.R;
import com.calmetra.app.AppConfig;
import com.calmetra.model.NearbyInfo;
import com.calmetra.model.TypeInfo;
import com.calmetra.net.ApiClient;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.util.PageNavigator;
import com.calmetra.view.common.LocatingTask;
import com.calmetra.view.control.CustomViewAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图类
 * 
 */
public class NearbyFragment extends Fragment implements OnClickListener,OnMapLoadedListener,OnInfoWindowClickListener,OnMapClickListener,OnMarkerClickListener,AMapLocationListener,InfoWindowAdapter,OnCameraChangeListener{
	AMap aMap;
	MapView mapView;
	private View rootView = null;
	/**
	 * Cleared together with markers whenever the camera handler reloads places.
	 */
	List<LatLng> positions;
	/**
	 * The markers onMapClick hides windows for; focusShop also adds the selected shop's marker
	 * here.
	 */
	List<Marker> markers;
	/**
	 * typeIndicators and typeLabels are parallel lists indexed by tab position, where index 0 is
	 * the all-types tab.
	 */
	List<View> typeIndicators;
	List<TextView> typeLabels;
	final ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
	/**
	 * Starts at 2 km and is later replaced by the distance from center to the visible corner; it
	 * is sent as text, for example "2.0".
	 */
	float radiusKm = 2.0f;
	/**
	 * 0 means all types; a value n ≥ 1 refers to typeList.get(n - 1).
	 */
	int selectedType = 0;
	/**
	 * Used both as the initial camera target and as the origin of the radius calculation.
	 */
	LatLng center;
	/**
	 * Last zoom level processed by onCameraChangeFinish; it starts at 0, so the first camera
	 * change always passes the check.
	 */
	private float zoom = 0;
	private static NearbyFragment instance = null;
	/**
	 * Static, so setAnimator and onCreateView on any instance replace it for all instances.
	 */
	static CustomViewAnimator animator = null;
	List<TypeInfo> typeList;
	LinearLayout mapContainer, locationPrompt;
	/**
	 * An empty value means no shop to focus; otherwise it is the shopId fragment argument.
	 */
	String shopId = "";
	Marker selectedMarker;
	private ProgressDialog progressDialog;
	LocationManagerProxy locationManager;
	LocatingTask locatingTask;
	/**
	 * Turns true after the first processed camera change; from then on, zooming in no longer
	 * triggers a reload.
	 */
	private boolean zooming = false;

	public static NearbyFragment getInstance() {
		return instance;
	}
	
	/**
	 * The lists are created here so they exist before onCreateView runs; center takes the
	 * AppConfig coordinates current at construction.
	 */
	public NearbyFragment(){
		this.positions = new ArrayList<LatLng>();
		this.markers = new ArrayList<Marker>();
		this.typeIndicators = new ArrayList<View>();
		this.typeLabels = new ArrayList<TextView>();
		this.center = new LatLng(AppConfig.latitude, AppConfig.longitude);// 定义地图中心点
	}

	private void refreshLocationState() {
		locationPrompt.setOnClickListener(new LocationPromptClickListener(this));
		if (AppUtils.getStatus().isAvailable()) {
			locationPrompt.setVisibility(View.GONE);
			mapContainer.setVisibility(View.VISIBLE);
			// The null check gets the map and runs setupMap only once, so a later call from
			// onLocationChanged neither re-registers listeners nor reloads.
			if (aMap == null) {
				aMap = mapView.getMap();
				setupMap();
			}
		} else {
			locationPrompt.setVisibility(View.VISIBLE);
			mapContainer.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Builds typeList.size() + 1 tabs, each tagged with its index. With 3 types, tabs 0 to 3
	 * exist, and tab 2 shows typeList.get(1). Only the tab matching selectedType gets a visible
	 * indicator and the selected colour. typeList must be set first.
	 */
	final void buildTypeTabs(){
		typeIndicators.clear();
		typeLabels.clear();
		LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.nearby_type_tabs);
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ll.removeAllViews();
		for(int i=0;i<typeList.size() + 1;i++){
			View tab = View.inflate(getActivity(), R.layout.view_nearby_type, null);
			TextView label = (TextView)tab.findViewById(R.id.type_label);
			View vw = tab.findViewById(R.id.type_indicator);
			label.setTag(i);
			if(i==0){
				vw.setVisibility(View.INVISIBLE);
				label.setText("全部");
			}else{
				vw.setVisibility(View.INVISIBLE);
				label.setTextColor(getResources().getColor(R.color.view_nearby_type_normal));
				label.setText(typeList.get(i-1).getTypeName());
			}
			if(i==selectedType){
				vw.setVisibility(View.VISIBLE);
				label.setTextColor(getResources().getColor(R.color.view_nearby_type_selected));
			}
			ll.addView(tab, flp);
			typeIndicators.add(vw);
			typeLabels.add(label);
			label.setOnClickListener(new TypeTabClickListener(this, label));
		}
		focusShop();
	}

	/**
	 * Requires aMap to be non-null; loadNearby runs only after the listeners are in place.
	 */
	final void setupMap(){
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnCameraChangeListener(this);
		loadNearby();
	}


	private void loadNearby(){
		ApiClient client = new ApiClient();
		String radius = ""+radiusKm;
		// With selectedType 0 the request uses type "0"; otherwise it uses the id from typeList,
		// offset by one for the all-types tab.
		String typeId = selectedType == 0?"0":typeList.get(selectedType-1).getTypeId();
		client.requestNearby(getActivity(), radius, typeId, new NearbyLoadCallback(this));
	}

	public void showView(View view) {
		animator.setInAnimation(getActivity(), R.anim.slide_left_in);
		animator.setOutAnimation(getActivity(), R.anim.slide_left_out);
		animator.addView(view);
		animator.showNext();
	}

	/**
	 * Fills an inflated info view from info: distance gets a " km" suffix and the star value is
	 * set as the rating bar's progress. The two buttons get listeners that hold the marker and the
	 * info.
	 */
	public void fillInfoWindow(Marker marker,View v, NearbyInfo info){
		TextView title = (TextView)v.findViewById(R.id.list_article_title);
		ImageView pic = (ImageView)v.findViewById(R.id.list_article_logo);
		RatingBar ratingBar = (RatingBar)v.findViewById(R.id.nearby_rate_view);
		TextView starRate = (TextView)v.findViewById(R.id.nearby_star_rate);
		TextView jvli = (TextView)v.findViewById(R.id.nearby_jvli);
		TextView rank = (TextView)v.findViewById(R.id.nearby_rank);
		Button detailButton = (Button)v.findViewById(R.id.list_view_detail);
		Button shopButton = (Button)v.findViewById(R.id.list_view_shop);
		
		ImageLoader.getInstance(getActivity()).showImage(info.getLogo(), pic,true,false);
		title.setText(info.getName());
		ratingBar.setProgress(info.getStar());
		starRate.setText(info.getRate());
		jvli.setText(info.getDistance()+" km");
		rank.setText(info.getLevel());
		
		detailButton.setOnClickListener(new MarkerDetailClickListener(this, marker));
		shopButton.setOnClickListener(new ShopInfoCallback(this, info));
	}
	
	
	public void setAnimator(CustomViewAnimator animator) {
		// Assigns the static field through this, so the change is seen by every instance.
		this.animator = animator;
	}
	
	public CustomViewAnimator getAnimator() {
		return animator;
	}
	
	public void back() {
		AppUtils.prepareBack(getActivity());
		// Right-slide animations are set only when AppConfig.pageLevel is 0 or less; otherwise the
		// last animations set on the animator are reused.
		if (AppConfig.pageLevel <= 0) {
			animator.setInAnimation(getActivity(), R.anim.slide_right_in);
			animator.setOutAnimation(getActivity(), R.anim.slide_right_out);
		}
		animator.showPrevious();
		animator.removeViewAt(animator.getChildCount() - 1);
	}

	// 有指定店铺时定位到该店铺的标注，尚无标注则先加载店铺
	void focusShop(){
		// Does nothing when shopId is empty. With a known marker it adds that marker to markers so
		// a map click also hides its window; otherwise ShopLoadCallback receives the shop.
		if(!shopId.equals("")){
			if(selectedMarker != null){
				markers.add(selectedMarker);
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(selectedMarker.getPosition()));
				selectedMarker.showInfoWindow();
			}else{
				ApiClient client = new ApiClient();
				client.requestShop(getActivity(), shopId, new ShopLoadCallback(this));
			}
		}
	}


	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click falls to the empty default.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// The whole view is built once per fragment; the map page is the animator's first child,
		// and pushed pages slide over it.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_nearby, null);
			animator = (CustomViewAnimator)rootView.findViewById(R.id.nearby_animator);
			final View v = View.inflate(getActivity(), R.layout.view_nearby_map, null);
			mapContainer = (LinearLayout)v.findViewById(R.id.nearby_map_container);
			locationPrompt = (LinearLayout)v.findViewById(R.id.nearby_no_locate);
			
			animator.addView(v);

			if (getArguments() != null) {
				shopId = getArguments().getString("shopId");
			}


			mapView = (MapView) rootView.findViewById(R.id.nearby_mapview);

			ImageButton backButton = (ImageButton)rootView.findViewById(R.id.nearby_top_back);
			backButton.setOnClickListener(new BackClickListener(this));

			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(true);
			// MapView requires onCreate to be forwarded before the map is used, which is why it
			// precedes refreshLocationState.
			mapView.onCreate(savedInstanceState);
			refreshLocationState();
		}
		if (instance != this){
			instance = this;
			animator.setPayload(instance);
		}
		ViewGroup vg = (ViewGroup) rootView.getParent();
		if (vg != null)
			vg.removeView(rootView);
		return rootView;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Forwards the lifecycle so that MapView can release its resources.
		mapView.onDestroy();
	}

	
	@Override
	public void onInfoWindowClick(Marker m) {
		NearbyInfo info = (NearbyInfo)m.getObject();
		// The type is parsed with Integer.valueOf, so non-numeric text throws
		// NumberFormatException. Types 2 and 3 pass their own code to openByType, 4 opens an item,
		// 5 opens an entry, and any other type uses code 6.
		switch (Integer.valueOf(info.getType())) {
		case 2:
			PageNavigator.openByType(getActivity(), animator, info.getId(), 2);
			break;
		case 3:
			PageNavigator.openByType(getActivity(), animator, info.getId(), 3);
			break;
		case 4:
			PageNavigator.openItem(getActivity(), animator, info.getId());
			break;
		case 5:
			PageNavigator.openEntry(getActivity(), animator, info.getId());
			break;
		default:
			PageNavigator.openByType(getActivity(), animator, info.getId(), 6);
			break;
		}
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A null location is ignored and updates stay active. A real fix cancels locatingTask,
		// stores the coordinates as "lat,lng" text and the district plus street as the address in
		// AppConfig, then moves center.
		if (aLocation != null) {
			locatingTask.cancel();
			double geoLng = aLocation.getLongitude();
			double geoLat = aLocation.getLatitude();
			AppConfig.latitude = geoLat;
			AppConfig.longitude = geoLng;
			center = new LatLng(AppConfig.latitude, AppConfig.longitude);
			AppConfig.locationText = ""+geoLat+","+geoLng;
			AppConfig.address = ""+aLocation.getDistrict()+""+aLocation.getStreet();

			Log.e("Constant.str", AppConfig.locationText);

			//停止移除定位服务
			locationManager.removeUpdates(this);
			locationManager.destroy();
			locationManager = null;
			refreshLocationState();
		} 
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here leaves the whole window to getInfoWindow.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new view is inflated each time a window is shown; the marker's object must be a
		// NearbyInfo for the cast.
		View infoWindow = View.inflate(getActivity(), R.layout.view_nearby_info,null);
		fillInfoWindow(marker, infoWindow, (NearbyInfo)marker.getObject());
		return infoWindow;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Toggles the window, so a second tap on the same marker hides it.
		if(marker.isInfoWindowShown())
			marker.hideInfoWindow();
		else
			marker.showInfoWindow();
		// Returning true keeps the map's default marker handling from showing the window again.
		return true;
	}


	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("NearByFragment");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onProviderDisabled(String provider) {

	}


	@Override
	public void onProviderEnabled(String provider) {

	}



	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("NearByFragment");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView state must be forwarded to be restored later through onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onMapLoaded() {
		// Centers on center at zoom level 13 once map tiles have loaded.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 13));
	}


	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// 用户只有在缩小地图时才动态调整展示标注的范围，缩小地图的时候相应的标注才会更多
		if(position.zoom == zoom || zooming && position.zoom > zoom) return;

		zooming = true;
		zoom = position.zoom;
		// 根据当前地图显示的Bounds来计算需要展示的POI的范围
		LatLngBounds llb = aMap.getProjection().getVisibleRegion().latLngBounds;
		// The straight-line metres from center, not from the camera target, to the north-east
		// corner are converted to kilometres; for example, 3500 m gives 3.5.
		radiusKm = AMapUtils.calculateLineDistance(center, llb.northeast)/1000;

		// Markers and the lists are cleared before reloading, so results from the old radius do
		// not mix with the new ones.
		aMap.clear();
		markers.clear();
		positions.clear();
		loadNearby();
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// 点击地图时隐藏infoWindow
		for(Marker m:markers)
			m.hideInfoWindow();
	}
}
