// Stand-in for the app's server, used by the tests and by the start command: the one in-memory store of
// members, help orders (old "help" = new "order") and messages that both API dialects read and write,
// with the checks a real server makes. Money is kept in fen.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

public class Store {

	/** EntryStatus names by the old int certificateStatus. */
	static final String[] ENTRY = { "no", "apply", "pass", "back" };

	public static class Member {
		public String memberNo, mobile, password, token, nickname = "", headPath = "", signature = "", address = "",
				job = "", desc = "";
		public int role, cert, sex = 1, age, cancelTimes;
		public long balance, available;
		public double longitude, latitude;

		String name() {
			return nickname.isEmpty() ? mobile : nickname;
		}
	}

	public static class Order {
		public String no, title, content, from, to, pay, code, state = "waitOrder";
		public int type;
		public long price, reward, createTime;
		public double longitude, latitude;
		public boolean paid;
		public Member publisher, taker;
	}

	public static class Message {
		public String no, text;
		public Member from, to;
		public long time;
		public boolean read, fromDeleted, toDeleted;
	}

	/** A refusal: the reply carries this status and the message as msg. */
	static class Fail extends RuntimeException {
		final int status;

		Fail(int status, String msg) {
			super(msg, null, false, false);
			this.status = status;
		}
	}

	public final List<Member> members = new ArrayList<Member>();
	/** Newest first. */
	public final List<Order> orders = new ArrayList<Order>();
	/** Newest first. */
	public final List<Message> messages = new ArrayList<Message>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	int newest = 1;
	boolean force;
	private final Random random = new Random();

	static Fail fail(String msg) {
		return new Fail(0, msg);
	}

	public Member byMobile(String mobile) {
		return find(m -> m.mobile, mobile);
	}

	Member find(Function<Member, String> key, String value) {
		for (Member m : members) {
			if (value.equals(key.apply(m))) {
				return m;
			}
		}
		return null;
	}

