/*
 * Turns a server's JSON reply into typed results for an HttpCallBack, on top of the base request
 * class. Construction resets the parameter set with login credentials, stores the callback and
 * result class, and builds the URL from a fixed server base plus a path. When a reply arrives,
 * success checks the success node against successCode, then either hands over the message node or
 * parses the reply into the generic class, or into one value per registered node. The first parsed
 * value goes out as the callback's data and the rest as extra data.
 */
package com.minotra.sharedme.http;

import android.content.Context;

import com.ralsanex.library.LibJsonParse;
import com.ralsanex.library.http.AjaxParams;
import com.ralsanex.library.reflect.ReflectUtils;
import com.ralsanex.library.util.Logger;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.http.impl.HttpClientImp;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网父类
 */
public class HttpClent<M> extends HttpClientImp<M> {
	/**
	 * Result class given to the JSON parser; setGenericClass never overwrites it with null.
	 */
	Class<?> genericClass;// 泛型Class
	/**
	 * MODE_NO_DATANODE hands the raw message node value to onSuccess, while MODE_HAS_DATANODE
	 * parses the reply into beans.
	 */
	private int mode = MODE_HAS_DATANODE;
	public final static int MODE_NO_DATANODE = 0;
	public final static int MODE_HAS_DATANODE = 1;
	/**
	 * Insertion order matters: the first registered node becomes the callback's main data, later
	 * ones its extra data.
	 */
	LinkedHashMap<String, Class<?>> classMap = null;
	public String successNode = "success"; // 成功的标签
	public String messageNode = "message"; // 成功后message的标签
	public String dataNode = "data";

	/***
	 * 如多级数据直接添加，第一个预设为data下的核心节点的数据 打印成json的数据格式，顶端 { data:{}, result:{} }
	 * 
	 * */
	public void addNode(String node, Class<?> nodeClass) {
		if (classMap == null)
			classMap = new LinkedHashMap<String, Class<?>>();
		classMap.put(node, nodeClass);
	}

	/**
	 * Compared case-insensitively with the success node's string value, so a reply with
	 * "success":1 matches "1".
	 */
	public String successCode = "1";// 成功的code
	protected Context mContext = null;

	/**
	 * 构造方法(只有上下文)
	 * 
	 * @param mContext
	 */
	public HttpClent(Context mContext) {
		init(mContext, null, genericClass, null);
	}

	public HttpClent(Context mContext, HttpCallBack<M> callBack,
			Class<?> genericClass) {
		init(mContext, callBack, genericClass, null);
	}

	public HttpClent(Context mContext, HttpCallBack<M> callBack,
			Class<?> genericClass, String urlPath) {
		init(mContext, callBack, genericClass, urlPath);
	}

	public HttpClent(Context mContext, Class<?> genericClass) {
		init(mContext, null, genericClass, null);
	}

	private void init(Context mContext, HttpCallBack<M> callBack,
			Class<?> genericClass, String urlPath) {
		this.mContext = mContext;
		// Runs before any path or caller parameters are added, since addParam does nothing while
		// mParams is null.
		creatParams();
		this.callBack = callBack;
		setGenericClass(genericClass);
		// setUrlPath appends to this base, so the base must be set first.
		setUrlServer("https://www.server.example/index.php?route=api/");
		setUrlPath(urlPath);
	}

	Class<?>[] classes = null;

	@Override
	public void success(String result) {
		// onFinish is called before the outcome is known, so callers see it ahead of onSuccess or
		// onFailure on this path.
		callBack.onFinish();
		try {
			JSONObject obj = new JSONObject(result);
			// 判断服务器是否正常返回
			if (obj != null && obj.has(successNode)) {
				// 判断服务器返回是否成功
				if (obj.optString(successNode).equalsIgnoreCase(successCode)) {
					if (mode == MODE_NO_DATANODE) {
						callBack.onSuccess((M) obj.opt(messageNode));
					} else {
						try {
							parseCoreJson(obj);
						} catch (Exception e) {
							// A parse error is logged and reported through onFailure.
							Logger.d("parseCoreJson:" + e.toString());
							callBack.onFailure(null, "数据解析错误");
						}
					}
				} else {
					callBack.onFailure(null, obj.optString(messageNode));
				}
			} else {
				callBack.onFailure(null, "数据格式错误");
			}
		} catch (JSONException e) {
			callBack.onFailure(null, "数据解析错误");
		}
	}

