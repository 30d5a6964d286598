/*
 * Shared user-facing error texts for network and file failures; the fields are non-final statics,
 * so any code can replace a message at runtime.
 */
package com.renvozo.util.net;

public class ErrorMessages {
	public static String requestFailed = "请求失败";
	public static String requestFailedProtocol = "请求失败,协议异常";
	public static String checkNetwork = "请检测网络";
	public static String serverNoResponse = "服务器无响应";
	public static String networkInterrupted = "网络中断";
	public static String fileNotFound = "找不到文件";
	public static String downloadFailedStorage = "无法下载文件，请确认存储卡可用";
	public static String invalidIndex = "传入的索引非法";
	public static String unknownError = "未知错误";
}
