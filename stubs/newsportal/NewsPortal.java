/*
 * Stand-in for the news portal web service at Util.BaseUrl, which can't be had here. It serves the
 * categories, news, news bodies and images the app asks for on 127.0.0.1, computing every answer
 * from the data in portal.json beside it. The tests and the README's start point Util.BaseUrl at it.
 * NanoHTTPD serves it, as the JDK's own HTTP server refuses the app's paths, which begin with "//".
 */
package newsportal;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPortal extends NanoHTTPD {

	private static String baseUrl;

	private final JSONArray categories;
	private final JSONArray news;
	private final byte[] image;

	private NewsPortal() throws IOException, JSONException {
		super("127.0.0.1", 0);
		JSONObject data = new JSONObject(new String(read("portal.json"), StandardCharsets.UTF_8));
		categories = data.getJSONArray("categories");
		news = data.getJSONArray("news");
		image = read("news.png");
	}

	/** Starts the one stand-in of this process on a free port, once; gives its base URL. */
	public static synchronized String startOnce() throws IOException, JSONException {
		if (baseUrl == null) {
			NewsPortal portal = new NewsPortal();
			portal.start(SOCKET_READ_TIMEOUT, true);
			baseUrl = "http://127.0.0.1:" + portal.getListeningPort() + "/";
		}
		return baseUrl;
	}

	@Override
	public Response serve(IHTTPSession session) {
		// The app joins its base URL, which ends in "/", to paths that begin with "/".
		String path = session.getUri().replaceAll("/+", "/");
		String base = "http://" + session.getHeaders().get("host") + "/";
		try {
			if (path.equals("/news/GetJsonCategories"))
				return json(categories.toString());
			if (path.equals("/news/GetJson"))
				return json(news(session.getParms(), base).toString());
			JSONObject item = path.startsWith("/news/GetJsonNewsBody/") ? item(last(path)) : null;
			if (item != null)
				return json(new JSONObject().put("content", item.getString("content")).toString());
			if (path.startsWith("/file/file/") && hasImage(last(path)))
				return newFixedLengthResponse(Response.Status.OK, "image/png",
						new ByteArrayInputStream(image), image.length);
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
		} catch (JSONException | NumberFormatException e) {
			return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
		}
	}

	/**
	 * The items of a category (service) and block (box), where either one missing or 0 means any,
	 * dated from/to inclusive (like 1394-03-18-00-01), newest first, at most count of them.
	 */
	private JSONArray news(Map<String, String> query, String base) throws JSONException {
		long service = number(query.get("service")), box = number(query.get("box"));
		int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : Integer.MAX_VALUE;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < news.length(); i++) {
			JSONObject item = news.getJSONObject(i);
			String date = stamp(item);
			if ((service == 0 || item.getLong("category") == service)
					&& (box == 0 || item.getLong("block") == box)
					&& (!query.containsKey("from") || date.compareTo(query.get("from")) >= 0)
					&& (!query.containsKey("to") || date.compareTo(query.get("to")) <= 0))
				found.add(item);
		}
		found.sort((a, b) -> stamp(b).compareTo(stamp(a)));
		JSONArray answer = new JSONArray();
		for (JSONObject item : found.subList(0, Math.min(count, found.size())))
			answer.put(new JSONObject()
					.put("id", item.getInt("id"))
					.put("service", category(item.getLong("category")).getString("title"))
					.put("jdate", item.getString("jdate"))
					.put("link", base + "/news/" + item.getInt("id"))
					.put("image", base + "/file/file/" + item.getInt("image"))
					.put("titr", item.getString("titr"))
					.put("rotitr", item.get("rotitr"))
					.put("lead", item.get("lead")));
		return answer;
	}

	/** "1394-03-18 10:30" as "1394-03-18-10-30", the form of the from and to parameters. */
	private static String stamp(JSONObject item) {
		return item.optString("jdate").replace(' ', '-').replace(':', '-');
	}

	private JSONObject category(long id) throws JSONException {
		for (int i = 0; i < categories.length(); i++)
			if (categories.getJSONObject(i).getLong("id") == id)
				return categories.getJSONObject(i);
		throw new JSONException("no category " + id);
	}

	private JSONObject item(String id) throws JSONException {
		for (int i = 0; i < news.length(); i++)
			if (String.valueOf(news.getJSONObject(i).getInt("id")).equals(id))
				return news.getJSONObject(i);
		return null;
	}

	private boolean hasImage(String n) throws JSONException {
		if (n.equals("0"))
			return false;
		for (int i = 0; i < news.length(); i++)
			if (String.valueOf(news.getJSONObject(i).getInt("image")).equals(n))
				return true;
		return false;
	}

	private static long number(String value) {
		return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
	}

	private static String last(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static Response json(String body) {
		return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", body);
	}

	private static byte[] read(String name) throws IOException {
		try (InputStream in = NewsPortal.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}
}
