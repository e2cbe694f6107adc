// Stand-in for the app's server, used by the tests and by the start command: the old dialect's paths
// (/cloud/...), form-encoded parameters in, replies shaped as YunBangParseJsonOrString and the old screens
// read them (ints, whole yuan, full image URLs, data.rows with currentPage).
package standin;

import static standin.StandInServer.head;
import static standin.StandInServer.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer.Req;
import standin.Store.Member;
import standin.Store.Message;
import standin.Store.Order;

final class OldApi {

	/** Paths whose callers handle status 2 (login expired); elsewhere an unknown token gets 0. */
	private static final List<String> EXPIRES = Arrays.asList("help/list", "help/mylist", "member/myhelplist",
			"message/list", "member/info");
	/** PayType names by the old int paymentType: 0 无需支付, 1 线上支付, 2 线下支付. */
	private static final String[] PAY = { null, "zhifubao", "xianxia" };
	/** How far (metres) "nearby" reaches: the offline list (type 0) and the new-order notice. */
	private static final double NEAR = 2000;

	static Object handle(Store st, String path, Req r) {
		r.expiredStatus = EXPIRES.contains(path) ? 2 : 0;
		Member me;
		switch (path) {
		case "appVersion":
			return StandInServer.version(st, r);
		case "login":
			me = st.login(r.s("mobile"), r.s("password"));
			return map("token", me.token, "role", me.role, "certificateStatus", me.cert, "memberNo", me.memberNo);
		case "regist":
			return map("token", st.register(r.s("mobile"), r.s("password"), r.s("code")).token);
		case "msg/send":
			st.sendCode(r.s("mobile"));
			return "";
		case "msg/validate":
			st.checkCode(r.s("mobile"), r.s("code"));
			return "";
		case "password/retrieve":
			st.resetPassword(r.s("mobile"), r.s("code"), r.s("password"));
			return "";
		case "share":
			return StandInServer.share(r);
		case "help/list":
			me = r.me();
			List<Object> rows = new ArrayList<Object>();
			for (Order o : st.open()) {
				if (o.type == r.i("type") && (o.type != 0 || Store.distance(o, r.d("longitude"), r.d("latitude")) <= NEAR)) {
					rows.add(row(r, o, me));
				}
			}
			return page(r, rows);
		case "help/mylist":
		case "member/myhelplist":
			me = r.me();
			rows = new ArrayList<Object>();
			for (Order o : st.mine(me, path.equals("member/myhelplist") && r.i("type") == 2)) {
				rows.add(row(r, o, me));
			}
			return page(r, rows);
		case "help/getnew":
			me = r.me();
			long after = r.s("helpNo").matches("\\d+") ? Long.parseLong(r.s("helpNo")) : 0;
			for (Order o : st.open()) {
				if (o.publisher != me && Long.parseLong(o.no) > after
						&& Store.distance(o, r.d("longitude"), r.d("latitude")) <= NEAR) {
					return "success";
				}
			}
			return "none";
		case "help/publish":
			me = r.me();
			Order o = new Order();
			o.type = r.i("cloudHelpType");
			o.title = r.s("title");
			o.content = r.s("content");
			o.from = r.s("myAddress");
			o.to = r.s("toAddress");
			o.pay = PAY[r.i("paymentType")];
			o.reward = r.l("rewardPrice") * 100;
			o.price = r.l("price") * 100;
			o.longitude = r.d("longitude");
			o.latitude = r.d("latitude");
			o.paid = true; // online payment is made before the app publishes
			st.publish(me, o);
			return o.code;
		case "help/accept":
			st.take(r.me(), st.order(r.s("cloudHelpNo")));
			return "";
		case "help/cancel":
			me = r.me();
			st.cancel(me, st.order(r.s("cloudHelpNo")));
			return map("cancelTimes", me.cancelTimes);
		case "help/submit":
			st.handOver(r.me(), r.s("mobile"), r.s("submitCode"));
			return "";
		case "message/list":
			me = r.me();
			rows = new ArrayList<Object>();
			for (Message g : st.messagesOf(me)) {
				Member other = g.from == me ? g.to : g.from;
				rows.add(map("sender", g.from.name(), "messageText", g.text, "icon", head(r, other), "messageNo", g.no,
						"reciever", g.to.name(), "readFlag", g.from == me || g.read ? 1 : 0, "sendTime",
						String.valueOf(g.time), "recieverName", g.to.name(), "type", g.from == me ? 1 : 0, "recieverNo",
						other.memberNo));
			}
			return page(r, rows);
		case "message/delete":
			me = r.me();
			st.delete(me, st.message(me, r.s("messageNo")));
			return "";
		case "message/setread":
			me = r.me();
			Message g = st.message(me, r.s("messageNo"));
			g.read |= g.to == me;
			return "";
		case "message/send":
			st.send(r.me(), r.s("recieverNo"), r.s("messageText"));
			return "";
		case "member/info":
			me = r.me();
			return map("gender", me.sex, "balance", me.balance / 100, "memberRole", me.role, "iconImg", head(r, me),
					"nickname", me.nickname, "certificateStatus", me.cert);
		case "member/edit":
			me = r.me();
			return map("iconImg", head(r, me), "nickname", me.nickname, "mobile", me.mobile, "address", me.address,
					"job", me.job, "signature", me.signature, "memberRole", me.role, "gender", me.sex, "age", me.age);
		case "member/save":
			st.edit(r.me(), r.p, "mobile", "gender");
			return "";
		case "member/xiake":
			me = r.me();
			return map("score", st.score(me), "rank", st.xiakes().indexOf(me) + 1, "history", st.history(me), "lev",
					st.score(me), "iconImg", head(r, me));
		case "member/xiakerank":
			r.me();
			rows = new ArrayList<Object>();
			for (Member m : st.xiakes()) {
				rows.add(map("iconImg", head(r, m), "nickname", m.name(), "rank", rows.size() + 1, "score", st.score(m)));
			}
			return page(r, rows).get("rows");
		case "member/position":
			me = r.me();
			me.longitude = r.d("longitude");
			me.latitude = r.d("latitude");
			return "";
		case "account/balance":
			me = r.me();
			return map("balance", me.balance / 100, "leftBalance", me.available / 100);
		case "account/withdrawal":
			st.withdraw(r.me(), Math.round(r.d("balance") * 100));
			r.msg = "提现申请已提交";
			return "";
		case "upload/uploadDesc":
			me = r.me();
			me.desc = r.s("desc");
			st.apply(me);
			return "";
		case "member/uploadImg.do":
			return StandInServer.upload(st, r);
		default:
			return null;
		}
	}