	void sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
	}

	void checkCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(codes.get(mobile))) {
			throw fail("验证码错误");
		}
	}

	Member register(String mobile, String password, String code) {
		if (byMobile(mobile) != null) {
			throw fail("该手机号已注册");
		}
		checkCode(mobile, code);
		codes.remove(mobile);
		Member m = new Member();
		m.memberNo = String.valueOf(10001 + members.size());
		m.mobile = mobile;
		m.password = password;
		m.token = UUID.randomUUID().toString().replace("-", "");
		members.add(m);
		return m;
	}

	Member login(String mobile, String password) {
		Member m = byMobile(mobile);
		if (m == null || !m.password.equals(password)) {
			throw fail("手机号或密码错误");
		}
		return m;
	}

	void resetPassword(String mobile, String code, String password) {
		Member m = byMobile(mobile);
		if (m == null) {
			throw fail("该手机号未注册");
		}
		checkCode(mobile, code);
		codes.remove(mobile);
		m.password = password;
	}

	/** Profile fields as either dialect names them; absent ones stay. */
	void edit(Member m, Map<String, String> p, String mobileKey, String sexKey) {
		String mobile = p.get(mobileKey);
		if (mobile != null && !mobile.equals(m.mobile)) {
			if (byMobile(mobile) != null) {
				throw fail("该手机号已注册");
			}
			m.mobile = mobile;
		}
		if (p.containsKey(sexKey)) {
			m.sex = Integer.parseInt(p.get(sexKey).trim());
		}
		if (p.containsKey("age")) {
			m.age = Integer.parseInt(p.get("age").trim());
		}
		m.nickname = p.getOrDefault("nickname", m.nickname);
		m.signature = p.getOrDefault("signature", m.signature);
		m.address = p.getOrDefault("address", m.address);
		m.job = p.getOrDefault("job", m.job);
	}

	/** Photos or an explanation sent: the 侠客 application is under review (unless already passed). */
	void apply(Member m) {
		if (m.cert != 2) {
			m.cert = 1;
		}
	}

	Object approve(String mobile) {
		Member m = byMobile(mobile);
		if (m == null) {
			throw fail("该手机号未注册");
		}
		m.cert = 2;
		m.role = 1;
		return "";
	}

	void publish(Member m, Order o) {
		o.no = String.valueOf(100001 + orders.size());
		o.code = String.format("%06d", random.nextInt(1000000));
		o.createTime = System.currentTimeMillis();
		o.publisher = m;
		orders.add(0, o);
	}

	Order order(String no) {
		for (Order o : orders) {
			if (o.no.equals(no)) {
				return o;
			}
		}
		throw fail("订单不存在");
	}

	/** Paid orders waiting for a 侠客, newest first. */
	List<Order> open() {
		List<Order> l = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.paid && "waitOrder".equals(o.state)) {
				l.add(o);
			}
		}
		return l;
	}

	/** The member's published orders, or those they took. */
	List<Order> mine(Member m, boolean taken) {
		List<Order> l = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.paid && (taken ? o.taker : o.publisher) == m) {
				l.add(o);
			}
		}
		return l;
	}

	void take(Member m, Order o) {
		if (m.role != 1 || m.cert != 2) {
			throw fail("您还不是认证侠客,不能接单");
		}
		if (o.publisher == m) {
			throw fail("不能接自己发布的订单");
		}
		if (!o.paid || !"waitOrder".equals(o.state)) {
			throw fail("该订单已被接单或已取消");
		}
		o.state = "gainOrder";
		o.taker = m;
	}

	void cancel(Member m, Order o) {
		if (o.publisher != m && o.taker != m) {
			throw fail("订单不存在");
		}
		if (!"waitOrder".equals(o.state) && !"gainOrder".equals(o.state)) {
			throw fail("订单已完成或已取消");
		}
		if (o.publisher == m) {
			if ("gainOrder".equals(o.state)) {
				m.cancelTimes++;
			}
			o.state = "memberCancelOrder";
		} else {
			o.state = "xiakeCancelOrder";
		}
	}

	private void complete(Order o) {
		o.state = "complete";
		o.taker.balance += o.reward;
		o.taker.available += o.reward;
	}

	/** The 侠客 hands the parcel over: his taken order with that code, published by that mobile. */
	void handOver(Member m, String mobile, String code) {
		for (Order o : orders) {
			if (o.taker == m && "gainOrder".equals(o.state) && o.code.equals(code) && o.publisher.mobile.equals(mobile)) {
				complete(o);
				return;
			}
		}
		throw fail("手机号码或交接密码不正确");
	}

	void receipt(Member m, Order o) {
		if (o.publisher != m || !"gainOrder".equals(o.state)) {
			throw fail("该订单不能确认收货");
		}
		complete(o);
	}

	void withdraw(Member m, long fen) {
		if (fen <= 0 || fen > m.available) {
			throw fail("提现金额不能大于可提现余额");
		}
		m.available -= fen;
	}

	/** Rewards earned (yuan) by completed orders. */
	long score(Member m) {
		long s = 0;
		for (Order o : orders) {
			if (o.taker == m && "complete".equals(o.state)) {
				s += o.reward / 100;
			}
		}
		return s;
	}

	int history(Member m) {
		int n = 0;
		for (Order o : orders) {
			if (o.taker == m && "complete".equals(o.state)) {
				n++;
			}
		}
		return n;
	}

	/** Certified 侠客, best score first. */
	List<Member> xiakes() {
		List<Member> l = new ArrayList<Member>();
		for (Member m : members) {
			if (m.role == 1) {
				l.add(m);
			}
		}
		l.sort((a, b) -> Long.compare(score(b), score(a)));
		return l;
	}

	void send(Member from, String toNo, String text) {
		Member to = find(m -> m.memberNo, toNo);
		if (to == null) {
			throw fail("收信人不存在");
		}
		Message g = new Message();
		g.no = String.valueOf(1000001 + messages.size());
		g.from = from;
		g.to = to;
		g.text = text;
		g.time = System.currentTimeMillis();
		messages.add(0, g);
	}

	/** The member's messages, sent and received, newest first. */
	List<Message> messagesOf(Member m) {
		List<Message> l = new ArrayList<Message>();
		for (Message g : messages) {
			if (g.from == m && !g.fromDeleted || g.to == m && !g.toDeleted) {
				l.add(g);
			}
		}
		return l;
	}

	Message message(Member m, String no) {
		for (Message g : messagesOf(m)) {
			if (g.no.equals(no)) {
				return g;
			}
		}
		throw fail("消息不存在");
	}

	void delete(Member m, Message g) {
		g.fromDeleted |= g.from == m;
		g.toDeleted |= g.to == m;
	}

	/** Metres between the order and a position (haversine). */
	static double distance(Order o, double longitude, double latitude) {
		double dLat = Math.toRadians(latitude - o.latitude), dLon = Math.toRadians(longitude - o.longitude);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(o.latitude))
				* Math.cos(Math.toRadians(latitude)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
