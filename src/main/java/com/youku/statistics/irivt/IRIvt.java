/*
 * Reports video start and end events to a fixed remote endpoint as HTTP GET requests. getInstance
 * builds one shared instance that keeps a Context. videoPlay and videoEnd each fill a fresh
 * RequestParams, whose constructor gathers device, app and screen details. buildParams turns those
 * parameters into a URL-encoded query string appended after a '?'. sendEvent then fires that URL
 * on a new background thread. buildParams rejects a null type, v_id, spend or len, always writes
 * the fixed fields, and writes every other field only when it is non-null.
 */
package com.youku.statistics.irivt;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.baseproject.image.Utils;
import com.baseproject.utils.Logger;
import com.baseproject.utils.Util;
import com.youku.analytics.utils.Tools;
import com.youku.player.YoukuPlayerProfile;
import com.youku.player.base.Platform;
import com.youku.player.util.PlayerUtil;
import com.youku.player.util.SessionUnitil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * IRIvt 统计单例类
 * 
 */
public class IRIvt {
	private static final String TAG = IRIvt.class.getSimpleName();

	private static IRIvt instance = null;

	/**
	 * Taken from the first getInstance call; contexts passed on later calls are ignored.
	 */
	private Context context;

	private static final String IRIVT_DOMAIN = "http://irs01.com/hvt";

	/**
	 * Sent unchanged as the _UA parameter of every request.
	 */
	private static final String IRIVT_UA = "UA-YOUKU-150001";

	/**
	 * The two values of the type parameter; END also makes setType stamp ts.
	 */
	private static final String START = "start";

	private static final String END = "end";

