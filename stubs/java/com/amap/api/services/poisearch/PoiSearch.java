// Stand-in for the AMap search SDK (a geocoding/POI server): keyword search over the places of PlaceList.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Hits are the places of the query's city whose name or address holds the keyword, in list order,
 * paged by the query (page numbers start at 0). With no hit in the city, the other cities holding
 * hits are given as suggestion cities. Results are posted to the main looper with code 0.
 */
public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
	}

	public static class Query {
		private final String queryString;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum = 0;

		public Query(String queryString, String category, String city) {
			this.queryString = queryString;
			this.category = category;
			this.city = city;
		}

		public String getQueryString() {
			return queryString;
		}

		public String getCity() {
			return city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public int getPageNum() {
			return pageNum;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof Query)) {
				return false;
			}
			Query other = (Query) o;
			return same(queryString, other.queryString) && same(category, other.category)
					&& same(city, other.city) && pageSize == other.pageSize
					&& pageNum == other.pageNum;
		}

		@Override
		public int hashCode() {
			int h = queryString == null ? 0 : queryString.hashCode();
			h = h * 31 + (category == null ? 0 : category.hashCode());
			h = h * 31 + (city == null ? 0 : city.hashCode());
			return (h * 31 + pageSize) * 31 + pageNum;
		}

		private static boolean same(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final Query q = query;
		String key = q.getQueryString() == null ? "" : q.getQueryString().trim();
		List<PoiItem> hits = new ArrayList<PoiItem>();
		Set<String> elsewhere = new LinkedHashSet<String>();
		if (key.length() > 0) {
			for (String[] p : PlaceList.all()) {
				// The query's category is never checked here, unlike AMap, which narrows hits by
				// POI type; in this stub it counts only in equals and hashCode.
				if (!p[PlaceList.NAME].contains(key) && !p[PlaceList.ADDRESS].contains(key)) {
					continue;
				}
				if (PlaceList.inCity(p[PlaceList.CITY], q.getCity())) {
					PoiItem item = new PoiItem(
							new LatLonPoint(Double.parseDouble(p[PlaceList.LAT]),
									Double.parseDouble(p[PlaceList.LNG])),
							p[PlaceList.NAME]);
					item.setCityName(p[PlaceList.CITY]);
					hits.add(item);
				} else {
					elsewhere.add(p[PlaceList.CITY]);
				}
			}
		}
		List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
		if (hits.isEmpty()) {
			for (String city : elsewhere) {
				String[] c = PlaceList.city(city);
				suggestions.add(new SuggestionCity(city, c == null ? "" : c[1],
						c == null ? "" : c[2]));
			}
		}
		int size = Math.max(1, q.getPageSize());
		int from = Math.min(hits.size(), Math.max(0, q.getPageNum()) * size);
		int to = Math.min(hits.size(), from + size);
		final PoiResult result = new PoiResult(q, new ArrayList<PoiItem>(hits.subList(from, to)),
				suggestions);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(result, 0);
				}
			}
		});
	}
}
