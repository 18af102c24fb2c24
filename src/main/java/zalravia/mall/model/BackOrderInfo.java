/*
 * Bundles the values of a single record, such as statuses, times, money amounts and contact
 * details, all kept as Strings. Every field is public and also has a plain getter and setter, so a
 * value can be changed either way with the same effect; no method validates, converts or relates
 * fields. It implements Serializable but declares no serialVersionUID, so the JVM derives one from
 * the class shape; adding or renaming a field changes that value and makes previously serialized
 * copies fail to deserialize.
 */
package zalravia.mall.model;

import java.io.Serializable;

public class BackOrderInfo implements Serializable {
	/**
	 * Because the fields are public, direct writes skip the setters, so logic placed in a setter
	 * would not cover every change.
	 */
	public String rid;
	public String restaurant_name;
	public String back_reason;
	/**
	 * back_status, order_status and shipping_status are free text; this class gives no meaning to
	 * their values.
	 */
	public String back_status;
	public String back_id;
	public String back_sn;
	public String order_id;
	public String order_sn;
	/**
	 * The time fields add_time, success_time, agree_time, refuse_time, cancel_time and
	 * shipping_addtime are Strings in whatever format was stored, so ordering them needs parsing
	 * first.
	 */
	public String add_time;
	public String address;
	public String refuse_reason;
	public String phone;
	public String goods_thumb;
	public String goods_name;
	public String success_time;
	/**
	 * legal_person and lp_mobile are plain strings with no format check on the phone value.
	 */
	public String legal_person;
	public String lp_mobile;
	public String shipping_sn;
	public String shipping_name;
	public String agree_time;
	public String refuse_time;
	public String cancel_time;
	public String return_recipient;
	public String return_phone;
	public String return_addr;
	public String order_status;
	/**
	 * back_money and differ hold amounts as text, so arithmetic needs parsing, and the caller must
	 * handle a null or empty string.
	 */
	public String back_money;
	public String differ;
	public String shipping_status;

	/**
	 * These accessors appear before shipping_addtime is declared; Java lets a field be used
	 * anywhere in the class body regardless of order.
	 */
	public String getShipping_addtime() {
		return shipping_addtime;
	}

	public void setShipping_addtime(String shipping_addtime) {
		this.shipping_addtime = shipping_addtime;
	}

	public String shipping_addtime;

	public String getDiffer() {
		return differ;
	}

	public void setDiffer(String differ) {
		this.differ = differ;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getBack_money() {
		return back_money;
	}

	public void setBack_money(String back_money) {
		this.back_money = back_money;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public String getShipping_sn() {
		return shipping_sn;
	}

	public void setShipping_sn(String shipping_sn) {
		this.shipping_sn = shipping_sn;
	}

	public String getBack_id() {
		return back_id;
	}

	public void setBack_id(String back_id) {
		this.back_id = back_id;
	}

	public String getBack_sn() {
		return back_sn;
	}

	public void setBack_sn(String back_sn) {
		this.back_sn = back_sn;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRestaurant_name() {
		return restaurant_name;
	}

	public void setRestaurant_name(String restaurant_name) {
		this.restaurant_name = restaurant_name;
	}

	public String getLegal_person() {
		return legal_person;
	}

	public void setLegal_person(String legal_person) {
		this.legal_person = legal_person;
	}

	public String getLp_mobile() {
		return lp_mobile;
	}

	public void setLp_mobile(String lp_mobile) {
		this.lp_mobile = lp_mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * return_addr, return_phone and return_recipient are separate from address and phone; setting
	 * one group does not copy into the other.
	 */
	public String getReturn_addr() {
		return return_addr;
	}

	public void setReturn_addr(String return_addr) {
		this.return_addr = return_addr;
	}

	public String getReturn_phone() {
		return return_phone;
	}

	public void setReturn_phone(String return_phone) {
		this.return_phone = return_phone;
	}

	public String getReturn_recipient() {
		return return_recipient;
	}

	public void setReturn_recipient(String return_recipient) {
		this.return_recipient = return_recipient;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBack_status() {
		return back_status;
	}

	public void setBack_status(String back_status) {
		this.back_status = back_status;
	}

	public String getBack_reason() {
		return back_reason;
	}

	public void setBack_reason(String back_reason) {
		this.back_reason = back_reason;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getSuccess_time() {
		return success_time;
	}

	public void setSuccess_time(String success_time) {
		this.success_time = success_time;
	}

	public String getAgree_time() {
		return agree_time;
	}

	public void setAgree_time(String agree_time) {
		this.agree_time = agree_time;
	}

	public String getRefuse_time() {
		return refuse_time;
	}

	public void setRefuse_time(String refuse_time) {
		this.refuse_time = refuse_time;
	}

	public String getCancel_time() {
		return cancel_time;
	}

	public void setCancel_time(String cancel_time) {
		this.cancel_time = cancel_time;
	}

	public String getRefuse_reason() {
		return refuse_reason;
	}

	public void setRefuse_reason(String refuse_reason) {
		this.refuse_reason = refuse_reason;
	}


	public String getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}
}
