/*
 * Holds the server base address and the relative route strings used by the request classes in this
 * package. Each request class picks its route through the @HttpInlet annotation on it; for
 * example, GetAddressAdd uses INLET_ADDRESS_ADD. Interface fields are implicitly public static
 * final, so every value here is a compile-time constant shared by all users.
 */
package com.fenrilio.lbjz.conn;

/**
 * Connection port
 */
public interface Conn {
	/**
	 * Ends in a slash. The parsers in this package prepend it to relative image paths from
	 * responses (avatar, picurl, flagimg), so changing it also changes every built image address.
	 */
	String SERVICE = "http://203.0.113.10/";// 身份连接地址
	/**
	 * Joined at compile time; the trailing slash lets a relative route be appended directly with
	 * no separator.
	 */
	String SERVICE_PATH = SERVICE + "index.php/Api/";// 连接地址保护层

	/**
	 * Route values take the form 'Controller/action' with no leading slash. They are used as
	 * annotation values, which Java requires to be constant expressions, so they must stay plain
	 * literals.
	 */
	String INLET_USER_LOGIN = "User/login";
	String INLET_USER_REG = "User/reg";
	String INLET_USER_SENDSMS = "User/sendsms";// 获取验证码
	String INLET_RECOVER_SENDSMS = "User/recover_sendsms";// 获取验证码 --找回密码
	String INLET_USER_RECOVERPASS1 = "User/recoverpass";// 找回密码1
	String INLET_USER_RECOVERPASS2 = "User/recoverpass2";// 找回密码2
	String INLET_USER_CHANGEPASSWORD = "User/changePassword";// 修改密码
	String INLET_USER_MYUSER = "User/myuser";// 我的-消息接口
	String INLET_USER_MODIFY_AVATAR = "User/modify_avatar";
	String INLET_MODIFY_NICKNAME = "User/modify_nickname";// 修改昵称
	String INLET_MODIFY_SEX = "User/modify_sex";// 修改性别
	String INLET_MODIFY_TELEPHONE = "User/modify_telephone";// 修改手机号
	String INLET_HOME_INDEX = "Home/index";// 首页-获取附近的阿姨
	String INLET_HOME_ABOUT = "Home/about";// ABOUT 关于我们
	String INLET_HOME_COORDINATE = "Home/coordinate";
	String INLET_ADDRESS_INDEX = "Address/index";// 地址-地址列表
	String INLET_ADDRESS_TOLERATERESS = "Address/tolerateress";// 地址-正在服务的阿姨
	String INLET_ADDRESS_ADD = "Address/add";// 地址-添加地址
	String INLET_ADDRESS_TACITLY = "Address/tacitly";// 地址-设置默认地址
	String INLET_ADDRESS_DELETE = "Address/delete";// 地址-删除地址
	String INLET_RESERVATION_ADD = "Reservation/add";// 预定-确认下单
	String INLET_RESERVATION_BILLING = "Reservation/billing";//预订时的计费标准
	String INLET_ORDER_INDEX = "Order/index";// 订单-订单列表
	String INLET_ORDER_DETAIL_ORDER = "Order/detail_order";// 订单-下单详情
	String INLET_ORDER_DELETE_ORDER = "Order/delete_order";// 订单-删除订单
	String INLET_ORDER_CANCEL_AUNTIE = "Order/cancel_auntie";
	String INLET_ORDER_ORDER_STATE = "Order/order_state";// 订单-订单状态
	String INLET_ORDER_CANCEL_ORDER = "Order/cancel_order";// 订单-取消订单
	String INLET_EVALUATION_INDEX = "Evaluation/index";// 评价界面
	String INLET_EVALUATION_ADD = "Evaluation/add";
	String INLET_RESERVATION_WAITING_ORDERS = "Reservation/waiting_orders";// 订单-待接单-已抢单状态下的各个阶段状态
	String INLET_RESERVATION_AREA = "Reservation/area";//POST地区选中状态
	String INLET_RESERVATION_PEOPLE = "Reservation/people";//所有人数的具体信息
	String INLET_MESSAGE_INDEX = "Message/index";// 消息-列表
	String INLET_SERVICE_INDEX = "Service/index";// 服务-列表
	String INLET_SERVICE_DETAILED = "Service/detailed";// 服务-服务
	String INLET_FEEDBACK_MESSAGE = "Feedback/message";// 反馈意见
}
