/*
 * Sends lat and lng and parses the reply into a centre point, a count (proportion) and a list of
 * service types. For the first two types it also generates proportion random points around the
 * centre through randomOffset, giving those types map positions near that point.
 */
package com.fenrilio.lbjz.conn;

import com.amap.api.maps2d.model.LatLng;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页-获取附近的阿姨
 * 
 */
@HttpInlet(Conn.INLET_HOME_INDEX)
public class GetHomeIndex extends LBJZAsyGet<GetHomeIndex.Info> {
	public String lat;// 纬度
	public String lng;// 经度
	/**
	 * One generator per request object, shared by every call to randomOffset.
	 */
	private Random random = new Random();

	public GetHomeIndex(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info successParser(JSONObject data) {
		JSONObject o = data.optJSONObject("data");
		Info info = new Info();
		info.lat = o.optDouble("lat");
		info.lng = o.optDouble("lng");
		info.proportion = o.optInt("proportion");
		JSONArray array = o.optJSONArray("type");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject typeObject = array.optJSONObject(i);
				Type type = new Type();
				type.flagname = typeObject.optString("flagname");// 类型名称
				type.flagimg = Conn.SERVICE + typeObject.optString("flagimg");// 类型图标
				type.id = typeObject.optString("id");
				// Only the types at index 0 and 1 get points; later types keep an empty latLngs
				// list.
				if (i < 2) {
					// Adds proportion points per type, with latitude and longitude offset
					// separately. A proportion of 0, or a missing one, adds none.
					for (int k = 0; k < info.proportion; k++) {
						type.latLngs
								.add(new LatLng(info.lat + randomOffset(),
										info.lng + randomOffset()));
					}
				}
				info.list.add(type);
			}
		}
		return info;
	}

	// 随机的小偏移量，用于在中心点附近散布坐标
	private double randomOffset() {
		// ran falls in 0..998.
		int ran = random.nextInt(999);
		// Builds the number as text. ran=42 gives -0.00042, ran=7 gives 0.0007 and ran=0 gives
		// -0.0. Even values are negative, and the magnitude always stays below 0.001.
		return Double.valueOf((ran % 2 == 0 ? "-" : "") + "0.000" + (ran));
	}

	public static class Info {
		public double lat;// 纬度
		public double lng;// 经度
		public int proportion;// 目标缩放比例
		public List<Type> list = new ArrayList<Type>();// 服务列表
	}

	public static class Type {
		public String flagname;// 类型名称
		public String flagimg;// 类型图标
		public String id;// 类型id
		public List<LatLng> latLngs = new ArrayList<LatLng>();
	}

}
