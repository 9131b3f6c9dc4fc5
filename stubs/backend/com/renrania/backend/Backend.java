package com.renrania.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's own backend, which can't be had here: a small HTTP server on
 * 127.0.0.1:80 that answers the app's calls (accounts, feedback, lectures, videos, regions'
 * papers, question sets) from its own data file, stubs/backend/data.json. The hosts file
 * stubs/hosts points every host name the app uses at it. POST bodies and answers are JSON text.
 */
public class Backend {
	private static Backend running;
	private final JSONObject data;
	private final JSONArray users;
	/** Feedback texts received, in order. */
	public final List<String> feedback = new ArrayList<String>();
	/** While true every call is answered 503, as by a backend that is down. */
	public volatile boolean down;

	private Backend() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()), StandardCharsets.UTF_8));
		users = data.getJSONArray("users");
	}

	/** Starts the server once per JVM and returns it. */
	public static synchronized Backend start() throws Exception {
		if (running == null) {
			Backend backend = new Backend();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", backend::handle);
			server.start();
			running = backend;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in listening on 127.0.0.1:80");
	}

	/** Sets an account's group; group_id above 1 makes a member. */
	public synchronized void setGroup(String email, int groupId) throws JSONException {
		user(email).put("group_id", groupId);
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (down) {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
			return;
		}
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/images/")) {
				body = image(path);
				type = "image/png";
			} else {
				String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				body = answer(path, request.isEmpty() ? new JSONObject() : new JSONObject(request)).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(e instanceof NoSuchFieldException ? 404 : 400, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized JSONObject answer(String path, JSONObject in) throws Exception {
		String id = path.replaceAll("^.*/([0-9]+)\\.html$", "$1");
		if (path.equals("/phone/login.html")) {
			JSONObject user = user(in.optString("email"));
			if (user == null) return errno("561");
			if (!user.getString("password").equals(in.optString("password"))) return errno("302");
			return errno("0").put("uid", user.getInt("uid")).put("group_id", user.getInt("group_id"));
		}
		if (path.equals("/phone/register.html")) {
			String email = in.optString("email"), password = in.optString("password");
			if (email.isEmpty() || password.isEmpty()) return errno("301");
			if (!password.equals(in.optString("password_confirm"))) return errno("303");
			if (user(email) != null) return errno("305");
			int uid = 1;
			for (int i = 0; i < users.length(); i++) uid = Math.max(uid, users.getJSONObject(i).getInt("uid") + 1);
			users.put(new JSONObject().put("uid", uid).put("email", email).put("password", password).put("group_id", 1));
			return errno("0").put("uid", uid);
		}
		if (path.equals("/phone/forget_passwd.html")) {
			return errno(user(in.optString("email")) == null ? "561" : "0");
		}
		if (path.equals("/phone/change_pwd.html")) {
			if (!in.has("uid") || !in.has("password")) return errno("301");
			JSONObject user = null;
			for (int i = 0; i < users.length(); i++) {
				if (users.getJSONObject(i).getInt("uid") == in.getInt("uid")) user = users.getJSONObject(i);
			}
			if (user == null) return errno("304");
			if (!user.getString("password").equals(in.optString("old_password"))) return errno("302");
			if (in.getString("password").isEmpty() || !in.getString("password").equals(in.optString("password_confirm"))) return errno("303");
			user.put("password", in.getString("password"));
			return errno("1");
		}
		if (path.startsWith("/ask/feedback/publish/")) {
			feedback.add(in.getString("question_content"));
			return new JSONObject().put("status", "success");
		}
		if (path.startsWith("/phone/get_classtext_content/")) {
			return new JSONObject().put("lecture", data.getJSONObject("lectures").optString(id, ""));
		}
		if (path.startsWith("/phone/get_expoint_video_vid/")) {
			return new JSONObject().put("vid", data.getJSONObject("videos").optString(id, ""));
		}
		if (path.startsWith("/phone/location_paper/")) {
			JSONArray list = new JSONArray();
			for (JSONObject paper : papers()) {
				if (paper.getString("location").equals(id)) {
					list.put(new JSONObject().put("id", paper.getInt("id")).put("title", paper.getString("title"))
							.put("content", paper.getString("content")).put("year", paper.getString("year")));
				}
			}
			return new JSONObject().put("list", list);
		}
		if (path.startsWith("/phone/get_special_questions/")) {
			JSONArray list = new JSONArray();
			JSONArray bank = data.getJSONArray("questions");
			for (int i = 0; i < bank.length() && list.length() < 15; i++) {
				if (under(bank.getJSONArray(i).getString(1), id)) list.put(question(bank.getJSONArray(i)));
			}
			return new JSONObject().put("list", list);
		}
		if (path.startsWith("/phone/get_paper_questions/")) {
			for (JSONObject paper : papers()) {
				if (paper.getString("id").equals(id)) {
					JSONArray list = new JSONArray(), ids = paper.getJSONArray("questions");
					for (int i = 0; i < ids.length(); i++) list.put(question(find(ids.getInt(i))));
					return new JSONObject().put("list", list);
				}
			}
		}
		throw new NoSuchFieldException(path);
	}

	private static JSONObject errno(String errno) throws JSONException {
		return new JSONObject().put("errno", errno);
	}

	private JSONObject user(String email) throws JSONException {
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("email").equalsIgnoreCase(email)) return users.getJSONObject(i);
		}
		return null;
	}

	private List<JSONObject> papers() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < data.getJSONArray("papers").length(); i++) list.add(data.getJSONArray("papers").getJSONObject(i));
		return list;
	}

	/** True when category cid is category ancestor or one of its descendants. */
	private boolean under(String cid, String ancestor) throws JSONException {
		JSONObject parents = data.getJSONObject("categories");
		for (String c = cid; c != null; c = parents.optString(c, null)) {
			if (c.equals(ancestor)) return true;
		}
		return false;
	}

	private JSONArray find(int qid) throws JSONException {
		JSONArray bank = data.getJSONArray("questions");
		for (int i = 0; i < bank.length(); i++) {
			if (bank.getJSONArray(i).getInt(0) == qid) return bank.getJSONArray(i);
		}
		throw new JSONException("no question " + qid);
	}

	/** Expands a bank row [id, category, exam point, content, analyze, answer_ids, [options]]. */
	private static JSONObject question(JSONArray row) throws JSONException {
		int qid = row.getInt(0);
		String right = row.getString(5);
		JSONArray answers = new JSONArray(), options = row.getJSONArray(6);
		for (int i = 0; i < options.length(); i++) {
			answers.put(new JSONObject().put("id", qid * 10 + i).put("question_id", qid).put("content", options.getString(i))
					.put("correct", right.indexOf("ABCD".charAt(i)) >= 0 ? 1 : 0).put("image_answer", 0).put("sort", i + 1));
		}
		return new JSONObject().put("id", qid).put("category_id", row.getInt(1)).put("question_type_id", right.length() == 1 ? 1 : 2)
				.put("exam_point_id", row.getInt(2)).put("content", row.getString(3)).put("analyze", row.getString(4))
				.put("answer_ids", right).put("answers", answers);
	}

	/** A solid placeholder picture for the lectures' images. */
	private static byte[] image(String path) throws IOException {
		// A name ending in -wide gives a figure wider than any screen.
		BufferedImage picture = new BufferedImage(path.endsWith("-wide.png") ? 960 : 120, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(new Color(0x1E88E5));
		g.fillRect(0, 0, picture.getWidth(), 60);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", out);
		return out.toByteArray();
	}
}
