/*
 * Loads one order's detail. The order's own fields come from the response's 'data' object, while
 * the people assigned to it come from a 'sign' array at the top level of the response. While
 * walking the sign entries, the parser sums their totalmoney into Info.totalmoney and sets
 * Info.evaluate when any entry's evaluation is '2'. Both result classes are Serializable, so an
 * Info can be serialized with its list.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单-下单详情
 * 
 */
@HttpInlet(Conn.INLET_ORDER_DETAIL_ORDER)
public class GetOrderDetailOrder extends LBJZAsyGet<GetOrderDetailOrder.Info> {
	/**
	 * Order id; the constructor does not set it, so the caller assigns it before the call.
	 */
	public String id;

	public GetOrderDetailOrder(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info successParser(JSONObject data) {
		// Only the order's own fields are read from o; the sign list below is read from the
		// response top level.
		JSONObject o = data.optJSONObject("data");
		Info info = new Info();
		info.id = o.optString("id");
		info.sid = o.optString("sid");
		info.rid = o.optString("rid");
		info.order_number = o.optString("order_number");
		info.headcount = o.optString("headcount");
		info.condition = o.optString("condition");
		info.sign_headcount = o.optString("sign_headcount");
		info.posttime = o.optString("posttime");
		info.starttime = o.optString("starttime");
		info.state = o.optString("state");
		info.remarks = o.optString("remarks");
		info.type = o.optString("type");
		info.address = o.optString("address");
		info.killingtime = o.optString("killingtime");
		info.day = o.optString("day");
		info.statename = o.optString("statename");
		// Read from data, the whole response, not from o. If 'sign' is absent there, list stays
		// empty and totalmoney stays 0.
		JSONArray array = data.optJSONArray("sign");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject signObject = array.optJSONObject(i);
				Sign sign = new Sign();
				sign.id = signObject.optString("id");
				sign.uid = signObject.optString("uid");
				sign.posttime = signObject.optString("posttime");
				sign.name = signObject.optString("name");
				sign.age = signObject.optString("age");
				// Prefixed with Conn.SERVICE, like the other image paths in this package.
				sign.avatar = Conn.SERVICE + signObject.optString("avatar");
				sign.service_times = signObject.optString("service_times");
				// Numeric fields pass an explicit default of 0, so a missing or non-numeric value
				// reads as 0 instead of NaN.
				sign.score = signObject.optDouble("score", 0);
				sign.username = signObject.optString("username");
				sign.starttime = signObject.optString("starttime");
				sign.gtime = signObject.optString("gtime");
				sign.money = signObject.optDouble("money", 0);
				sign.endtime = signObject.optString("endtime");
				sign.totalmoney = signObject.optDouble("totalmoney", 0);
				// Running total: entries with totalmoney 50 and 30.5 give 80.5. Since it starts at
				// 0 and is only added to here, an order with no sign entries reports 0.
				info.totalmoney += sign.totalmoney;
				sign.evaluation = signObject.optString("evaluation");
				sign.lat = signObject.optDouble("lat", 0);
				sign.lng = signObject.optDouble("lng", 0);
				// One entry with evaluation '2' is enough; later entries never set evaluate back
				// to false.
				if (sign.evaluation != null && sign.evaluation.equals("2")) {
					info.evaluate = true;
				}
				info.list.add(sign);
			}
		}
		return info;
	}

	public static class Info implements Serializable {
		public String id;
		public String sid;// 详情id
		public String rid;// 阿姨id
		public String order_number;// 订单编号
		public String headcount;// 人数
		public String condition;// 条件
		public String sign_headcount;// 实际人数
		public String posttime;// 起始时间
		public String starttime;// 开始时间
		public String state;// 状态：1未接单2已接单3已开始4已结束
		public String remarks;// 备注
		public String type;// 类型 1时长结算2分段结算
		public String address;// 详细地址
		public String killingtime;// 服务时长
		public List<Sign> list = new ArrayList<Sign>();
		public String day;// 周期
		public String statename;// 是否支付---status_Unpaid/statusTreated
		/**
		 * Not read from the response; it is the sum computed in successParser.
		 */
		public double totalmoney;// 总费用
		/**
		 * Also derived: true when at least one Sign has evaluation '2'.
		 */
		public boolean evaluate;// 是否评价过
	}

	public static class Sign implements Serializable {
		public String id;
		public String uid;
		public String posttime;// 预计到达时间
		public String name;
		public String age;
		public String avatar;
		public String service_times;// 服务次数
		public double score;// 得分次数
		public String username;
		public String starttime;// 开始时间
		public String gtime;// 服务时长
		public double money;// 金额
		public String endtime;// 结束时间
		public double totalmoney;// 费用
		public String evaluation;// 评价状态 1未评价 2--已评价
		public double lat;
		public double lng;
	}

}
