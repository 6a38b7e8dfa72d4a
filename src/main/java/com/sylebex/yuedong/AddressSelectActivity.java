/*
 * Hosts a local HTML page in a SylebexWebView and turns the page's navigations to special URLs
 * into native actions: a keyword POI search, a map picker, a city change, or returning a chosen
 * address. Keyword searches run asynchronously through AMap's PoiSearch, limited to currentArea.
 * onPoiSearched turns the first page of results into JSON and hands it to the page's
 * selectAddressCallBack. An address chosen on the page or in the map activity goes back to the
 * caller with result code Global.ADDRESSSELECTACTIVITY, and the activity finishes. A city picked
 * in ChangeCityActivity replaces currentArea, so later searches use it.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sylebex.citySelect.ChangeCityActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tool.Global;

@SuppressLint("NewApi")
public class AddressSelectActivity extends Activity implements GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener{

	private SylebexWebView wb;
	private FrameLayout root_wb = null;
	private PoiSearch poiSearch;
	/**
	 * Latest POI query, replaced on every search; onPoiSearched compares each result's query with
	 * it.
	 */
	private PoiSearch.Query query;
	/**
	 * Reset to 0 on every new search, so only the first page is ever requested.
	 */
	private int currentPage = 0;
	private PoiResult poiResult;
	/**
	 * Read from Global.city once, when the activity is created; onActivityResult replaces it after
	 * a city change.
	 */
	private String currentArea = Global.city;
	private GeocodeSearch geocoderSearch;
	/**
	 * URLs are matched by substring tests in this order, so a URL containing two keywords goes to
	 * the first match; URLs with none fall through to the base client.
	 */
	SylebexWebClient wb_client = new SylebexWebClient(this) {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			if(url.contains("selectFromMap")){
				return selectFromMap();
			}else if(url.contains("doSearchQuery")){
				return doSearchQuery(url);
			}else if(url.contains("selectAddress")){
				return selectAddress(url);
			}else if(url.contains("changeCity")){
				return changeCity();
			}
			return super.shouldOverrideUrlLoading(webview, url);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		wb = (SylebexWebView)findViewById(R.id.login_wb);
		root_wb = (FrameLayout)findViewById(R.id.root_wb);
		wb.initByLayout(root_wb);
		wb.setWebViewClient(wb_client);
		wb.animationDirect = 0;
		wb.loadUrl("file:///android_asset/address_select.html");
		// Created after the page starts loading; getLatlon and getAddress need it set.
		geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
	}
	
	private boolean changeCity(){
		Intent intent = new Intent();
		intent.setClass(this, ChangeCityActivity.class);
		startActivityForResult(intent,Global.ADDRESSSELECTACTIVITY);
		return true;
	}
	
	/**
	 * Reads the URL's parameters through Global.URLRequest. Address and city are URL-decoded;
	 * latitude and altitude are passed on as the raw strings found in the URL.
	 */
	private boolean selectAddress(String url){
		Map<String,String> map = Global.URLRequest(url);
		String address = Global.toURLDecoded(map.get("address"));
		Log.i("address", address);
		String latitude = map.get("latitude");
		String altitude = map.get("altitude");
		String city = Global.toURLDecoded(map.get("city"));
		Intent intent = new Intent();
		intent.putExtra("address", address);
		intent.putExtra("latitude", latitude);
		intent.putExtra("city", city);
		intent.putExtra("altitude", altitude);
		setResult(Global.ADDRESSSELECTACTIVITY,intent);
		finish();
		return true;
	}
	
	/**
	 * Opens the map picker; its answer arrives in onActivityResult with result code
	 * Global.SELECTADDRESSFROMMAPACTIVITY.
	 */
	private boolean selectFromMap(){
		Intent intent = new Intent();
		intent.setClass(this,SelectAddressFromMap.class);
		startActivityForResult(intent,Global.ADDRESSSELECTACTIVITY);
		return true;
	}
	
	/**
	 * Everything after the fixed prefix is the keyword, so ...doSearchQuery?key=park yields park
	 * before decoding. The query has an empty category and currentArea as its city, and asks for
	 * page 0 with 10 items; results arrive in onPoiSearched.
	 */
	protected boolean doSearchQuery(String url) {
		Log.i("url->", url);
		String keyWord = url.replace("file:///android_asset/doSearchQuery?key=", "");
		keyWord = Global.toURLDecoded(keyWord);
		Log.i("keyWord", keyWord);
		currentPage = 0;
		query = new PoiSearch.Query(keyWord, "", currentArea);
		query.setPageSize(10);
		query.setPageNum(currentPage);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
		return true;
	}

	/**
	 * Starts an asynchronous geocode of name; onGeocodeSearched only logs the outcome.
	 */
	public void getLatlon(final String name) {
		GeocodeQuery query = new GeocodeQuery(name, "010");
		geocoderSearch.getFromLocationNameAsyn(query);
	}
	
	/**
	 * Asynchronous reverse geocode of the point within a radius of 200, in AMap coordinates;
	 * onRegeocodeSearched receives the result.
	 */
	public void getAddress(final LatLonPoint latLonPoint) {  
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,  
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only code 0 with a non-empty list is handled, and only the first address is logged;
		// nothing reaches the page.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				Log.i("address", "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress());
			}
		}
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Non-zero codes and null results are dropped, so the page gets no callback for them.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A late answer to an earlier keyword fails this test and is discarded.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					JSONObject object = new JSONObject();   
					JSONArray jsonarray = new JSONArray();
					// Each POI becomes an object with city, address, latitude and longitude, with
					// the coordinates as strings: a POI at 39.9, 116.4 gives "39.9" and "116.4". A
					// JSONException skips only that item.
					for(int i = 0;i<poiItems.size();i++){
						  try {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("city", poiItems.get(i).getCityName()); 
							jsonObj.put("address", poiItems.get(i).getTitle()); 
							jsonObj.put("latitude", poiItems.get(i).getLatLonPoint().getLatitude()+""); 
							jsonObj.put("longitude", poiItems.get(i).getLatLonPoint().getLongitude()+"");
							jsonarray.put(jsonObj);
						} catch (JSONException e) {
							e.printStackTrace();
						}  
					}
					// the page gets the whole list once, an empty one when nothing was found
					try {
						object.put("result", jsonarray);
					} catch (JSONException e) {
						e.printStackTrace();
					} 
					String jsonresult = object.toString();
					Log.i("jsonresult", jsonresult);
					// pass the JSON as an escaped JS string literal
					wb.loadUrl("javascript:selectAddressCallBack("+JSONObject.quote(jsonresult)+")");
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
					if (suggestionCities != null && suggestionCities.size() > 0) {
						showSuggestCity(suggestionCities);
					}
				}
			} 
		}
		
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
		
	}
	
	/**
	 * Only writes each suggested city's name, code and ad code to the log; nothing is shown to the
	 * user.
	 */
	private void showSuggestCity(List<SuggestionCity> cities) {
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
					+ cities.get(i).getCityCode() + "城市编码:"
					+ cities.get(i).getAdCode() + "\n";
		}
		Log.i("address", infomation);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// The map activity sends doubles, which are turned into strings here so the caller gets
		// the same string extras as from selectAddress.
		if(requestCode == Global.ADDRESSSELECTACTIVITY && resultCode == Global.SELECTADDRESSFROMMAPACTIVITY){
			Intent intent = new Intent();
			intent.putExtra("city", data.getExtras().getString("city"));
			intent.putExtra("address", data.getExtras().getString("address"));
			intent.putExtra("latitude",data.getExtras().getDouble("latitude")+"");
			intent.putExtra("altitude", data.getExtras().getDouble("altitude")+"");
			setResult(Global.ADDRESSSELECTACTIVITY,intent);
			finish();
		}
		// Keeps the new city for later searches and tells the page through setCurrentCity, with
		// the city placed inside single quotes in the script.
		if(requestCode == Global.ADDRESSSELECTACTIVITY && resultCode == Global.CHANGECITYACTIVITY){
			currentArea = data.getExtras().getString("city");
			wb.loadUrl("javascript:setCurrentCity('"+currentArea+"')");
		}
	}
}