	public void parseCoreJson(Object object) throws Exception {
		if (object == null)
			return;
		Object json = object;
		// Without registered nodes the whole reply object, not just its data node, is handed to
		// the parser for genericClass.
		if (classMap == null || classMap.size() <= 0) {
			callBack.onSuccess((M) parseJson(object, genericClass));// 解析核心json
		} else {
			ArrayList<Object> oList = new ArrayList<Object>();
			Iterator<String> iterator = classMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Class<?> class1 = classMap.get(key);
				boolean isPrimitive = ReflectUtils.isPrimitive(class1);
				boolean hasNode = ((JSONObject) object).has(key);
				// A key missing at the top level is looked up inside the data object; e.g. with
				// key "count" and reply {"success":"1","data":{"count":3}}, the value 3 is read
				// from data.
				if (!hasNode && !key.equalsIgnoreCase(dataNode)) {
					Object dataObj = ((JSONObject) object).opt(dataNode);
					if (dataObj instanceof JSONObject) {
						hasNode = ((JSONObject) dataObj).has(key);
					}
					if (hasNode)
						json = ((JSONObject) object).opt(dataNode);

				}
				if (isPrimitive) {// 基本数据类型
					if (hasNode) {
						oList.add(((JSONObject) json).opt(key));
					} else {
						// A missing value of a class the library calls primitive is built from the
						// string "1" through its String constructor; other missing classes come
						// from their no-argument constructor.
						Constructor<?> c = class1.getConstructor(String.class);
						oList.add(c.newInstance("1"));
					}
				} else {
					if (hasNode) {
						oList.add(parseJson(((JSONObject) json).opt(key),
								classMap.get(key)));
					} else {
						oList.add(class1.newInstance());
					}
				}
				// Resets the lookup root so the next key starts again from the top level.
				json = object;
			}
			// With several nodes the first is data and the rest extraData; with one node,
			// extraData is an empty array.
			if (oList.size() > 1)
				callBack.onSuccess((M) oList.get(0),
						oList.subList(1, oList.size()).toArray());
			else
				callBack.onSuccess((M) oList.get(0),
						oList.subList(0, oList.size() - 1).toArray());
		}
	}

	/**
	 * A JSONObject gives one bean and a JSONArray a list of beans; any other value, such as a
	 * string or null, yields null.
	 */
	protected Object parseJson(Object json, Class<?> cls) {
		Object data = null;
		if (json instanceof JSONObject)
			data = LibJsonParse.getBean(cls, (JSONObject) json);
		else if (json instanceof JSONArray)
			data = LibJsonParse.getBeans(cls, (JSONArray) json);
		return data;
	}

	// 设置泛型Class(为null时不改变)
	public void setGenericClass(Class<?> genericClass) {
		if (genericClass != null) {
			this.genericClass = genericClass;
		}
	}

	// 得到T的Class
	@SuppressWarnings("unchecked")
	public Class<?> getGenericClass() {
		// Reads the type argument of the runtime class's direct superclass, so it yields a class
		// for a subclass declared with a concrete type, such as an anonymous new
		// HttpClent<Foo>(ctx){}; if that superclass has no type arguments it returns null.
		Type type = getClass().getGenericSuperclass();
		Class<?> tClass = null;
		if (type instanceof ParameterizedType) {
			ParameterizedType ptype = (ParameterizedType) type;
			tClass = (Class<M>) ptype.getActualTypeArguments()[0];
		}
		return tClass;
	}

	/**
	 * The root node is the success node under another name.
	 */
	public String getRootNode() {
		return successNode;
	}

	public void setRootNode(String rootNode) {
		this.successNode = rootNode;
	}

	@Override
	public void creatParams() {
		// A new parameter set on each call drops earlier parameters; cid and token are only added
		// while a user is logged in.
		mParams = new AjaxParams();
		if (AppContext.user != null) {
			mParams.put("cid", AppContext.user.user_id);
			mParams.put("token", AppContext.user.sso_token);
		}
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
