// Stand-in for the app's server, used by the tests and by the start command: the new dialect's paths
// (/hubangpai/api/...), parameters in the query string of a POST, replies shaped for the app's Gson beans
// (Member, Order, MessageInfo, Appversion): enums by name, money in fen, times in ms, distance in metres.
package standin;

import static standin.StandInServer.head;
import static standin.StandInServer.map;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Req;
import standin.Store.Member;
import standin.Store.Message;
import standin.Store.Order;

final class NewApi {

	static Object handle(Store st, String path, Req r) {
		r.expiredStatus = 2;
		Member me;
		List<Object> rows = new ArrayList<Object>();
		switch (path) {
		case "appVersion":
			return StandInServer.version(st, r);
		case "member/login":
			return member(r, st.login(r.s("mobile"), r.s("loginPwd")));
		case "member/regist":
			return member(r, st.register(r.s("mobile"), r.s("password"), r.s("code")));
		case "member/info":
			return member(r, r.me());
		case "member/retrievePwd":
			st.resetPassword(r.s("mobile"), r.s("code"), r.s("password"));
			return "";
		case "member/update":
			st.edit(r.me(), r.p, "mobileNo", "sex");
			return "";
		case "member/uploadImg.do":
			return StandInServer.upload(st, r);
		case "msg/msgSend":
			st.sendCode(r.s("mobile"));
			return "";
		case "msg/validate":
			st.checkCode(r.s("mobile"), r.s("code"));
			return "";
		case "banner/list":
			return StandInServer.banners();
		case "share":
			return StandInServer.share(r);
		case "order/list":
			me = r.me();
			for (Order o : st.open()) {
				double d = Store.distance(o, r.d("longitude"), r.d("latitude"));
				if (d <= r.d("metre")) {
					rows.add(order(r, o, me, d));
				}
			}
			return page(r, rows);
		case "order/fabuList":
			me = r.me();
			for (Order o : st.mine(me, r.s("userType").equals("xiake"))) {
				rows.add(order(r, o, me, null));
			}
			return page(r, rows);
		case "order/add":
			me = r.me();
			Order o = new Order();
			o.title = r.s("helpTitle");
			o.content = r.s("helpContent");
			o.from = r.s("memberAddress");
			o.to = r.s("receiveAddress");
			o.pay = r.s("payType");
			o.price = r.l("price");
			o.reward = r.l("rewardPrice");
			o.longitude = r.d("longitude");
			o.latitude = r.d("latitude");
			o.paid = !o.pay.equals("zhifubao"); // an Alipay order is listed once order/payCompare confirms it
			st.publish(me, o);
			return o.paid ? o.code : o.no;
		case "order/payCompare":
			me = r.me();
			o = st.order(r.s("orderNo"));
			if (o.publisher != me) {
				throw Store.fail("订单不存在");
			}
			o.paid = true;
			return o.code;
		case "order/xiakeGain":
			st.take(r.me(), st.order(r.s("orderNo")));
			return "";
		case "order/submitCode":
			st.handOver(r.me(), r.s("mobile"), r.s("submitCode"));
			return "";
		case "order/cancel":
			st.cancel(r.me(), st.order(r.s("orderNo")));
			return "";
		case "order/receipt":
			st.receipt(r.me(), st.order(r.s("orderNo")));
			return "";
		case "message/list":
			me = r.me();
			for (Message g : st.messagesOf(me)) {
				Member other = g.from == me ? g.to : g.from;
				rows.add(map("messageNo", g.no, "messageType", g.from == me ? 1 : 0, "memberNo", other.memberNo,
						"headPath", other.headPath, "nickname", other.nickname, "sendTime", g.time, "content", g.text,
						"mobileNo", other.mobile));
			}
			return page(r, rows);
		case "message/cancel":
			me = r.me();
			st.delete(me, st.message(me, r.s("messageNo")));
			return "";
		case "message/send":
			st.send(r.me(), r.s("recieverMemberNo"), r.s("content"));
			return "";
		case "withdraw/apply":
			st.withdraw(r.me(), r.l("applyAmt"));
			return "";
		default:
			return null;
		}
	}

	private static Object member(Req r, Member m) {
		return map("token", m.token, "role", m.role, "certificateStatus", Store.ENTRY[m.cert], "memberNo", m.memberNo,
				"balance", String.valueOf(m.balance), "availableBalance", String.valueOf(m.available), "cancelTimes",
				m.cancelTimes, "sex", m.sex, "headPath", head(r, m), "nickname", m.nickname, "mobileNo", m.mobile,
				"signature", m.signature, "address", m.address, "age", m.age, "job", m.job);
	}

	/** An order as bean.Order reads it; the hand-over code only for its publisher. */
	private static Object order(Req r, Order o, Member me, Double distance) {
		Member t = o.taker;
		return map("orderNo", o.no, "payType", o.pay, "orderState", o.state, "helpTitle", o.title, "helpContent",
				o.content, "memberNo", o.publisher.memberNo, "memberName", o.publisher.nickname, "memberHead",
				o.publisher.headPath, "memberAddress", o.from, "memberPhone", o.publisher.mobile, "receiveAddress", o.to,
				"receiveMemberNo", t == null ? null : t.memberNo, "receiveMemberName", t == null ? null : t.nickname,
				"receiveMemberHead", t == null ? null : head(r, t), "receivePhone", t == null ? null : t.mobile,
				"price", o.price, "rewardPrice", o.reward, "submitCode", o.publisher == me ? o.code : null, "longitude",
				o.longitude, "latitude", o.latitude, "createTime", o.createTime, "distance", distance);
	}

	private static Object page(Req r, List<Object> rows) {
		return map("rows", StandInServer.slice(rows, r.i("start"), r.i("limit")));
	}
}