	private IRIvt(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The outer null test skips the lock once the instance exists. The inner test stops two
	 * threads that both saw null from each creating an instance.
	 */
	public static IRIvt getInstance(Context context) {
		if (instance == null) {
			synchronized (IRIvt.class) {
				if (instance == null) {
					instance = new IRIvt(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Start event: progress and spend are both 0 and ts stays null. For example, videoPlay("abc",
	 * 120) yields ...&type=start&...&v_id=abc&spend=0&len=120&av=1.0&progress=0 followed by the
	 * device fields.
	 */
	public void videoPlay(String vid, long duration) {
		RequestParams requestParams = new RequestParams(context);
		requestParams.setProgress(0).setSpend(0).setVideoLen(duration)
				.setVid(vid).setType(START);
		Logger.d(TAG, "start requestParams：" + requestParams.toString());
		String url = IRIVT_DOMAIN + "?" + buildParams(requestParams);
		sendEvent(url);
	}

	/**
	 * End event: progress is sent as both spend and progress, and setType(END) adds ts. For
	 * example, videoEnd("abc", 120, 45) yields spend=45, len=120, progress=45 and a ts holding the
	 * current time in milliseconds.
	 */
	public void videoEnd(String vid, long duration, long progress) {
		RequestParams requestParams = new RequestParams(context);
		requestParams.setProgress(progress).setSpend(progress)
				.setVideoLen(duration).setVid(vid).setType(END);
		Logger.d(TAG, "end requestParams：" + requestParams.toString());
		String url = IRIVT_DOMAIN + "?" + buildParams(requestParams);
		sendEvent(url);
	}

	/**
	 * Each event gets its own new Thread, so the caller never waits on the network. Nothing is
	 * queued or retried: with no connection the event is dropped, and any exception is printed and
	 * discarded, so callers never learn of a failure.
	 */
	private void sendEvent(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (Util.hasInternet()) {
					Utils.disableConnectionReuseIfNecessary();
					try {
						URL uri = new URL(url);
						Logger.d(TAG, "airui  exposure url：" + url);
						HttpURLConnection conn = (HttpURLConnection) uri
								.openConnection();
						// connect and getResponseCode send the GET request; the response code is
						// only logged and the body is never read.
						conn.connect();
						int response = conn.getResponseCode();
						Logger.d(TAG, "the response of airui exposure url："
								+ String.valueOf(response));
						conn.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * The four null checks run before any text is built, so a RequestParams without setType or
	 * setVid fails here. Fields are written in a fixed order: os, _UA, type, _t, _z, v_id, spend
	 * and len, then the optional fields. Every value passes through urlEncodeString, so a space or
	 * ':' in a value such as device_name is escaped.
	 */
	private String buildParams(RequestParams requestParams) {
		if (requestParams.type == null)
			throw new NullPointerException("type 为空！");
		if (requestParams.v_id == null)
			throw new NullPointerException("v_id 为空！");
		if (requestParams.spend == null)
			throw new NullPointerException("spend 为空！");
		if (requestParams.len == null)
			throw new NullPointerException("len 为空！");

		StringBuilder requestParamsBuilder = new StringBuilder();
		requestParamsBuilder.append("os=").append(
				urlEncodeString(requestParams.os));
		requestParamsBuilder.append("&_UA=").append(
				urlEncodeString(requestParams._UA));
		requestParamsBuilder.append("&type=").append(
				urlEncodeString(requestParams.type));
		requestParamsBuilder.append("&_t=").append(
				urlEncodeString(requestParams._t));
		requestParamsBuilder.append("&_z=").append(
				urlEncodeString(requestParams._z));
		requestParamsBuilder.append("&v_id=").append(
				urlEncodeString(requestParams.v_id));
		requestParamsBuilder.append("&spend=").append(
				urlEncodeString(requestParams.spend));
		requestParamsBuilder.append("&len=").append(
				urlEncodeString(requestParams.len));
		if (requestParams.av != null) {
			requestParamsBuilder.append("&av=").append(
					urlEncodeString(requestParams.av));
		}

		if (requestParams.progress != null) {
			requestParamsBuilder.append("&progress=").append(
					urlEncodeString(requestParams.progress));
		}
		if (requestParams.upid != null) {
			requestParamsBuilder.append("&upid=").append(
					urlEncodeString(requestParams.upid));
		}
		if (requestParams.sr != null) {
			requestParamsBuilder.append("&sr=").append(
					urlEncodeString(requestParams.sr));
		}
		if (requestParams.device_name != null) {
			requestParamsBuilder.append("&device_name=").append(
					urlEncodeString(requestParams.device_name));
		}
		if (requestParams.ts != null) {
			requestParamsBuilder.append("&ts=").append(
					urlEncodeString(requestParams.ts));
		}
		if (requestParams.p_media_type != null) {
			requestParamsBuilder.append("&p_media_type=").append(
					urlEncodeString(requestParams.p_media_type));
		}
		if (requestParams.p_device_type != null) {
			requestParamsBuilder.append("&p_device_type=").append(
					urlEncodeString(requestParams.p_device_type));
		}
		if (requestParams.os_version != null) {
			requestParamsBuilder.append("&os_version=").append(
					urlEncodeString(requestParams.os_version));
		}
		if (requestParams.app_version != null) {
			requestParamsBuilder.append("&app_version=").append(
					urlEncodeString(requestParams.app_version));
		}
		if (requestParams.imei != null) {
			requestParamsBuilder.append("&imei=").append(
					urlEncodeString(requestParams.imei));
		}
		if (requestParams.androidid != null) {
			requestParamsBuilder.append("&androidid=").append(
					urlEncodeString(requestParams.androidid));
		}
		if (requestParams.androidid1 != null) {
			requestParamsBuilder.append("&androidid1=").append(
					urlEncodeString(requestParams.androidid1));
		}
		if (requestParams.mac != null) {
			requestParamsBuilder.append("&mac=").append(
					urlEncodeString(requestParams.mac));
		}
		if (requestParams.mac1 != null) {
			requestParamsBuilder.append("&mac1=").append(
					urlEncodeString(requestParams.mac1));
		}
		if (requestParams.aaid != null) {
			requestParamsBuilder.append("&aaid=").append(
					urlEncodeString(requestParams.aaid));
		}
		if (requestParams.app_name != null) {
			requestParamsBuilder.append("&app_name=").append(
					urlEncodeString(requestParams.app_name));
		}
		if (requestParams.app_code != null) {
			requestParamsBuilder.append("&app_code=").append(
					urlEncodeString(requestParams.app_code));
		}
		if (requestParams.useragent != null) {
			requestParamsBuilder.append("&useragent=").append(
					urlEncodeString(requestParams.useragent));
		}
		return requestParamsBuilder.toString();
	}

	/**
	 * The one-argument URLEncoder.encode uses the platform default charset and turns spaces into
	 * '+', so "A B" becomes "A+B". A null src would throw, which the checks and field defaults in
	 * buildParams keep from happening.
	 */
	private static String urlEncodeString(String src) {
		return URLEncoder.encode(src);
	}

	/**
	 * Parameters for one event. The constructor reads device and app details once, and the fluent
	 * setters fill the event-specific values and return this for chaining. Numbers are stored as
	 * decimal strings so that buildParams can encode every field alike.
	 */
	public static class RequestParams {
		private String os = "0";

		private String _UA = IRIVT_UA;

		private String type = null;

		private String _t = "i";

		private String _z = "m";

		private String v_id = null;

		private String spend = null;

		private String len = null;

		private String av = "1.0";

		/**
		 * 播放进度
		 */
		private String progress;

		/**
		 * 播放会话ID
		 */
		private String upid = SessionUnitil.getPlayVVBeginSession();

		/**
		 * 分辨率
		 */
		private String sr;

		/**
		 * 手机设备型号
		 */
		private String device_name;

		/**
		 * 请求时间
		 */
		private String ts = null;

		/**
		 * 媒体类型
		 */
		private String p_media_type;

		/**
		 * 设备类型【phone、tablet】
		 */
		private String p_device_type;

		/**
		 * 操作系统版本
		 */
		private String os_version;

		/**
		 * 应用版本
		 */
		private String app_version;

		/**
		 * 设备IMEI
		 */
		private String imei;

		/**
		 * 设备ANDROID_ID
		 */
		private String androidid;

		private String androidid1;

		/**
		 * mac 地址
		 */
		private String mac;

		/**
		 * 原始 mac 地址
		 */
		private String mac1;

		/**
		 * aaid id
		 */
		private String aaid;

		/**
		 * App 的名称
		 */
		private String app_name;

		/**
		 * App 的版本号
		 */
		private String app_code;

		/**
		 * 设备的useragent
		 */
		private String useragent;

		/**
		 * Only the END type stamps ts with the current epoch milliseconds; a start event leaves ts
		 * null, so buildParams omits it.
		 */
		public RequestParams setType(String type) {
			this.type = type;
			if (END.equals(this.type)) {
				this.ts = System.currentTimeMillis() + "";
			}
			return this;
		}

		public RequestParams setVid(String vid) {
			this.v_id = vid;
			return this;
		}

		/**
		 * Stored as decimal text, so 45 becomes "45"; setVideoLen and setProgress work the same
		 * way.
		 */
		public RequestParams setSpend(long spend) {
			this.spend = "" + spend;
			return this;
		}

		public RequestParams setVideoLen(long len) {
			this.len = "" + len;
			return this;
		}

		public RequestParams setProgress(long progress) {
			this.progress = "" + progress;
			return this;
		}

		/**
		 * Text for logging. Unlike buildParams, it neither encodes values nor skips null ones,
		 * which print as "null".
		 */
		@Override
		public String toString() {
			return "os:" + os + ",_UA:" + _UA + ",type:" + type
					+ ",_t:" + _t + ",_z" + _z + ",v_id:" + v_id + ",spend:"
					+ spend + ",len:" + len + ",av:" + av + ",progress:"
					+ progress + ",upid:" + upid + ",sr:" + sr + ",device_name:"
					+ device_name + ",ts:" + ts + ",p_media_type:"
					+ p_media_type + ",p_device_type:" + p_device_type
					+ ",os_version:" + os_version + ",app_version:"
					+ app_version + ",imei:" + imei + ",androidid:" + androidid
					+ ",androidid1:" + androidid1 + ",mac:" + mac + ",mac1:"
					+ mac1 + ",aaid:" + aaid + ",app_name:" + app_name
					+ ",app_code:" + app_code + ",useragent:" + useragent;
		}

		/**
		 * Details are read each time a RequestParams is created, so every event re-reads them. Any
		 * value that Tools or the helpers return as null is left out of the query.
		 */
		public RequestParams(Context context) {
			super();
			this.sr = getScreenSize(context);
			this.device_name = Build.MANUFACTURER + " " + Build.MODEL;
			this.p_media_type = getMediaType();
			this.p_device_type = getDeviceType(context);
			this.os_version = Tools.getOsVersion();
			this.app_version = Tools.getAppVersionName(context);
			this.imei = Tools.getIMEI(context);
			this.androidid = Tools.getAndroidId(context);
			this.mac1 = Tools.getMacAddress(context);
			// mac is the raw address mac1 with its colons removed, so "aa:bb:cc:dd:ee:ff" becomes
			// "aabbccddeeff"; a null address leaves both fields null.
			this.mac = mac1 == null ? null : mac1.replace(":", "");
			this.aaid = Tools.getUUID(context);
			this.app_name = Tools.getAppName();
			this.app_code = Tools.getAppVersionCode(context);
			this.useragent = getUserAgent();
		}

		/**
		 * 获取 useragent
		 * 
		 * @return
		 */
		private String getUserAgent() {

			// Only the Youku and Tudou platforms get a user agent; any other value returns null and
			// the useragent field is dropped.
			if (YoukuPlayerProfile.PLATFORM == Platform.YOUKU) {
				return YoukuPlayerProfile.YOUKU_USER_AGENT;
			} else if (YoukuPlayerProfile.PLATFORM == Platform.TUDOU) {
				return YoukuPlayerProfile.TUDOU_USER_AGENT;
			}

			return null;
		}

		/**
		 * 获取设备类型
		 * 
		 * @param context
		 * @return
		 */
		private String getDeviceType(Context context) {

			// 设备类型【phone、tablet】
			if (PlayerUtil.isTablet(context)) {
				return "tablet";
			}

			// Any device that PlayerUtil.isTablet rejects counts as a phone, so this field is
			// never null.
			return "phone";
		}

		/**
		 * 获取分辨率
		 * 
		 * @param context
		 * @return
		 */
		private String getScreenSize(Context context) {

			// Reports the default display's width and height as "WxH", so a width of 1080 and a
			// height of 1920 gives "1080x1920".
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();

			return new StringBuilder(String.valueOf(width)).append("x")
					.append(height).toString();
		}

		/**
		 * 获取媒体类型
		 * 
		 * @return
		 */
		private String getMediaType() {

			// Uses the same platform test as getUserAgent; any other platform yields null, and
			// p_media_type is then left out of the query.
			if (YoukuPlayerProfile.PLATFORM == Platform.YOUKU) {
				return "youku";
			} else if (YoukuPlayerProfile.PLATFORM == Platform.TUDOU) {
				return "tudou";
			}

			return null;
		}
	}
}