	/** A help order row as the old list parsers read it; the hand-over code only for its publisher. */
	private static Object row(Req r, Order o, Member me) {
		Member t = o.taker;
		return map("title", o.title, "content", o.content, "icon", head(r, o.publisher), "rewardPrice", o.reward / 100,
				"productPrice", o.price / 100, "sendAddress", o.from, "recieveAddress", o.to, "cloudHelpNo", o.no,
				"sendMemberNo", o.publisher.memberNo, "nickname", o.publisher.name(), "sendMobile", o.publisher.mobile,
				"paymentType", o.pay == null ? 0 : o.pay.equals("xianxia") ? 2 : 1, "createTime",
				String.valueOf(o.createTime), "longitude", String.valueOf(o.longitude), "latitude",
				String.valueOf(o.latitude), "distant",
				String.format(Locale.US, "%.2f", Store.distance(o, r.d("longitude"), r.d("latitude")) / 1000),
				"cloudHelpStatus", o.state.equals("waitOrder") ? 1 : o.state.equals("gainOrder") ? 2
						: o.state.equals("complete") ? 3 : 0,
				"submitCode", o.publisher == me ? o.code : null, "recieveMobile", t == null ? null : t.mobile,
				"recieveMemberNo", t == null ? null : t.memberNo, "recieveMemberName", t == null ? null : t.name());
	}

	/** Page pageNum of pageSize rows; past the end it is the last page, whose number the app compares. */
	private static Map<String, Object> page(Req r, List<Object> rows) {
		int size = Math.max(1, r.i("pageSize")), pages = Math.max(1, (rows.size() + size - 1) / size);
		int page = Math.min(Math.max(1, r.i("pageNum")), pages);
		return map("currentPage", page, "rows", StandInServer.slice(rows, (page - 1) * size, size));
	}
}
