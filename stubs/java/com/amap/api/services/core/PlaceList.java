// Stand-in for the AMap search SDK (a geocoding/POI server): the small built-in place list it searches.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One place a line: city|name|address|lat|lng. Cities: CITIES, one a line: city|citycode|adcode.
 * A city given to a search may be a name with or without 市, a city code or an adcode.
 */
public final class PlaceList {
	public static final int CITY = 0;
	public static final int NAME = 1;
	public static final int ADDRESS = 2;
	public static final int LAT = 3;
	public static final int LNG = 4;

	public static final String[] CITIES = {
		"成都市|028|510100",
		"北京市|010|110000",
	};

	public static final String[] PLACES = {
		"成都市|天府广场|四川省成都市青羊区人民南路一段|30.6574|104.0659",
		"成都市|春熙路|四川省成都市锦江区春熙路|30.6551|104.0807",
		"成都市|成都体育中心|四川省成都市锦江区体育场路|30.6654|104.0763",
		"成都市|宽窄巷子|四川省成都市青羊区长顺上街|30.6697|104.0553",
		"成都市|武侯祠|四川省成都市武侯区武侯祠大街|30.6462|104.0479",
		"成都市|锦里|四川省成都市武侯区武侯祠大街|30.6448|104.0497",
		"成都市|人民公园|四川省成都市青羊区少城路|30.6590|104.0581",
		"成都市|浣花溪公园|四川省成都市青羊区青华路|30.6583|104.0301",
		"成都市|四川大学望江校区|四川省成都市武侯区一环路南一段|30.6326|104.0836",
		"成都市|东郊记忆|四川省成都市成华区建设南支路|30.6697|104.1248",
		"成都市|成都东站|四川省成都市成华区邛崃山路|30.6298|104.1413",
		"成都市|环球中心|四川省成都市武侯区天府大道北段|30.5706|104.0641",
		"北京市|天安门广场|北京市东城区东长安街|39.9034|116.3976",
		"北京市|王府井|北京市东城区王府井大街|39.9149|116.4107",
		"北京市|国家体育场|北京市朝阳区国家体育场南路|39.9929|116.3965",
		"北京市|工人体育场|北京市朝阳区工人体育场北路|39.9297|116.4470",
		"北京市|奥林匹克森林公园|北京市朝阳区科荟路|40.0172|116.3920",
		"北京市|颐和园|北京市海淀区新建宫门路|39.9998|116.2755",
		"北京市|三里屯|北京市朝阳区三里屯路|39.9365|116.4554",
		"北京市|朝阳公园|北京市朝阳区朝阳公园南路|39.9436|116.4797",
		"北京市|中关村|北京市海淀区中关村大街|39.9836|116.3164",
		"北京市|北京南站|北京市丰台区永外大街车站路|39.8651|116.3786",
	};

	private PlaceList() {
	}

	/** The fields of every place, in list order. */
	public static List<String[]> all() {
		List<String[]> out = new ArrayList<String[]>();
		for (String line : PLACES) {
			out.add(line.split("\\|"));
		}
		return out;
	}

	/** city|citycode|adcode of a city name, or null. */
	public static String[] city(String name) {
		for (String line : CITIES) {
			String[] c = line.split("\\|");
			if (sameCity(c[0], name)) {
				return c;
			}
		}
		return null;
	}

	/** True when the wanted city is empty or names this city (name with or without 市, city code, adcode). */
	public static boolean inCity(String city, String wanted) {
		if (wanted == null || wanted.trim().length() == 0) {
			return true;
		}
		if (sameCity(city, wanted)) {
			return true;
		}
		String[] c = city(city);
		return c != null && (c[1].equals(wanted.trim()) || c[2].equals(wanted.trim()));
	}

	/** The place nearest to a point, or null if the list is empty. */
	public static String[] nearest(double lat, double lng) {
		String[] best = null;
		double bestDist = Double.MAX_VALUE;
		for (String[] p : all()) {
			double d = distance(lat, lng, Double.parseDouble(p[LAT]), Double.parseDouble(p[LNG]));
			if (d < bestDist) {
				bestDist = d;
				best = p;
			}
		}
		return best;
	}

	/** Great-circle distance in meters. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r1 = Math.toRadians(lat1);
		double r2 = Math.toRadians(lat2);
		double a = Math.sin((r1 - r2) / 2);
		double b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
		return 2 * 6378137.0 * Math.asin(Math.sqrt(a * a + Math.cos(r1) * Math.cos(r2) * b * b));
	}

	private static boolean sameCity(String a, String b) {
		return b != null && strip(a).equals(strip(b));
	}

	private static String strip(String s) {
		s = s.trim();
		return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
	}
}
